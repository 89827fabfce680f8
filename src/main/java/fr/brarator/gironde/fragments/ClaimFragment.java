/*
 * Shows the tenant's claim dashboard: one counter for open claims, one for closed claims, and
 * entry points to add or browse claims. Once the views are bound, it posts a tab-title event,
 * registers on the default EventBus and checks connectivity. Offline, it shows a retry snackbar.
 * Online, it reads the lists cached in BraratorLocataireManager and queues Volley requests only
 * for the lists that are still null. Completion events then refresh the counters and make the rows
 * clickable. The click handlers read the same cached lists, so they navigate only when the list
 * they need is present.
 */
package fr.brarator.gironde.fragments;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.NetworkUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.claim_fragment)
public class ClaimFragment extends Fragment {
    public static String TAG = "ClaimFragment";

    public static RequestQueue requestQueueClaim;


    @ViewById(R.id.my_claims_add_new_claim)
    public LinearLayout add_claim_btn;
    @ViewById(R.id.historyClaimProgress)
    public ProgressBar historyClaimProgress;
    @ViewById(R.id.historicLayout)
    public LinearLayout  historicLayout;
    @ViewById(R.id.pendingLayout)
    public LinearLayout  pendingLayout;
    @ViewById(R.id.PendingClaimProgress)
    public ProgressBar PendingClaimProgress;
    @ViewById(R.id.dash_progress)
    public LinearLayout dashProgress;
    /**
     * Both dashProgress and dashProgressHistory are bound to the dash_progress id, so they refer
     * to one and the same view.
     */
    @ViewById(R.id.dash_progress)
    public LinearLayout  dashProgressHistory;
    @ViewById(R.id.my_claims_root_layout)
    public LinearLayout mRootLayout;
    @ViewById(R.id.my_claims_monitoring_btn)
    public TextView monitoring_claim;
    @ViewById(R.id.addClaimProgress)
    public ProgressBar AddClaimProgress;
    @ViewById(R.id.historicText)
    public TextView historicText;
    @ViewById(R.id.pendingText)
    public TextView pendingText;
    @ViewById(R.id.my_claims_history_btn)
    public TextView my_claims_history;

    public ClaimFragment() {
    }

    public static ClaimFragment newInstance() {
        ClaimFragment_ claimFragment = new ClaimFragment_();
        return claimFragment;
    }


    /**
     * Runs once per view creation, from ClaimFragment_.onViewChanged, after every field has been
     * looked up.
     */
    @AfterViews
    public void  afterViews(){
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_claims_activity_title));

        // The guard matters because afterViews runs again whenever the view is recreated, and
        // EventBus throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        launshWS();

    }

    /**
     * The retry action dismisses the snackbar and calls this method again, which rechecks
     * connectivity; a retry while still offline simply shows a fresh snackbar.
     */
    private void launshWS(){
        if (NetworkUtils.getInstance(getActivity()).isOnline()){

            updateData();
        }
        else {
            {
                final Snackbar snackbar = Snackbar.make(mRootLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.network_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        launshWS();
                    }
                });
                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
            }

        }

    }

    /**
     * Cached lists in BraratorLocataireManager are reused; a null list means not yet fetched, so
     * only the missing list is requested and its spinner shown. Results arrive through the onEvent
     * handlers below.
     */
    private void updateData() {


        // Both requests share this one queue. Their results reach the fragment only as EventBus
        // events handled by the onEvent methods, never as a return value here.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        if(BraratorLocataireManager.getInstance().getClaims()==null){
            PendingClaimProgress.setVisibility(View.VISIBLE);
            requestQueue.add(NetworkTasks.getClaimRequest());
        }
        else {
            // A cached list fills its counter at once with no request. This branch uses the _bis
            // string variant, while the event handler uses the plain Mob_monitoring_my_requests
            // string.
            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests_bis)));
            pendingText.setText(String.valueOf(BraratorLocataireManager.getInstance().getClaims().size()));
        }
        if(BraratorLocataireManager.getInstance().getClaimsHistory()==null){
            historyClaimProgress.setVisibility(View.VISIBLE);
            requestQueue.add(NetworkTasks.getClaimHistoryRequest());
        }

        else {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests)));
            historicText.setText(String.valueOf(BraratorLocataireManager.getInstance().getClaimsHistory().size()));
        }
    }

    /**
     * Opening the add form needs the pending list to be loaded, even if it is empty; while that
     * list is null the tap does nothing.
     */
    @Click(R.id.my_claims_add_new_claim)
    public void AddClaimbtnClicked() {
        if(BraratorLocataireManager.getInstance().getClaims()!=null) {
            AddClaimFragment_ addClaimfragment = new AddClaimFragment_();
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(addClaimfragment));
        }
    }

    @Click(R.id.pendingLayout)
    public void MonitoringClaimClicked() {
        // The same monitor fragment serves both rows: false selects pending claims, true selects
        // history. A null or empty list leaves the tap with no effect.
        if(BraratorLocataireManager.getInstance().getClaims()!=null
                && (BraratorLocataireManager.getInstance().getClaims().size()>0) ) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(ClaimMonitorFragment.newInstance(false)));

        }
    }

    @Click(R.id.historicLayout)
    public void HistoryClaimClicked() {
        if(BraratorLocataireManager.getInstance().getClaimsHistory()!=null
                && (BraratorLocataireManager.getInstance().getClaimsHistory().size()>0) ) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(ClaimMonitorFragment.newInstance(true)));
        }

    }

    /**
     * Reads the list from BraratorLocataireManager rather than from the event object, so a list
     * that is still null at this point is shown as 0.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.GettingPendingClaimsTaskDone event) {

        PendingClaimProgress.setVisibility(View.GONE);
        Log.e("aaaaaaaaaa",""+(BraratorLocataireManager.getInstance().getClaims()!=null
                ? BraratorLocataireManager.getInstance().getClaims().size() : null));
        if(BraratorLocataireManager.getInstance().getClaims()!=null
                && (BraratorLocataireManager.getInstance().getClaims().size()>0) ) {
            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests)));
            pendingText.setText(String.valueOf(BraratorLocataireManager.getInstance().getClaims().size()));
            // Making the row clickable does not bypass the list check inside
            // MonitoringClaimClicked.
            pendingLayout.setClickable(true);
        }
        else {
            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests)));
            pendingText.setText("0");
        }

    }

    @Subscribe
    public void onEvent(ApplicationEvents.GettingPendingClaimsHistoryTaskDone event) {

        // Mirrors the pending handler for the history list: spinner hidden, count shown, or "0"
        // when the list is null or empty.
        historyClaimProgress.setVisibility(View.GONE);
        if(BraratorLocataireManager.getInstance().getClaimsHistory()!=null
                && (BraratorLocataireManager.getInstance().getClaimsHistory().size()>0) ) {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests)));
            historicText.setText(String.valueOf(BraratorLocataireManager.getInstance().getClaimsHistory().size()));
            historicLayout.setClickable(true);
        }
        else {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests)));
            historicText.setText("0");
        }



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews. ClaimFragment_ calls this before nulling the
        // view fields, so handlers are unsubscribed before those fields become null.
        EventBus.getDefault().unregister(this);
    }
}
