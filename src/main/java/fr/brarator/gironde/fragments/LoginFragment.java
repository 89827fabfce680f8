/*
 * Runs the sign-in screen. Once the views are bound it restores remembered credentials and
 * registers itself on the default EventBus and as the network listener. A click on sign-in
 * validates both fields and starts an Authenticate request. The result comes back through
 * onAuthenticationResponse, which hides the progress views and clears mAuthTask. On failure it
 * shows an error text or a retry snackbar; on success it saves the login when remember-me is set
 * and opens the dashboard in a new task. The other links either post ChangeFragment events for
 * whichever subscriber swaps fragments, or open web pages.
 */
package fr.brarator.gironde.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ClientModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.NetworkUtils;
import fr.brarator.library.utils.SharedPrefs;
import fr.brarator.library.utils.network.Authenticate;
import fr.brarator.library.utils.network.NetworkProcess;
import fr.brarator.library.utils.network.NetworkResponseListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.activity_login)
public class LoginFragment extends Fragment implements NetworkResponseListener {
    // UI references.
    @ViewById(R.id.email)
    public EditText mEmailView;

    @ViewById(R.id.activity_login_root)
    public RelativeLayout mRootLayout;

    @ViewById(R.id.password)
    public EditText mPasswordView;

    @ViewById(R.id.email_sign_in_button)
    public Button btn_login;


    @ViewById(R.id.login_progress)
    public ProgressBar mProgressView;

    @ViewById(R.id.email_login_form)
    public LinearLayout login_form;

    @ViewById(R.id.app_version)
    public TextView mVersion;

    @ViewById(R.id.logo)
    ImageView logo;

    @ViewById(R.id.remember_me)
    CheckBox checkboxRemberme;

    @ViewById(R.id.mdp_oublie_text)
    TextView forgetMdpText;

    @ViewById(R.id.identifiant_oublie_text)
    TextView forgetIdentifiant;

    @ViewById(R.id.has_code_text)
    TextView hasCodeText;

    @ViewById(R.id.progress_layout)
    public LinearLayout progress;

    @ViewById(R.id.show_error_text)
    TextView errorMsg;

    /**
     * Request code passed with the permission request made in afterViews.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;

    private ArrayList<ClientModel> models;
    private ArrayList<String> serverNames;


    public static final String KEY_NAME = "tenant";

    /**
     * Delay in milliseconds, 1500, for the runnable posted at the end of afterViews.
     */
    public final int SPLASH_DISPLAY_LENGTH = 1500;

    /**
     * Non-null while an authentication request is in flight. attemptLogin returns early while it
     * is set, and onAuthenticationResponse puts it back to null.
     */
    private Authenticate mAuthTask = null;
    private Activity mMainActivity;

    public LoginFragment() {

    }



    /**
     * Returns the LoginFragment_ subclass, because that subclass assigns the view fields, attaches
     * the click listeners and then calls afterViews. A plain LoginFragment would get none of
     * these.
     */
    public static LoginFragment_ newInstance() {
        LoginFragment_ f = new LoginFragment_();
        return f;
    }

