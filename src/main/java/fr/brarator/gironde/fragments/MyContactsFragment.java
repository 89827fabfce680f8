/*
 * Shows buttons leading to the caretaker, manager and agency contacts of the current contract. On
 * first view binding it stores the contract id, shows a progress bar and queues the contacts
 * request on a new Volley queue. The GetContactsTaskDone event hides the progress bar and, when
 * its message matches the session marker, swaps in the login screen. It then hides the caretaker
 * button if that contact has neither a name nor an office phone. The fragment stays registered on
 * EventBus from view binding until onDestroyView.
 */
package fr.brarator.gironde.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ContactModel;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.NetworkUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_my_contacts)
public class MyContactsFragment extends Fragment {

    @ViewById(R.id.my_contacts_caretaker_btn)
    public Button caretaker;
    @ViewById(R.id.my_contacts_manager_btn)
    public Button manager;
    @ViewById(R.id.my_contacts_agency_btn)
    public Button agency;
    @ViewById(R.id.dash_progress)
    public LinearLayout dash_progress;
    /**
     * Stays null until the first load; when the view is rebuilt on the same instance, a non-null
     * value skips the network request and reuses the cached contacts.
     */
    String currentContratId = null;


    public static String TAG = "MyContactsFragment";
    public static RequestQueue requestQueueContact;

    @ViewById(R.id.myContactsRoot)
    public CoordinatorLayout mRootView;

    @AfterViews
    public void loadContactData() {

        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.mes_contact));

        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it has not already been done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (currentContratId == null) {

            // Assumes the manager already holds a tenant with contracts and a valid contract
            // position; otherwise this chain throws.
            currentContratId = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId();
            dash_progress.setVisibility(View.VISIBLE);

            // A new Volley queue is created on each first load; the result arrives as a
            // GetContactsTaskDone event, not through this queue.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(NetworkTasks.getContacts());

        } else {
            hideCaretaker();
        }

    }

    @Click(R.id.my_contacts_caretaker_btn)
    public void goToCaretakerContact() {
        // Each contact button follows the same rule: when online, it posts a details fragment
        // tagged with its profile ("caretaker", "agency" or "manager"), and when offline it shows
        // the network snackbar.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ detailsFragment = new ContactDetailsFragment_();
            detailsFragment.setUserProfile("caretaker");
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(detailsFragment));
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
    }

    @Click(R.id.my_contacts_agency_btn)
    public void goToAgencyContact() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ detailsFragment = new ContactDetailsFragment_();
            detailsFragment.setUserProfile("agency");
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(detailsFragment));
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
    }

    @Click(R.id.my_contacts_manager_btn)
    public void goToManagerContact() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            ContactDetailsFragment_ detailsFragment = new ContactDetailsFragment_();
            detailsFragment.setUserProfile("manager");
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(detailsFragment));
        } else {
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.GetContactsTaskDone event) {
        dash_progress.setVisibility(View.GONE);
        // The marker is compared case-insensitively; a null event or message skips the login
        // redirect.
        if (event != null && event.msg != null && event.msg.equalsIgnoreCase("isLogged_999")) {
            Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frameContainer, LoginFragment.newInstance());
            // commitAllowingStateLoss lets the login screen replace the container even after the
            // activity has saved its state.
            ft.commitAllowingStateLoss();
            // Uses the toolbar held statically by DashboardActivity, hiding it while the login
            // screen shows.
            DashboardActivity.mToolbar.setVisibility(View.GONE);

        }

        // Runs on every result, including after a login redirect.
        hideCaretaker();
    }


    /**
     * Does nothing before a contract id is known. Otherwise it scans every cached contact, and the
     * button is hidden only when a caretaker profile has both name and office phone null; a
     * caretaker with either field set keeps the button.
     */
    private void hideCaretaker() {
        if (currentContratId != null) {

            ArrayList<ContactModel> contacts = BraratorLocataireManager.getInstance().getContactModel();
            for (int i = 0; i < contacts.size(); i++) {
                ContactModel contact = contacts.get(i);
                if (contact != null && contact.getUserProfile().equalsIgnoreCase("caretaker")) {

                    if (contact.getName() == null && contact.getOfficePhone() == null) {
                        caretaker.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view, so a contacts result arriving while paused still reaches
        // this fragment.
        EventBus.getDefault().unregister(this);

    }
}
