/*
 * Subclass of AssuranceFragment that supplies its view and binds its widget fields. onCreate
 * registers the instance as a view-changed listener on its own notifier, and onCreateView keeps
 * the superclass view or inflates fragment_assurance_layout. onViewCreated then fires that
 * notifier, which runs onViewChanged to look up each field by id, attach click listeners and
 * finally call afterViews. onDestroyView clears the stored view and every bound field, so they
 * stay null until the next onCreateView and onViewChanged.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssuranceFragment_
		extends AssuranceFragment
		implements HasViews, OnViewChangedListener
{

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is swapped only around init_ and the superclass onCreate, so the
		// registration in init_ lands on this instance's notifier. The previous notifier is
		// restored afterwards so other objects keep theirs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Lookups go through the stored content view, so every lookup returns null before
		// onCreateView and after onDestroyView.
		return ((contentView_ == null)?null:contentView_.findViewById(id));
	}

	private View contentView_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A non-null view from the superclass takes priority; the layout is inflated only as a
		// fallback, with attachToRoot false because the framework attaches the returned view
		// itself.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_assurance_layout, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these drops the references into the destroyed view tree; any code touching
		// these fields after this point sees null until the next bind.
		contentView_ = null;
		mRootView = null;
		assuranceName = null;
		policeValue = null;
		assuranceValidity = null;
		update = null;
		validateUpdate = null;
		updateProgress = null;
		validateLayout = null;
		checkUpdateProgress = null;
		assuranceNameImg = null;
		policeValueImg = null;
		validityTitleImg = null;
		mCameraImg = null;
		mAttachedFileBtn = null;
		mCameraBtn = null;
		mAttachedFileName = null;
		mAddAttachementlayout = null;
		mPiecesText = null;
		contratSpinner = null;
		mAttachedFileLayout = null;
		removeFile = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super, once the content view is stored, and triggers onViewChanged below
		// against the new views.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// An id absent from the layout leaves its field null; the listener blocks below check for
		// null before attaching.
		mRootView = ((RelativeLayout) hasViews.findViewById(R.id.assuranceFragmentRoot));
		assuranceName = ((EditText) hasViews.findViewById(R.id.assuranceName));
		policeValue = ((EditText) hasViews.findViewById(R.id.policeValue));
		assuranceValidity = ((TextView) hasViews.findViewById(R.id.assuranceValidity));
		update = ((Button) hasViews.findViewById(R.id.update));
		validateUpdate = ((Button) hasViews.findViewById(R.id.validateUpdate));
		updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
		validateLayout = ((LinearLayout) hasViews.findViewById(R.id.update_layout));
		checkUpdateProgress = ((ProgressBar) hasViews.findViewById(R.id.CheckupdateProgress));
		assuranceNameImg = ((ImageView) hasViews.findViewById(R.id.assuranceNameImg));
		policeValueImg = ((ImageView) hasViews.findViewById(R.id.policeValueImg));
		validityTitleImg = ((ImageView) hasViews.findViewById(R.id.validityTitleImg));
		mCameraImg = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
		mAttachedFileBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_attached_file_button));
		mCameraBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_camera_button));
		mAttachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
		mAddAttachementlayout = ((LinearLayout) hasViews.findViewById(R.id.add_attachement));
		mPiecesText = ((TextView) hasViews.findViewById(R.id.pieces_text));
		contratSpinner = ((Spinner) hasViews.findViewById(R.id.contratSpinner));
		mAttachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
		removeFile = ((ImageButton) hasViews.findViewById(R.id.add_claim_remove_file_btn));
		{
			// The cancel button is looked up only to attach its listener and is not kept in a
			// field.
			View view = hasViews.findViewById(R.id.cancel);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						cancelBtnClicked();
					}

				});
			}
		}
		if (removeFile!= null) {
			removeFile.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					deleteAttachementFile();
				}

			});
		}
		if (update!= null) {
			update.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					updateBtnClicked();
				}

			});
		}
		if (validateUpdate!= null) {
			validateUpdate.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					validateBtnClicked();
				}

			});
		}
		// Called last so that afterViews sees every field and listener already in place.
		afterViews();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, AssuranceFragment>
	{


		@Override
		public AssuranceFragment build() {
			// The builder always creates the subclass, which is the one that binds the views, and
			// hands it the arguments gathered by FragmentBuilder.
			AssuranceFragment_ fragment_ = new AssuranceFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}
}
