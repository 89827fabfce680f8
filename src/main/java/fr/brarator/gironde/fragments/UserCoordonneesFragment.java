/*
 * Shows the signed-in tenant's name, email, avatar and three phone numbers, and runs a two-step
 * network edit of those numbers. Tapping update hides the buttons behind a progress bar and sends
 * a check request for the current contract. Results come back as EventBus events filtered by TAG.
 * A failed updateUserInfoTaskDone unlocks the three fields and shows the validate row; validating
 * sends the numbers without spaces. A NetworkTaskDone then reports the outcome: it restores the
 * stored values on failure, or opens the login screen when the session has expired.
 */
package fr.brarator.gironde.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.TenantModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.NetworkUtils;
import fr.brarator.gironde.views.RoundImage.RoundedTransformationBuilder;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_user_coordonnees)
public class UserCoordonneesFragment extends Fragment
{
    /**
     * Each event's destination is compared with this value ignoring case, and events addressed to
     * any other screen are dropped.
     */
    public static String TAG = "UserCoordonneesFragment";
    /**
     * Static, and replaced by a new Volley queue on every update tap, so it only refers to the
     * most recent queue.
     */
    public static RequestQueue requestQueueUserCoordonnees;

    @ViewById(R.id.userCoordoneesRoot)
    public LinearLayout aRootView;

    @ViewById(R.id.userName)
    public TextView userName;

    @ViewById(R.id.userMail)
    public TextView userMail;

    /**
     * The three phone fields hold grouped digits or the not-specified text; isDataValid and
     * validateUserInfo read whatever text they currently contain.
     */
    @ViewById(R.id.domicileValue)
    public EditText domicileValue;

    @ViewById(R.id.bureauValue)
    public EditText bureauValue;

    @ViewById(R.id.mobileValue)
    public EditText mobileValue;

    @ViewById(R.id.updateInfo)
    public Button updateInfo;

    @ViewById(R.id.validateInfo)
    public Button validateInfo;

    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;

    /**
     * Made visible only by the failure branch of updateUserInfoTaskDone; cancel, validate and
     * NetworkTaskDone hide it again.
     */
    @ViewById(R.id.validate_layout)
    public LinearLayout validateLayout;

    @ViewById(R.id.imgUser)
    public ImageView imgUser;


    @AfterViews
    public void afterView()
    {
        // Posted on every view creation, so the hosting screen shows this title again after
        // returning to the fragment.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_contact_details));


        // afterView runs each time the view is built, while onDestroyView unregisters; the check
        // prevents a second register, which EventBus rejects with an exception.
        if(false == EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
        if (tenant != null) {
            userName.setText(tenant.getCivility() + ". " + tenant.getFirstName() + " " + tenant.getLastName());
            userMail.setText(tenant.getEmail());


            // A corner radius of 50dp with oval off gives rounded corners rather than a forced
            // ellipse.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(50)
                    .oval(false)
                    .build();

            // Picasso loads asynchronously, so imgUser may still have no drawable right after this
            // call.
            Picasso.with(getContext())
                    .load(tenant.getAvatarUrl())
                    .transform(transformation)
                    .into(imgUser);
        }

        // Sets a default picture when nothing is shown yet, including when there is no tenant; a
        // later Picasso result replaces it.
        if(imgUser.getDrawable() == null)
            imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));


