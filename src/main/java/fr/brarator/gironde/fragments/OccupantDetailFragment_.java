/*
 * Subclass of OccupantDetailFragment that binds that fragment's views and click handlers through
 * the AndroidAnnotations runtime. onCreate registers the instance with its own
 * OnViewChangedNotifier, and onCreateView keeps the inflated root in contentView_, which backs
 * findViewById. onViewCreated then triggers onViewChanged, which looks up each widget, attaches
 * the listeners and finally calls afterViews. onDestroyView clears the root and every bound
 * widget, and the next onCreateView/onViewCreated pass binds them again. Instances are made
 * through builder(), whose build() returns this subclass carrying the arguments gathered on the
 * builder.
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
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OccupantDetailFragment_
    extends OccupantDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It is null before inflation and after onDestroyView, and
     * findViewById depends on it.
     */
    private View contentView_;
    /**
     * Per-instance notifier; the only listener registered on it is this fragment, through init_
     * during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // old one, so the registerOnViewChangedListener call inside init_ lands on
        // onViewChangedNotifier_ rather than on another notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that the registration is in place whatever the base
        // class does during creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous current notifier, so registrations made by other components after
        // this point are not attached to this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returning null instead of failing lets lookups made before onCreateView or after
        // onDestroyView fail softly; onViewChanged null-checks the views it wires for this reason.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gets the first chance to supply a view, and fragment_occupant_detail is
        // inflated here only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; attaching here as well would add it twice.
            contentView_ = inflater.inflate(R.layout.fragment_occupant_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The references are cleared after the super call so the detached widget tree can be
        // released while the fragment instance lives on, for example on the back stack.
        // onViewChanged fills them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        civilityValue = null;
        nameValue = null;
        lastNameValue = null;
        birthDateValue = null;
        entryDateValue = null;
        imgTitle = null;
        updateInfo = null;
        validateInfo = null;
        updateProgress = null;
        parenteValue = null;
        parenteLabel = null;
        parenteSeparator = null;
        spinnerParente = null;
        spinnerCivility = null;
        validateLayout = null;
        mCameraImg = null;
        mAttachedFileBtn = null;
        mCameraBtn = null;
        mAttachedFileName = null;
        mAttachedFileLayout = null;
        mAttachedFileLayoutContainer = null;
        attachementLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on each listener of the notifier, here this fragment with itself as
        // the HasViews source, so every lookup goes through the findViewById override against
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OccupantDetailFragment_ .FragmentBuilder_ builder() {
        return new OccupantDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the widget type of the inherited field. A view of another type
        // under that id fails here with ClassCastException, while an id missing from the layout
        // leaves the field null.
        civilityValue = ((TextView) hasViews.findViewById(R.id.civilityValue));
        nameValue = ((EditText) hasViews.findViewById(R.id.nameValue));
        lastNameValue = ((EditText) hasViews.findViewById(R.id.lastNameValue));
        birthDateValue = ((TextView) hasViews.findViewById(R.id.birthDateValue));
        entryDateValue = ((TextView) hasViews.findViewById(R.id.entryDateValue));
        imgTitle = ((ImageView) hasViews.findViewById(R.id.imgTitle));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        parenteValue = ((TextView) hasViews.findViewById(R.id.parenteValue));
        parenteLabel = ((TextView) hasViews.findViewById(R.id.parenteLabel));
        // The separator is kept as a plain View, so no cast is applied.
        parenteSeparator = hasViews.findViewById(R.id.parente_separator);
        spinnerParente = ((Spinner) hasViews.findViewById(R.id.parente_spinner));
        spinnerCivility = ((Spinner) hasViews.findViewById(R.id.civility_spinner));
        validateLayout = ((LinearLayout) hasViews.findViewById(R.id.validate_layout));
        mCameraImg = ((ImageView) hasViews.findViewById(R.id.add_claim_camera_img));
        mAttachedFileBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_attached_file_button));
        mCameraBtn = ((ImageButton) hasViews.findViewById(R.id.add_claim_camera_button));
        mAttachedFileName = ((TextView) hasViews.findViewById(R.id.add_claim_attached_file_name));
        mAttachedFileLayout = ((LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout));
        mAttachedFileLayoutContainer = ((LinearLayout) hasViews.findViewById(R.id.add_attachement));
        attachementLabel = ((TextView) hasViews.findViewById(R.id.pieces_text));
        // These two views only receive click listeners and are not stored on the fragment.
        View view_annuler_Info = hasViews.findViewById(R.id.annulerInfo);
        View view_add_claim_remove_file_btn = hasViews.findViewById(R.id.delete_attached_file);
        {
            // A listener is attached only when its view exists in the inflated layout, and each
            // one forwards to a method of OccupantDetailFragment.
            if (updateInfo!= null) {
                updateInfo.setOnClickListener(new View.OnClickListener() {


                    /**
                     * Called when the button is clicked, the view parameter is the view clicked.
                     * <p>
                     * For this to work, the view needs to be visible, enabled and clickable.
                     *
                     * @param view the button clicked.
                     */
                    @Override
                    public void onClick(View view) {
                        OccupantDetailFragment_.this.updateUserInfo();
                    }
                });
            }
            if (view_annuler_Info!= null) {
                view_annuler_Info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OccupantDetailFragment_.this.annulerClick();
                    }
                });
            }
            if (validateInfo!= null) {
                validateInfo.setOnClickListener(new View.OnClickListener() {


                    /**
                     * Called when the button is clicked, the view parameter is the view clicked.
                     * <p>
                     * For this to work, the view needs to be visible, enabled and clickable.
                     *
                     * @param view the button clicked.
                     */
                    @Override
                    public void onClick(View view) {
                        OccupantDetailFragment_.this.validateUserInfo();
                    }
                });
            }
            if (view_add_claim_remove_file_btn!= null) {
                view_add_claim_remove_file_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OccupantDetailFragment_.this.deleteAttachementFile();
                    }
                });
            }
        }
        // afterViews runs last, so every field above is bound and every listener attached before
        // the base class setup code uses them.
        afterViews();
    }

    /**
     * Builder whose args Bundle is filled through the inherited FragmentBuilder methods before
     * build is called.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OccupantDetailFragment_ .FragmentBuilder_, OccupantDetailFragment>
    {


        @Override
        public OccupantDetailFragment build() {
            // Instantiates the subclass rather than OccupantDetailFragment, since only this class
            // performs the view binding and listener wiring; the declared return type is still the
            // base class.
            OccupantDetailFragment_ fragment_ = new OccupantDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
