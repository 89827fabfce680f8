/*
 * Subclass of BillingFragment that supplies the view for its annotated fields and handlers. It
 * registers with its own notifier in onCreate and keeps the superclass view or inflates
 * fragment_billing in onCreateView. On onViewCreated it binds each field by id, attaches the click
 * and checked-change listeners and then runs afterViews. onDestroyView runs the superclass
 * teardown, which unregisters from the bus, and then clears every bound field.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillingFragment_
		extends BillingFragment
		implements HasViews, OnViewChangedListener
{

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap covers init_ and the superclass onCreate only, so this instance
		// registers on its own notifier and the previous one is restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null while no content view is stored, that is, before onCreateView and after
		// onDestroyView.
		return ((contentView_ == null)?null:contentView_.findViewById(id));
	}

	private View contentView_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A non-null view from the superclass wins; otherwise the layout is inflated without
		// attaching it to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_billing, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// super runs first, so BillingFragment unregisters from the bus while the fields still
		// exist; after this the fields stay null until onViewChanged binds them again.
		super.onDestroyView();
		contentView_ = null;
		adresseValue = null;
		updateBillingInfoBtn = null;
		updateFormLayout = null;
		lastName = null;
		name = null;
		forUserRadio = null;
		adress1 = null;
		adress2 = null;
		adress3 = null;
		zipCode = null;
		ville = null;
		pays = null;
		checkingProgress = null;
		contratSpinner = null;
		rbforOthers = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs onViewChanged below once the content view is stored, so the lookups find the new
		// views.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		adresseValue = ((TextView) hasViews.findViewById(R.id.adresseValue));
		updateBillingInfoBtn = ((Button) hasViews.findViewById(R.id.updateBillingInfo));
		updateFormLayout = ((RelativeLayout) hasViews.findViewById(R.id.updateFormLayout));
		lastName = ((EditText) hasViews.findViewById(R.id.lastName));
		name = ((EditText) hasViews.findViewById(R.id.name));
		forUserRadio = ((RadioButton) hasViews.findViewById(R.id.forUserRadio));
		adress1 = ((EditText) hasViews.findViewById(R.id.adress1));
		adress2 = ((EditText) hasViews.findViewById(R.id.adress2));
		adress3 = ((EditText) hasViews.findViewById(R.id.adress3));
		zipCode = ((EditText) hasViews.findViewById(R.id.zipCode));
		ville = ((EditText) hasViews.findViewById(R.id.ville));
		pays = ((EditText) hasViews.findViewById(R.id.pays));
		checkingProgress = ((ProgressBar) hasViews.findViewById(R.id.checkingProgress));
		contratSpinner = ((Spinner) hasViews.findViewById(R.id.contratSpinner));
		rbforOthers = ((RadioButton) hasViews.findViewById(R.id.forOthersRadio));
		// The update and cancel buttons are needed only for their listeners, so they are held in
		// locals.
		View view_update = hasViews.findViewById(R.id.update);
		View view_cancel = hasViews.findViewById(R.id.cancel);
		if (updateBillingInfoBtn != null) {
			updateBillingInfoBtn.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					updateClicked();
				}

			});
		}
		if (view_update!= null) {
			view_update.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					confirmationUpdateClicked();
				}

			});
		}
		if (view_cancel!= null) {
			view_cancel.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					cancelClicked();
				}

			});
		}
		// Both radios feed the same handler. Listeners are attached before afterViews, so its
		// forUserRadio.setChecked(true) reaches checkedChangedOnSomeCheckBoxs whenever that call
		// changes the state.
		if (forUserRadio!= null) {
			forUserRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					checkedChangedOnSomeCheckBoxs(compoundButton, isChecked);
				}

			});
		}
		if (rbforOthers!= null) {
			rbforOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					checkedChangedOnSomeCheckBoxs(compoundButton, isChecked);
				}

			});
		}
		// Runs last so afterViews finds all fields bound; because this runs on every view
		// creation, afterViews rebuilds the spinner adapter and re-reads the arguments each time.
		afterViews();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, BillingFragment>
	{


		@Override
		public BillingFragment build() {
			// Always builds the subclass and hands it the arguments collected by the builder,
			// where BillingFragment looks for "spinnerPosition".
			BillingFragment_ fragment_ = new BillingFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}
}
