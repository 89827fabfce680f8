/*
 * Wires LoginFragment's views and clicks at runtime. onCreate makes this instance's
 * OnViewChangedNotifier current while init_ registers the instance as its listener. onCreateView
 * inflates activity_login when the parent supplies no view, and onViewCreated fires the notifier,
 * which leads to onViewChanged. There each field is looked up by ID, five click listeners are tied
 * to the matching LoginFragment methods, and afterViews runs last. onDestroyView drops the root
 * view and every field, which attemptLogin's null checks depend on.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public final class LoginFragment_ extends LoginFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    /**
     * One notifier per instance, so view callbacks from other fragments never reach this one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is needed: swap the static current notifier in, let init_ register on it, run
        // super, then restore the previous one so other components keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. onViewChanged's null checks
        // then leave listeners unattached rather than crashing.
        return contentView_ == null ? null: contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The support Fragment's default onCreateView returns null, so the layout is normally
        // inflated here. attachToRoot is false because the fragment manager adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so LoginFragment unregisters from EventBus before the fields are
        // cleared.
        super.onDestroyView();
        contentView_ = null;
        mEmailView = null;
        mRootLayout = null;
        mPasswordView = null;
        btn_login = null;
        mProgressView = null;
        login_form = null;
        mVersion = null;
        logo = null;
        checkboxRemberme = null;
        forgetMdpText = null;
        forgetIdentifiant = null;
        hasCodeText = null;
        progress = null;
        errorMsg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super, so afterViews runs on each new view with the hierarchy already
        // in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An ID missing from the layout yields null; a view of another type throws
        // ClassCastException at the cast.
        mEmailView = ((EditText) hasViews.findViewById(R.id.email));
        mRootLayout = ((RelativeLayout) hasViews.findViewById(R.id.activity_login_root));
        mPasswordView = ((EditText) hasViews.findViewById(R.id.password));
        btn_login = ((Button) hasViews.findViewById(R.id.email_sign_in_button));
        mProgressView = ((ProgressBar) hasViews.findViewById(R.id.login_progress));
        login_form = ((LinearLayout) hasViews.findViewById(R.id.email_login_form));
        mVersion = ((TextView) hasViews.findViewById(R.id.app_version));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        checkboxRemberme = ((CheckBox) hasViews.findViewById(R.id.remember_me));
        forgetMdpText = ((TextView) hasViews.findViewById(R.id.mdp_oublie_text));
        forgetIdentifiant = ((TextView) hasViews.findViewById(R.id.identifiant_oublie_text));
        hasCodeText = ((TextView) hasViews.findViewById(R.id.has_code_text));
        progress = ((LinearLayout) hasViews.findViewById(R.id.progress_layout));
        errorMsg = ((TextView) hasViews.findViewById(R.id.show_error_text));
        // The registration view is not kept in a field; it is looked up only to attach its
        // listener.
        View view_inscription = hasViews.findViewById(R.id.inscription);
        // Each listener is attached only if its view exists, so a missing ID leaves that click
        // unwired.
        if (btn_login!= null) {
            btn_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginFragment_.this.btnLoginClicked();
                }
            }
            );
        }
        if (view_inscription!= null) {
            view_inscription.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginFragment_.this.inscriptionClicked();
                }
            }
            );
        }
        if (hasCodeText!= null) {
            hasCodeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginFragment_.this.clickHasCode();
                }
            }
            );
        }
        if (forgetMdpText!= null) {
            forgetMdpText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginFragment_.this.clickMDPForget();
                }
            }
            );
        }
        if (forgetIdentifiant!= null) {
            forgetIdentifiant.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginFragment_.this.identifiantForget();
                }
            }
            );
        }
        // Called last, so afterViews sees every field and listener in place.
        afterViews();
    }

    /**
     * Builds LoginFragment_ instances and sets the builder's collected arguments on each one
     * before returning it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
