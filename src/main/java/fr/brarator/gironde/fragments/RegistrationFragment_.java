/*
 * The concrete fragment the app creates: it supplies the view wiring behind RegistrationFragment's
 * annotations. onCreate registers this instance as a view-change listener and onCreateView
 * inflates fragment_registration. onViewCreated then triggers onViewChanged, which looks up each
 * annotated view, attaches the listeners that call the base handlers and finally calls afterViews.
 * onDestroyView clears every view reference, so these fields are null between view destruction and
 * the next onViewChanged. FragmentBuilder_ creates an instance with an arguments bundle.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationFragment_
    extends RegistrationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; findViewById searches it and returns null while it is
     * unset.
     */
    private View contentView_;
    /**
     * Private notifier that holds this fragment's listener, so view notifications reach only this
     * instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * replaceNotifier makes the private notifier current while init_ registers this listener, then
     * restores the previous one. This way the registration lands on this fragment's own notifier
     * and no other.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Fragment's default onCreateView returns null, so the layout is normally inflated here. It is
     * inflated with attachToRoot false because the fragment manager adds the view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_registration, container, false);
        }
        return contentView_;
    }

    /**
     * Runs the base cleanup first, which unregisters from EventBus, then drops every view
     * reference. Handlers must not touch these fields until onViewChanged binds them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        edFirstName = null;
        edLastName = null;
        edEmail = null;
        confirmEmail = null;
        registrationValidateBtn = null;
        edPassword = null;
        edPasswordConfirm = null;
        edContractNumber = null;
        edRegistrationBirthDate = null;
        cbTermsOfUse = null;
        cbTermsOfUseText = null;
        cbDps = null;
        cbDpsText = null;
        cbOptionEmail = null;
        registrationDematerialisationAvisEcheances = null;
        cbOptionSms = null;
        mRootView = null;
        dasProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Firing the notifier here, once the view exists, is what binds the views and calls
     * afterViews. Before this point every annotated field is still null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * A lookup returns null if an id is missing from the layout, so each listener is attached only
     * when its view was found. The back and cancel buttons are wired but not kept in fields.
     * afterViews runs last so that it sees the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        edFirstName = (EditText) hasViews.findViewById(R.id.registration_firstName);
        edLastName = (EditText) hasViews.findViewById(R.id.registration_lastName);
        edEmail = (EditText) hasViews.findViewById(R.id.registration_email);
        confirmEmail = (EditText) hasViews.findViewById(R.id.registration_confirm_email);
        registrationValidateBtn = (Button) hasViews.findViewById(R.id.registration_validate_btn);
        edPassword = (EditText) hasViews.findViewById(R.id.registration_password);
        edPasswordConfirm = (EditText) hasViews.findViewById(R.id.registration_password_confirmation);
        edContractNumber = (EditText) hasViews.findViewById(R.id.registration_reference);
        edRegistrationBirthDate = (EditText) hasViews.findViewById(R.id.registration_birthDate);
        cbTermsOfUse = (CheckBox) hasViews.findViewById(R.id.registration_terms_of_use);
        cbTermsOfUseText = (TextView) hasViews.findViewById(R.id.registration_terms_of_use_txt);
        cbDps = (CheckBox) hasViews.findViewById(R.id.registration_dps);
        cbDpsText = (TextView) hasViews.findViewById(R.id.registration_dps_txt);
        cbOptionEmail = (CheckBox) hasViews.findViewById(R.id.registration_accepts_email);
        registrationDematerialisationAvisEcheances = (CheckBox) hasViews.findViewById(R.id.registration_dematerialisation_avis_echeances);
        cbOptionSms = (CheckBox) hasViews.findViewById(R.id.registration_accepts_sms);
        mRootView = (RelativeLayout) hasViews.findViewById(R.id.registRootView);
        dasProgress = (LinearLayout) hasViews.findViewById(R.id.dash_progress);
        View view_register_back_btn = hasViews.findViewById(R.id.register_back_btn);
        View view_registration_cancel_btn = hasViews.findViewById(R.id.registration_cancel_btn);
        if (view_register_back_btn!= null) {
            view_register_back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.backButtonClicked();
                }
            });
        }
        if (edRegistrationBirthDate!= null) {
            edRegistrationBirthDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.birthDateClicked();
                }
            });
        }
        if (cbTermsOfUseText!= null) {
            cbTermsOfUseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.cbTermsOfUseTextClicked();
                }
            });
        }
        if (cbDpsText!= null) {
            cbDpsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.cbDPSTextClicked();
                }
            });
        }
        if (view_registration_cancel_btn!= null) {
            view_registration_cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.cancelClicked();
                }
            });
        }
        if (registrationValidateBtn!= null) {
            registrationValidateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationFragment_.this.validateClicked();
                }
            });
        }
        if (cbTermsOfUse!= null) {
            cbTermsOfUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    RegistrationFragment_.this.checkBoxChecked(buttonView, isChecked);
                }
            });
        }
        if (cbDps!= null) {
            cbDps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    RegistrationFragment_.this.checkBoxChecked(buttonView, isChecked);
                }
            });
        }
        afterViews();
    }

    /**
     * Builder from the AndroidAnnotations API: build creates the concrete subclass and hands it
     * the collected args bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegistrationFragment>
    {


        @Override
        public RegistrationFragment build() {
            RegistrationFragment_ fragment_ = new RegistrationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
