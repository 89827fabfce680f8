/*
 * Drives the account sign-up screen. It reads the form, checks it locally and, when the checks
 * pass, queues one Volley request from NetworkTasks.registerUser. It then reacts to an
 * ApplicationEvents.registerUser event on the EventBus. The views are injected by annotation and
 * can be used only once afterViews runs, which also subscribes the fragment to the bus;
 * onDestroyView unsubscribes it. Tapping the terms label or the data-protection label downloads
 * the matching document when the device is online. Bad input is shown with inline errors, red text
 * or toasts, and the server outcome either switches to RegisterByCodeFragment or shows the
 * returned message in a dialog.
 */
package fr.brarator.gironde.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.NetworkUtils;
import fr.brarator.gironde.utils.Tools;
import fr.brarator.library.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_registration)
public class RegistrationFragment extends Fragment {


    /**
     * Returns the annotation subclass, because only it binds the views and wires the handlers. No
     * arguments bundle is set here, unlike FragmentBuilder_.build.
     */
    public static RegistrationFragment_ newInstance() {
        RegistrationFragment_ fragment = new RegistrationFragment_();
        return fragment;
    }

    @ViewById(R.id.registration_firstName)
    EditText edFirstName;

    @ViewById(R.id.registration_lastName)
    EditText edLastName;

    @ViewById(R.id.registration_email)
    EditText edEmail;

    @ViewById(R.id.registration_confirm_email)
    EditText confirmEmail;

    @ViewById(R.id.registration_validate_btn)
    Button registrationValidateBtn;

    @ViewById(R.id.registration_password)
    EditText edPassword;

    @ViewById(R.id.registration_password_confirmation)
    EditText edPasswordConfirm;

    @ViewById(R.id.registration_reference)
    EditText edContractNumber;
    
    @ViewById(R.id.registration_birthDate)
    EditText edRegistrationBirthDate;

    @ViewById(R.id.registration_terms_of_use)
    CheckBox cbTermsOfUse;

    @ViewById(R.id.registration_terms_of_use_txt)
    TextView cbTermsOfUseText;


    @ViewById(R.id.registration_dps)
    CheckBox cbDps;

    @ViewById(R.id.registration_dps_txt)
    TextView cbDpsText;

    @ViewById(R.id.registration_accepts_email)
    CheckBox cbOptionEmail;
    
    @ViewById(R.id.registration_dematerialisation_avis_echeances)
    CheckBox registrationDematerialisationAvisEcheances;

    @ViewById(R.id.registration_accepts_sms)
    CheckBox cbOptionSms;

    /**
     * Anchor for the offline snackbar that the two document-label handlers show.
     */
    @ViewById(R.id.registRootView)
    RelativeLayout mRootView;

    /**
     * Progress overlay: validateClicked shows it, and isDataValid, getErrorsInscprition and
     * onEvent hide it.
     */
    @ViewById(R.id.dash_progress)
    public LinearLayout dasProgress;

    /**
     * Request parameters for the latest document download; each download call replaces it with a
     * new map.
     */
    Map<String, String> params;
    /**
     * Also serves as the event destination: onEvent only handles registerUser events whose
     * destination matches this value, ignoring case.
     */
    public static String TAG = "RegistrationFragment";