        if(tenant != null)
        {

            // Stored numbers are shown grouped by addSeparator; null or empty shows the
            // not-specified text. The spaces become part of the field text, so they count in
            // isDataValid's length checks.
            if(tenant.getHomePhone() != null && tenant.getHomePhone().length() >0  )
            {
                domicileValue.setText(addSeparator(tenant.getHomePhone()));
            }
            else
            {
                domicileValue.setText(getString(R.string.Mob_not_specified));
            }

            if(tenant.getWorkPhone() != null && tenant.getWorkPhone().length() >0  )
            {
                bureauValue.setText(addSeparator(tenant.getWorkPhone()));
            }
            else
            {
                bureauValue.setText(getString(R.string.Mob_not_specified));
            }

            if(tenant.getMobilePhone() != null && tenant.getMobilePhone().length() >0  )
            {
                mobileValue.setText(addSeparator(tenant.getMobilePhone()));
            }
            else
            {
                mobileValue.setText(getString(R.string.Mob_not_specified));
            }
        }
    }

    @Click(R.id.updateInfo)
    public void updateUserInfo()
    {
        // The update button is swapped for the progress bar until an event for this TAG arrives.
        updateProgress.setVisibility(View.VISIBLE);
        updateInfo.setVisibility(View.GONE);
        validateLayout.setVisibility(View.GONE);

        requestQueueUserCoordonnees = Volley.newRequestQueue(getActivity());
        // Checks updates for the contract at the manager's current position.
        requestQueueUserCoordonnees.add(NetworkTasks.checkUpdateContactInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
    }

    /**
     * A field fails only when its text has 1 to 9 characters, so empty text and text of 10 or more
     * pass; spaces count, e.g. "05 56 " has length 6 and fails. All three fields are checked so
     * every error shows at once.
     */
    private boolean isDataValid(){

        boolean valid = true;

        if(domicileValue.getText().toString().length()<10 && domicileValue.getText().toString().length()>0){
            domicileValue.setError("Numéro Invalide");
            valid = false;
        }
        if(mobileValue.getText().toString().length()<10 && mobileValue.getText().toString().length()>0){
            mobileValue.setError("Numéro Invalide");
            valid = false;
        }
        if(bureauValue.getText().toString().length()<10 && bureauValue.getText().toString().length()>0){
            bureauValue.setError("Numéro Invalide");
            valid = false;
        }
        return valid;
    }



    @Click(R.id.annuler_Info)
    public void annulerClick()
    {
        // Cancel restores the read-only state but keeps whatever text was typed.
        validateLayout.setVisibility(View.GONE);
        updateInfo.setVisibility(View.VISIBLE);
        domicileValue.setEnabled(false);
        bureauValue.setEnabled(false);
        mobileValue.setEnabled(false);
    }

    @Click(R.id.validateInfo)
    public void validateUserInfo(){

        if(isDataValid()){
            // When online the fields are locked and progress shown; when offline a snackbar is
            // shown instead.
            if(NetworkUtils.getInstance(getActivity()).isOnline())
            {
                validateLayout.setVisibility(View.GONE);
                updateInfo.setVisibility(View.GONE);
                updateProgress.setVisibility(View.VISIBLE);
                domicileValue.setEnabled(false);
                bureauValue.setEnabled(false);
                mobileValue.setEnabled(false);

            }
            else
                NetworkUtils.showNetworkSnackBar(aRootView);

            // Each validate builds a fresh queue. The request gets the home, mobile and work texts
            // in that order, with every space removed.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            final HashMap<String, String> wsParams = new HashMap<>();
            wsParams.put("phone", domicileValue.getText().toString());
            wsParams.put("mobilePhone", mobileValue.getText().toString());
            wsParams.put("workPhone", bureauValue.getText().toString());

            requestQueue.add(NetworkTasks.updateUserInfo(domicileValue.getText().toString().replaceAll(" ", ""), mobileValue.getText().toString().replaceAll(" ", ""), bureauValue.getText().toString().replaceAll(" ", "")));

        }

    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event)
    {
        // Other screens' task results arrive on the same bus and must be ignored here.
        if(event.destination.equalsIgnoreCase(TAG) == false){
            return;
        }
        // The progress bar and validate row are hidden for every result, before branching on
        // success.
        updateProgress.setVisibility(View.GONE);
        validateLayout.setVisibility(View.GONE);

        if(event.success)
        {
            Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais ", Toast.LENGTH_SHORT).show();
        }
        else
        {

            // This message marks an expired session. The content frame is replaced by
            // LoginFragment, and the dashboard's static toolbar is hidden. commitAllowingStateLoss
            // lets the transaction go through even if the activity state was already saved.
            if(event.msg.equalsIgnoreCase("isLogged_999"))
            {
                Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frameContainer, LoginFragment.newInstance());
                ft.commitAllowingStateLoss();
                DashboardActivity.mToolbar.setVisibility(View.GONE);
            }
            else if(! event.success)
            {
                // Other failures put the stored numbers back, bring back the update button and
                // show the message carried by the event.
                updateUserInfoView();
                updateInfo.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), event.msg, Toast.LENGTH_SHORT).show();
            }
            else
            {
                updateUserInfoView();  //Roll back to original value
                updateInfo.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), R.string.update_data_failed, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Like the phone part of afterView but writes the stored numbers without addSeparator; when
     * there is no tenant the fields keep their current text.
     */
    private void updateUserInfoView()
    {
        TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
        if(tenant != null)
        {

            if(tenant.getHomePhone() != null && tenant.getHomePhone().length() >0  )
            {
                domicileValue.setText(tenant.getHomePhone());
            }
            else
            {
                domicileValue.setText(getString(R.string.Mob_not_specified));
            }

            if(tenant.getWorkPhone() != null && tenant.getWorkPhone().length() >0  )
            {
                bureauValue.setText(tenant.getWorkPhone());
            }
            else
            {
                bureauValue.setText(getString(R.string.Mob_not_specified));
            }

            if(tenant.getMobilePhone() != null && tenant.getMobilePhone().length() >0  )
            {
                mobileValue.setText(tenant.getMobilePhone());
            }
            else
            {
                mobileValue.setText(getString(R.string.Mob_not_specified));
            }
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.updateUserInfoTaskDone event){

        if(event.destination.equalsIgnoreCase(TAG) == false){
            return;
        }
        // On success the fields stay locked and only the progress bar is removed.
        if (event.success){
            Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
            updateProgress.setVisibility(View.GONE);
        }else {
            // On failure editing opens: each field is enabled and stripped of spaces, new input is
            // limited to 10 characters, and the validate row replaces the update button.
            updateProgress.setVisibility(View.GONE);
            domicileValue.setEnabled(true);
            domicileValue.setText(domicileValue.getText().toString().replaceAll(" ", ""));
            domicileValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
            bureauValue.setEnabled(true);
            bureauValue.setText(bureauValue.getText().toString().replaceAll(" ", ""));
            bureauValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
            mobileValue.setEnabled(true);
            mobileValue.setText(mobileValue.getText().toString().replaceAll(" ", ""));
            mobileValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

            validateLayout.setVisibility(View.VISIBLE);
            updateInfo.setVisibility(View.GONE);

        }
    }

    // Inserts a space after every second character
    private String addSeparator(String input){
        // Null or empty input returns "". Each odd index adds a space, so "0556" becomes "05 56 "
        // with a trailing space, and "055" becomes "05 5".
        String composed= "";
        if(!TextUtils.isEmpty(input)){
            for (int i=0; i<input.length();i++){
                composed = composed + input.charAt(i);
                if (!(i%2 == 0)){
                    composed = composed +" ";
                }
            }
        }
        return composed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterView so a destroyed view no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}
