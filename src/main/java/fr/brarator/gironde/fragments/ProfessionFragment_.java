/*
 * Concrete subclass that ProfessionFragment is instantiated as; it inflates fragment_user_info,
 * looks up every view field, binds the three click handlers and then calls afterViews. onCreate
 * installs its own notifier around init_ so this fragment registers as its listener, and
 * onViewCreated fires that notifier, which calls onViewChanged with this fragment as the HasViews
 * source. Lookups then go through findViewById on the stored content view. onDestroyView lets the
 * base class unregister from the event bus first and then clears the content view and every view
 * field.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfessionFragment_ extends ProfessionFragment implements HasViews, OnViewChangedListener {


    /**
     * Root view from onCreateView; null before inflation and after onDestroyView, which makes
     * findViewById return null then.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is restored after
        // super.onCreate so the swap covers only this fragment's initialisation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment.onCreateView returns null by default, so the layout is inflated here with
        // attachToRoot false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base call runs first so its unregister happens before the fields are cleared;
        // clearing them releases the destroyed view hierarchy.
        super.onDestroyView();
        contentView_ = null;
        userName = null;
        userMail = null;
        numAllocataireValue = null;
        numAllocataire = null;
        organiseCafValue = null;
        organiseCaf = null;
        employer = null;
        employerValue = null;
        imgUser = null;
        parentLayout = null;
        professionalSituation = null;
        contractType = null;
        container = null;
        typeContractValue = null;
        typeContratLabel = null;
        updateBtn = null;
        employeurEdit = null;
        professionEdit = null;
        adress1 = null;
        adress2 = null;
        adress3 = null;
        zipCode = null;
        ville = null;
        updateProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged and through it afterViews, once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userName = (TextView) hasViews.findViewById(R.id.userName);
        userMail = (TextView) hasViews.findViewById(R.id.userMail);
        numAllocataireValue = (TextView) hasViews.findViewById(R.id.numAllocataireValue);
        numAllocataire = (TextView) hasViews.findViewById(R.id.numAllocataire);
        organiseCafValue = (TextView) hasViews.findViewById(R.id.organiseCafValue);
        organiseCaf = (TextView) hasViews.findViewById(R.id.organiseCaf);
        employer = (TextView) hasViews.findViewById(R.id.employer);
        employerValue = (TextView) hasViews.findViewById(R.id.employerValue);
        imgUser = (ImageView) hasViews.findViewById(R.id.imgUser);
        parentLayout = (RelativeLayout) hasViews.findViewById(R.id.parent);
        professionalSituation = (Spinner) hasViews.findViewById(R.id.profesional_situaltion_spinner);
        contractType = (Spinner) hasViews.findViewById(R.id.type_contract_spinner);
        container = (RelativeLayout) hasViews.findViewById(R.id.updateFormLayout);
        typeContractValue = (TextView) hasViews.findViewById(R.id.typeContratvalue);
        typeContratLabel = (TextView) hasViews.findViewById(R.id.type_contrat_label);
        updateBtn = (Button) hasViews.findViewById(R.id.updateBillingInfo);
        employeurEdit = (EditText) hasViews.findViewById(R.id.employerEdit);
        professionEdit = (EditText) hasViews.findViewById(R.id.proffesionEdit);
        adress1 = (EditText) hasViews.findViewById(R.id.adress1);
        adress2 = (EditText) hasViews.findViewById(R.id.adress2);
        adress3 = (EditText) hasViews.findViewById(R.id.adress3);
        zipCode = (EditText) hasViews.findViewById(R.id.zipCode);
        ville = (EditText) hasViews.findViewById(R.id.ville);
        updateProgress = (ProgressBar) hasViews.findViewById(R.id.updateProgress);
        // The update and cancel buttons are not kept in fields; only their click listeners are
        // set, and each null check skips binding when the layout lacks that id.
        View view_update = hasViews.findViewById(R.id.update);
        View view_cancel = hasViews.findViewById(R.id.cancel);
        if (updateBtn!= null) {
            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionFragment_.this.updateProfesion();
                }
            });
        }
        if (view_update!= null) {
            view_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionFragment_.this.confirmationUpdateClicked();
                }
            });
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionFragment_.this.cancelClicked();
                }
            });
        }
        // Called last so every field and listener is bound before afterViews uses them.
        afterViews();
    }

    /**
     * build returns this subclass carrying the arguments collected by FragmentBuilder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProfessionFragment> {

        @Override
        public ProfessionFragment build() {
            ProfessionFragment_ fragment_ = new ProfessionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
