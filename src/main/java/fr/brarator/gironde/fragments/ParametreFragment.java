/*
 * Settings screen that shows the current tenant's name, email and avatar and lets the user switch
 * email and SMS reception on or off. afterViews fills the screen from the tenant held by
 * BraratorLocataireManager and registers on EventBus. updateUserInfo enters edit mode, cancelInfo
 * leaves it and restores the saved choices, and validateUserInfo sends the new choices with
 * Volley. The reply comes back as an ApplicationEvents.NetworkTaskDone event, and onEvent either
 * commits the choices to the tenant or rolls the checkboxes back. The annotated fields and click
 * handlers are bound by ParametreFragment_, so the screen works only when created as that
 * subclass.
 */
package fr.brarator.gironde.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_parametre)
public class ParametreFragment extends Fragment {


    @ViewById(R.id.parametreRootView)
    public RelativeLayout mRootView;
    @ViewById(R.id.smsCheck)
    public CheckBox smsCheck;
    @ViewById(R.id.mailCheck)
    public CheckBox mailCheck;
    @ViewById(R.id.updateInfo)
    public Button updateInfo;
    @ViewById(R.id.validateInfo)
    public Button validateInfo;
    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;

    @ViewById(R.id.validate_change_params_container)
    public LinearLayout validateInfoContainer;
    @ViewById(R.id.userName)
    public TextView userName;
    @ViewById(R.id.userMail)
    public TextView userMail;
    @ViewById(R.id.imgUser)
    public ImageView imgUser;

    /**
     * Checkbox states last saved to the tenant. cancelInfo and a failed update put the checkboxes
     * back to these values.
     */
    private Boolean mailCheckInitialValue = false;
    private Boolean smsCheckInitialValue = false;
    /**
     * Compared, ignoring case, against NetworkTaskDone.destination in onEvent to pick out the
     * replies meant for this screen.
     */
    public static String TAG = "ParametreFragment";
    /**
     * These static fields are shared by all instances. mailValue and smsValue hold the values last
     * submitted, so onEvent can store them once the request succeeds.
     */
    public static RequestQueue requestQueueParams;
    public static int mailValue;
    public static int smsValue;


    @AfterViews
    public void afterViews() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_settings));
        TenantModel tent = BraratorLocataireManager.getInstance().getTenant();
        // For example, civility "X", first name "A" and last name "B" give "X. A B".
        userName.setText(tent.getCivility() + ". " + tent.getFirstName() + " " + tent.getLastName());
        userMail.setText(tent.getEmail());

        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(50)
                .oval(false)
                .build();
        // When the image has not been set yet, the check below puts the default avatar in place,
        // and a later successful Picasso load replaces it.
        Picasso.with(getContext()).load(tent.getAvatarUrl()).transform(transformation).into(imgUser);
        if (imgUser.getDrawable() == null) {
            imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));
        }
        // afterViews runs on every view creation and unregistration happens in onDestroyView. The
        // check keeps EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The reception flags are strings, and only "1" (any case) counts as enabled; null or any
        // other value leaves the box unchecked. The saved initial value is raised to true only in
        // this branch.
        if (BraratorLocataireManager.getInstance().getTenant().getEmailReception() != null && BraratorLocataireManager.getInstance().getTenant().getEmailReception().equalsIgnoreCase("1")) {
            mailCheck.setChecked(true);
            mailCheckInitialValue = true;
        } else {
            mailCheck.setChecked(false);
        }

        if (BraratorLocataireManager.getInstance().getTenant().getSmsReception() != null && BraratorLocataireManager.getInstance().getTenant().getSmsReception().equalsIgnoreCase("1")) {
            smsCheck.setChecked(true);
            smsCheckInitialValue = true;
        } else {
            smsCheck.setChecked(false);
        }
    }

    @Click(R.id.updateInfo)
    public void updateUserInfo() {
        // Edit mode: the checkboxes become editable and the validate container takes the place of
        // the update button.
        smsCheck.setEnabled(true);
        mailCheck.setEnabled(true);
        validateInfoContainer.setVisibility(View.VISIBLE);
        updateInfo.setVisibility(View.GONE);
    }

    @Click(R.id.validateInfo)
    public void validateUserInfo() {
        // When offline, nothing is sent and the screen stays in edit mode while a snackbar shows
        // on the root view.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            validateInfoContainer.setVisibility(View.GONE);
            updateInfo.setVisibility(View.VISIBLE);
            updateProgress.setVisibility(View.VISIBLE);
            // The checkboxes stay disabled until edit mode is entered again, and the progress bar
            // stays visible until onEvent receives the reply.
            smsCheck.setEnabled(false);
            mailCheck.setEnabled(false);

            // A checked box gives 1 and an unchecked box 0. For example, mail checked and SMS
            // unchecked send "1" and "0" as the request parameters.
            mailValue = mailCheck.isChecked() ? 1 : 0;
            smsValue = smsCheck.isChecked() ? 1 : 0;
            // A new queue is created for each submission and kept in the static field.
            requestQueueParams = Volley.newRequestQueue(getContext());
            requestQueueParams.add(NetworkTasks.updateUserParams(mailValue + "", smsValue + ""));
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
    }


    @Click(R.id.annuler_Info)
    public void cancelInfo() {
        smsCheck.setEnabled(false);
        mailCheck.setEnabled(false);
        validateInfoContainer.setVisibility(View.GONE);
        updateInfo.setVisibility(View.VISIBLE);
        // Puts the boxes back to the values last saved, discarding edits that were not sent.
        smsCheck.setChecked(smsCheckInitialValue);
        mailCheck.setChecked(mailCheckInitialValue);
    }


    @Subscribe()
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Every NetworkTaskDone posted on the default bus reaches this subscriber, so only events
        // addressed to TAG are handled.
        if (event.destination.equalsIgnoreCase(TAG)) {
            updateProgress.setVisibility(View.GONE);
            if (event.success) {
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais.", Toast.LENGTH_SHORT).show();
                // Stores "1" or "0" on the tenant, the same format afterViews reads. The initial
                // values move too, so a later cancel reverts to what was just saved.
                BraratorLocataireManager.getInstance().getTenant().setEmailReception(mailValue + "");
                BraratorLocataireManager.getInstance().getTenant().setSmsReception(smsValue + "");
                mailCheckInitialValue = mailValue == 1;
                smsCheckInitialValue = smsValue == 1;
            } else {
                //Session is no longer valid ask user to relog
                if (event.msg.equalsIgnoreCase("isLogged_999")) {
                    Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
                    // The login screen replaces the content of frameContainer.
                    // commitAllowingStateLoss lets the transaction go through even when the
                    // activity has already saved its state by the time the reply arrives.
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.frameContainer, LoginFragment.newInstance());
                    ft.commitAllowingStateLoss();
                    DashboardActivity.mToolbar.setVisibility(View.GONE);
                } else {
                    // Any other failure puts the checkboxes back to the last saved values, and
                    // they stay disabled.
                    Toast.makeText(getContext(), R.string.Mob_you_already_have_a_claim_in_progress, Toast.LENGTH_SHORT).show();
                    smsCheck.setChecked(smsCheckInitialValue);
                    mailCheck.setChecked(mailCheckInitialValue);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
