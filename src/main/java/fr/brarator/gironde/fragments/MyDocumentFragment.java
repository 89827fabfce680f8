/*
 * Shows the documents menu: it sets the tab title, and its two buttons post a ChangeFragment event
 * that opens the rent-receipts screen or the maturity-notice screen.
 */
package fr.brarator.gironde.fragments;

import android.support.v4.app.Fragment;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.activity_my_documents)
public class MyDocumentFragment extends Fragment {

    @AfterViews
    public void afterViews() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_documents_activity_title));

    }

    /**
     * The new screen is shown by whichever subscriber handles ChangeFragment, not by this
     * fragment.
     */
    @Click(R.id.rentReceiptsBtn)
    public void rentReceiptsClicked(){
        RentReceiptsFragment_ RentReceiptsFragment = new RentReceiptsFragment_();
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RentReceiptsFragment));
    }
    @Click(R.id.maturityBtn)
    public void maturityNoticeClicked(){
        MyMaturityNotice_ maturityNoticeFragment = new MyMaturityNotice_();
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(maturityNoticeFragment));
    }
}
