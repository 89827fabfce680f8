/*
 * Account activation screen: the typed code is compared, ignoring case, with the security code
 * stored in shared preferences. On a match it sends the stored token and code through Volley and
 * waits for a registerUser event addressed to TAG; on a mismatch it shows an error and re-enables
 * the button. A successful event shows a toast and swaps in LoginFragment, and a failed one
 * re-enables the button.
 */
package fr.brarator.gironde.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.register_by_code_fragment)
public class RegisterByCodeFragment extends Fragment {
    public static String TAG = "RegisterByCodeFragment";

    @ViewById(R.id.code_edittext)
    EditText codeEditext;
    @ViewById(R.id.dash_progress)
    LinearLayout dashProgress;
    @ViewById(R.id.message_activation)
    TextView msgError;
    @ViewById(R.id.validateRegistration)
    Button registrationValidateBtn;

    /**
     * Returns the subclass so that views and click handlers are bound.
     */
    public static RegisterByCodeFragment newInstance() {
        RegisterByCodeFragment_ f = new RegisterByCodeFragment_();
        return f;
    }

    @AfterViews
    public void afterViews() {
        // EventBus.register throws on a second registration of the same subscriber, hence the
        // guard; onDestroyView unregisters.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Click(R.id.button)
    public void backButtonClicked() {
        super.getActivity().onBackPressed();
    }

    @Click(R.id.validateRegistration)
    public void validateClicked() {
        // Disabling the button before the check blocks double submission; both the button and the
        // progress are restored on a mismatch or a failed event.
        registrationValidateBtn.setEnabled(false);
        dashProgress.setVisibility(View.VISIBLE);
        if (SharedPrefs.getString(getContext(), SharedPrefs.SECURITY_CODE).equalsIgnoreCase(codeEditext.getText().toString())) {
            Map<String, String> params = new HashMap<>();
            params.put("token", SharedPrefs.getString(getContext(), SharedPrefs.TOKEN));
            // Sends the stored code, which equals the typed one ignoring case.
            params.put("code", SharedPrefs.getString(getContext(), SharedPrefs.SECURITY_CODE));
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(NetworkTasks.registerBYCodeUser(params));
        } else {
            msgError.setText("Votre code d'activation n'est pas valide !");
            registrationValidateBtn.setEnabled(true);
            dashProgress.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.registerUser event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            // On success the button stays disabled because the screen is replaced by
            // LoginFragment.
            if (event.success) {
                dashProgress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Compte activé, Connectez-Vous avec votre email et mot de passe. ", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(LoginFragment.newInstance()));

            } else {
                dashProgress.setVisibility(View.GONE);
                registrationValidateBtn.setEnabled(true);
                Toast.makeText(getContext(), "Probléme activation du compte.", Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in afterViews.
        EventBus.getDefault().unregister(this);
    }
}
