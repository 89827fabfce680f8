/*
 * Generated AndroidAnnotations subclass that carries out what the annotations in
 * AddOccupantFragment ask for. It inflates the layout when the parent supplies no view, looks up
 * each bound view, attaches the click handlers in onViewChanged, and then calls afterViews.
 * onCreate installs this fragment's own notifier while the parent's onCreate runs, and
 * onViewCreated fires it, which starts the binding. onDestroyView sets every view field to null so
 * no destroyed views are kept.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binding happens only in instances of this class, which newInstance and the builder both create.
 */
public final class AddOccupantFragment_
    extends AddOccupantFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent's onCreate, so
        // registerOnViewChangedListener attaches this fragment to its own notifier; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups then find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment implementation returns null, and AddOccupantFragment does not override
        // it, so the annotated layout is inflated here instead.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_occupant, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mRootView = null;
        civility = null;
        parente = null;
        birthDate = null;
        birthFrameToClick = null;
        ed_lastName = null;
        ed_name = null;
        signataireInput = null;
        removeFile = null;
        mCameraImg = null;
        mAttachedFileBtn = null;
        mCameraBtn = null;
        mAttachedFileName = null;
        mAttachedFileLayout = null;
        updateProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding starts here: notifyViewChanged calls onViewChanged with this fragment as the
        // view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.addOccupentRootView));
        civility = ((AppCompatSpinner) hasViews.findViewById(R.id.civility));
        parente = ((AppCompatSpinner) hasViews.findViewById(R.id.parente));
        birthDate = ((EditText) hasViews.findViewById(R.id.birthDate));
        birthFrameToClick = ((FrameLayout) hasViews.findViewById(R.id.birthFrameToClick));
        ed_lastName = ((EditText) hasViews.findViewById(R.id.lastName));
        ed_name = ((EditText) hasViews.findViewById(R.id.name));
        signataireInput = ((TextInputLayout) hasViews.findViewById(R.id.signataireInput));
        removeFile = ((ImageButton) hasViews.findViewById(R.id.add_claim_remove_file_btn));
        mCameraImg = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
        mAttachedFileBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_attached_file_button));
        mCameraBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_camera_button));
        mAttachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
        mAttachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        // The add and cancel buttons have no fields; they are looked up only to attach their click
        // handlers.
        View view_add = hasViews.findViewById(R.id.add);
        View view_canceloccupant = hasViews.findViewById(R.id.canceloccupant);
        // Each handler is attached only if its view exists in the layout, so an absent id leaves
        // that action unwired instead of throwing.
        if (birthFrameToClick!= null) {
            birthFrameToClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddOccupantFragment_.this.birthClicked();
                }
            });
        }
        if (removeFile!= null) {
            removeFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddOccupantFragment_.this.deleteAttachementFile();
                }
            });
        }
        if (view_add!= null) {
            view_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddOccupantFragment_.this.addOccupantClicked();
                }
            });
        }
        if (view_canceloccupant!= null) {
            view_canceloccupant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddOccupantFragment_.this.cancelBtnClicked();
                }
            });
        }
        // afterViews runs last, once every field is set, because it uses the spinners and buttons.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AddOccupantFragment>
    {


        @Override
        public AddOccupantFragment build() {
            AddOccupantFragment_ fragment_ = new AddOccupantFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