    /**
     * Called from LoginFragment_.onViewChanged after every view field is assigned. It runs again
     * each time the view is recreated.
     */
    @AfterViews
    public void afterViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Asks for camera, storage and phone permissions as soon as the screen is shown, on
            // API 16 and above.
            requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE}, PHOTO_REQUEST_TAKEPHOTO);
        }

        // afterViews can run again after onDestroyView has unregistered, and EventBus throws if an
        // already registered subscriber registers again, so the check must stay.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Sets this fragment as the NetworkResponseListener whose onAuthenticationResponse
        // receives the login result.
        NetworkProcess.setNetworkListener(this);


        // Prefills the form from SharedPrefs. The success path saves LOGIN but overwrites PASS, so
        // only the login is restored as entered.
        if (SharedPrefs.getBoolean(getContext(), SharedPrefs.IS_USER_REMEMBERED, false)) {
            mEmailView.setText(SharedPrefs.getString(getContext(), SharedPrefs.LOGIN));
            mPasswordView.setText(SharedPrefs.getString(getContext(), SharedPrefs.PASS));
            checkboxRemberme.setChecked(true);
        }

        // The listener is attached after setChecked(true), so the prefill does not write the flag
        // again. Each later toggle saves IS_USER_REMEMBERED at once, whether or not a login
        // follows.
        checkboxRemberme.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPrefs.save(getContext(), SharedPrefs.IS_USER_REMEMBERED, b);
            }
        });

        mMainActivity = getActivity();
        // The label is the version_app string followed by a fixed version suffix.
        mVersion.setText(getResources().getString(R.string.version_app) +" 1.0.5");

        // The Handler is bound to the UI thread's looper, since afterViews runs there. The
        // getActivity check skips the body if the fragment is detached after the 1500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                }
            }
        }, SPLASH_DISPLAY_LENGTH);


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Click(R.id.email_sign_in_button)
    protected void btnLoginClicked() {
        // The version label stays hidden for the rest of this view's life; nothing here shows it
        // again.
        mVersion.setVisibility(View.GONE);
        attemptLogin();
    }


    @Click(R.id.inscription)
    protected void inscriptionClicked() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegistrationFragment.newInstance()));
    }


    @Click(R.id.has_code_text)
    protected void clickHasCode() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegisterByCodeFragment.newInstance()));
    }


    @Click(R.id.mdp_oublie_text)
    protected void clickMDPForget() {
        // Opens the password-recovery page under Constants.COMPANY_URL in whatever app handles
        // ACTION_VIEW. startActivity throws ActivityNotFoundException when no app can.
        String url = Constants.COMPANY_URL + "/site/accueil/retrouver-mot-de-passe";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    @Click(R.id.identifiant_oublie_text)
    protected void identifiantForget() {
        String url = Constants.COMPANY_URL + "/site/accueil/retrouveridentifiant";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Controll  method for a valid log in.
     */
    public void attemptLogin() {
        // Returns early when a request is in flight, or when LoginFragment_.onDestroyView has
        // nulled the views. This covers calls that arrive late from a goToDashboard event or a
        // snackbar retry.
        if (mAuthTask != null || mEmailView == null || mPasswordView == null) {
            return;
        }

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);
        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        // The checks run as password, then email, then password again, and the last failure sets
        // focusView. With both fields empty, focus ends on the password field. Every branch that
        // sets cancel also sets focusView, so it is non-null below.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.Mob_error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.Mob_error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmailView.setError(getString(R.string.Mob_error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        // Check that the password is filled in.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.Mob_error_field_required));
            focusView = mPasswordView;
            cancel = true;
        } else if (!isEmailValid(password)) {
            mPasswordView.setError(getString(R.string.Mob_error_invalid_pwd));
            focusView = mPasswordView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            BraratorLocataireManager.getInstance().clear();
            // Show a progress spinner, and kick off a background task to
            // log in
            showProgress(true);
            // mAuthTask is assigned before execute, so any further click is ignored until a
            // response arrives.
            mAuthTask = new Authenticate(this, Constants.COMPANY_URL, email, password);
            mAuthTask.execute(new Void[0]);
        }
    }

    /**
     * Shows the progress Bar to the user.
     */
    public void showProgress(final boolean show) {
        if (getActivity() != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            login_form.setVisibility(show ? View.GONE : View.VISIBLE);
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    private boolean isEmailValid(String email) {
        return true;
    }

    /**
     * Accepts any password of at least one character.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 0;
    }


    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread. new Handler() binds
     * to that thread's Looper and defers attemptLogin until the current message finishes. The
     * login uses whatever the fields hold at that moment.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.goToDashboard event) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                attemptLogin();
            }
        });
    }


    /**
     * Handles the authentication response and updates the UI accordingly.
     */
    @Override
    public void onAuthenticationResponse(final String status) {
        // While detached nothing is done, not even clearing mAuthTask. Only "fail" and "success"
        // are handled; any other status just hides the progress views and clears mAuthTask.
        if (getActivity() != null) {
            showProgress(false);
            mAuthTask = null;

            if (status.equals("fail")) {
                // Online, the failure is treated as a rejected login and the error text is shown.
                // Offline, a long snackbar offers a retry instead.
                if (NetworkUtils.getInstance(getActivity()).isOnline()) {
                    errorMsg.setVisibility(View.VISIBLE);
                } else {
                    final Snackbar snack = Snackbar.make(mRootLayout, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG);
                    // snack is final so the listener can dismiss it. The retry re-reads both
                    // fields through attemptLogin.
                    snack.setAction(getResources().getString(R.string.network_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            attemptLogin();
                            snack.dismiss();
                        }
                    });
                    snack.show();
                }
            } else if (status.equals("success")) {
                //save locally the user login; the password is not kept, and one kept before is cleared
                if (SharedPrefs.getBoolean(getContext(), SharedPrefs.IS_USER_REMEMBERED, false)) {
                    SharedPrefs.save(getContext(), SharedPrefs.PASS, "");
                    SharedPrefs.save(getContext(), SharedPrefs.LOGIN, mEmailView.getText().toString());
                }
                //launch the new activity
                Intent intent = new Intent(getContext(), DashboardActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the dashboard as the root of a new
                // task, so the activity holding this fragment is removed and Back does not return
                // to login.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);

            }
        }

    }



    /**
     * Underlines the whole of s, from index 0 to s.length(), and sets it as the view's text.
     */
    private void underlineText(String s, TextView textView) {
        SpannableString content = new SpannableString(s);
        content.setSpan(new UnderlineSpan(), 0, s.length(), 0);
        textView.setText(content);
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration done in afterViews. LoginFragment_ calls this first and then
        // nulls the views.
        EventBus.getDefault().unregister(this);
    }
}