    /**
     * Document name passed to the download tasks. Each download appends an underscore and the
     * current time to its previous value, so the name grows with every tap.
     */
    String terms;
    /**
     * Runs each time a view is created and bound. The isRegistered check matters because EventBus
     * throws if the same subscriber is registered twice. onDestroyView pairs with this by
     * unregistering.
     */
    @AfterViews
    public void afterViews() {
        if ( !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so the copy and paste toolbar never appears on the confirmation field. The
        // other callbacks are never reached.
        confirmEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Blocks the selection toolbar on the main email field in the same way, so neither address
        // can be copied into the other through it.
        edEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Fires on every change, whether the box is ticked or cleared. It sets the box's own text back
     * to black, undoing the red set by getErrorCkecked. The separate label colours set by
     * isDataValid are not touched.
     */
    @CheckedChange({ R.id.registration_terms_of_use, R.id.registration_dps})
    void checkBoxChecked(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.registration_terms_of_use:
                cbTermsOfUse.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case R.id.registration_dps:
                cbDps.setTextColor(getResources().getColor(android.R.color.black));
                break;
        }

    }

    /**
     * Hands over to the activity's back handling, the same as cancelClicked.
     */
    @Click(R.id.register_back_btn)
    public void backButtonClicked() {
        super.getActivity().onBackPressed();
    }

    /**
     * Opens a date picker preset to today and writes the chosen date as day/month/year, with day
     * and month padded to two digits. Calendar months start at zero, hence the +1: picking 5 March
     * 2001 gives selectedMonth 2 and the text 05/03/2001.
     */
    @Click(R.id.registration_birthDate)
    public void birthDateClicked() {
        final Calendar currentDate = Calendar.getInstance();
        int mYear = currentDate.get(Calendar.YEAR);
        int mMonth = currentDate.get(Calendar.MONTH);
        int mDay = currentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        edRegistrationBirthDate.setText(String.format("%02d", selectedDay) + "/" + String.format("%02d", selectedMonth + 1) + "/" + selectedYear);
                    }
                }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * Checks connectivity first. When offline it only shows a snackbar on mRootView and sends
     * nothing.
     */
    @Click(R.id.registration_terms_of_use_txt)
    public void cbTermsOfUseTextClicked() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            downloadFileGCU();
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }

    }

    /**
     * Same flow as the terms label, but for the data-protection document.
     */
    @Click(R.id.registration_dps_txt)
    public void cbDPSTextClicked() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            downloadFileDPS();
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }

    }

    /**
     * Builds a fresh parameter map with docLang set to fr and stamps terms with the current time.
     * It then queues the request from NetworkTasks.downloadFileGCU on a new Volley queue created
     * for this call.
     */
    private void downloadFileGCU() {

        this.params = new HashMap<String, String>();
        this.params.put("", "");
        Date currentTime = Calendar.getInstance().getTime();

        this.terms = this.terms + "_" + currentTime;
        this.params.put("docLang", "fr");

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.downloadFileGCU(this.terms, this.params, getActivity()));

    }

    /**
     * Mirrors downloadFileGCU and differs only in the task it queues.
     */
    private void downloadFileDPS() {
        this.params = new HashMap<String, String>();
        this.params.put("", "");
        Date currentTime = Calendar.getInstance().getTime();

        this.terms = this.terms + "_" + currentTime;
        this.params.put("docLang", "fr");


        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.downloadFileDPS(this.terms, this.params, getActivity()));

    }
    @Click(R.id.registration_cancel_btn)
    public void cancelClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Shows the progress overlay, then validates. isDataValid hides the overlay again before it
     * returns, whatever the outcome, and nothing is sent when it returns false.
     */
    @Click(R.id.registration_validate_btn)
    public void validateClicked() {
        dasProgress.setVisibility(View.VISIBLE);
        if (isDataValid()) {
            // Joins the identity fields and the password with this separator in a fixed order:
            // random number, last name, email, confirmed password, first name. Utils.encode turns
            // the joined string into the single parameters value.
            String separator = "@4R30n_";
            // The same number is also sent unencoded under the rand key.
            int rand = Utils.randInt(10000, 90000);
            String plain = rand + separator + edLastName.getText().toString() + separator + edEmail.getText().toString() + separator + edPasswordConfirm.getText().toString() + separator + edFirstName.getText().toString();
            String encodedParams = Utils.encode(plain);
            Map<String, String> params = new HashMap<>();
            params.put("parameters", encodedParams);
            params.put("numContract", edContractNumber.getText().toString());
            // The contract type is fixed. Both acceptance flags can be sent as true because
            // isDataValid rejects the form unless both boxes are ticked.
            params.put("typeContract", "L");
            params.put("isAcceptedTerms", "true");
            params.put("isAcceptedDps", "true");
            // Adding an empty string to the boolean produces the text true or false.
            params.put("optinEmail", cbOptionEmail.isChecked() + "");
            params.put("optinSms", cbOptionSms.isChecked() + "");
            // The subscriptions key is only present when the dematerialisation box is ticked;
            // otherwise it is left out entirely, not sent empty.
            if(registrationDematerialisationAvisEcheances.isChecked())
                params.put("subscriptions", "DRN;RC");
            params.put("rand", rand + "");
            // A new queue is created for each submission, and this method does not wait for the
            // response.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(NetworkTasks.registerUser(params, getContext()));
        }

    }

    /**
     * Returns true only when every check passes; despite its name, error holds that success flag.
     * Each check runs even after an earlier one fails, so all problems are flagged in a single
     * pass.
     */
    private Boolean isDataValid() {
        Boolean error = true;
        dasProgress.setVisibility(View.GONE);
        // The label colour shows whether each required box is ticked: black when ticked, red when
        // not.
        if (cbTermsOfUse.isChecked()) {
            cbTermsOfUseText.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            cbTermsOfUseText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            error = false;
        }
        if (cbDps.isChecked()) {
            cbDpsText.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            cbDpsText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            error = false;
        }
        // The whole form counts as blank only when all of these hold together: empty contract
        // number, empty names and birth date, and both email fields invalid. In that case a dialog
        // is shown and every field is marked at once. A partly filled form skips this and gets
        // only the per-field checks below.
        if (TextUtils.isEmpty(edContractNumber.getText().toString())
                && edContractNumber.getText().length() <4
                && TextUtils.isEmpty(edLastName.getText().toString())
                && TextUtils.isEmpty(edFirstName.getText().toString())
                && TextUtils.isEmpty(edRegistrationBirthDate.getText().toString())
                && !Tools.isEmailValid(edEmail.getText().toString())
                && !Tools.isEmailValid(confirmEmail.getText().toString())) {
            getErrorsInscprition();
        }
        // The contract number needs at least 4 characters: 123 fails and 1234 passes.
        if (TextUtils.isEmpty(edContractNumber.getText().toString()) || edContractNumber.getText().length() <4) {
            edContractNumber.setError(getString(R.string.Mob_error_please_enter_a_valid_reference),null);
            error = false;
        }
        if (TextUtils.isEmpty(edLastName.getText().toString())) {
            edLastName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_last_name), null);
            error = false;
        }
        if (TextUtils.isEmpty(edFirstName.getText().toString())) {
            edFirstName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_first_name), null);
            error = false;
        }
        if (!Tools.isEmailValid(edEmail.getText().toString())) {
            edEmail.setError(getString(R.string.Mob_error_please_enter_a_valid_email), null);
            error = false;
        }
        if (!(edEmail.getText().toString().equalsIgnoreCase(confirmEmail.getText().toString()))) {
            Toast.makeText(getContext(), "Les deux adresses mail ne sont pas identiques ", Toast.LENGTH_SHORT).show();
            error = false;
        }
        // The strength rules live in Tools.isPasswordValid; the message shown here states the rule
        // to the user.
        if (!Tools.isPasswordValid(edPassword.getText().toString())) {
            edPassword.setError("Votre mot de passe doit contenir au moins 8 caractères, 2 chiffres minimum et ne pas avoir 3 caractères à la suite similaires à votre nom, prénom ou adresse mail.", null);
            error = false;
        }
        // The passwords must match exactly, including case. Only the confirmation value is encoded
        // later, so this equality is what ties it to the password that was checked.
        if (!(edPassword.getText().toString().equals(edPasswordConfirm.getText().toString()))) {
            Toast.makeText(getContext(), "Les deux mots de passe ne sont pas identiques.", Toast.LENGTH_SHORT).show();
            error = false;
        }

        return error;
    }
    /**
     * Turns each unticked box's own text red and returns false if either box is unticked.
     * checkBoxChecked turns the text black again on the box's next change.
     */
    private Boolean getErrorCkecked(){
        Boolean error = true;
        if (!cbTermsOfUse.isChecked()) {
            cbTermsOfUse.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            error = false;
        }
        if (!cbDps.isChecked()) {
            cbDps.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            error = false;
        }
        return error;
    }

    /**
     * Called only for a blank form. It hides the overlay, shows the dialog and marks the boxes. It
     * then puts an error, a mandatory-field hint and a red hint colour on every text field,
     * without looking at their content.
     */
    private void getErrorsInscprition(){
        dasProgress.setVisibility(View.GONE);
        getAlertDialogError();
        getErrorCkecked();
        edContractNumber.setError(getString(R.string.Mob_error_please_enter_a_valid_reference),null);
        edContractNumber.setHint(R.string.Mob_mandatory_ref_client);
        edContractNumber.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
        edLastName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_last_name), null);
        edLastName.setHint(R.string.Mob_mandatory_last_name);
        edLastName.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
        edFirstName.setError(getString(R.string.Mob_error_please_enter_a_valid_signer_first_name), null);
        edFirstName.setHint(R.string.Mob_mandatory_first_name);
        edFirstName.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
        edEmail.setError(getString(R.string.Mob_error_please_enter_a_valid_email), null);
        edEmail.setHint(R.string.Mob_mandatory_email_address);
        edEmail.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
        confirmEmail.setError(getString(R.string.Mob_error_please_enter_a_valid_email), null);
        confirmEmail.setHint(R.string.Mob_mandatory_email_confirmation);
        confirmEmail.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
        edPassword.setError("Votre mot de passe doit contenir au moins 8 caractères, 2 chiffres minimum et ne pas avoir 3 caractères à la suite similaires à votre nom, prénom ou adresse mail.", null);
        edPassword.setHint(R.string.Mob_mandatory_password);
        edPassword.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
        edPasswordConfirm.setError("Votre mot de passe doit contenir au moins 8 caractères, 2 chiffres minimum et ne pas avoir 3 caractères à la suite similaires à votre nom, prénom ou adresse mail.", null);
        edPasswordConfirm.setHint(R.string.Mob_mandatory_password_confirmation);
        edPasswordConfirm.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
    }

    /**
     * Shows the view_dialog_box layout with the title bar removed; its OK button only dismisses
     * the dialog.
     */
    private void getAlertDialogError() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_dialog_box);
        TextView title = (TextView) dialog.findViewById(R.id.txtDiaTitle);
        TextView message = (TextView) dialog.findViewById(R.id.txtDiaMsg);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Events whose destination is not TAG are ignored. On success it hides the overlay and posts a
     * ChangeFragment event carrying RegisterByCodeFragment. On failure it shows the event's msg in
     * an information dialog with a single OK button.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.registerUser event) {
      if(event.destination.equalsIgnoreCase(TAG)) {

          if (event.success) {
                   dasProgress.setVisibility(View.GONE);
                  EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegisterByCodeFragment.newInstance()));

                  Log.d("ok","go to app");

            } else {
                dasProgress.setVisibility(View.GONE);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle("Information");
                dialogBuilder.setIcon(R.drawable.icone_app);
                dialogBuilder.setMessage(event.msg);
                dialogBuilder.setPositiveButton("OK", null);
                dialogBuilder.create().show();


            }
        }

    }

    /**
     * Unregisters once the view is gone, so the bus stops delivering events to a fragment whose
     * views are released. afterViews registers again when a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
