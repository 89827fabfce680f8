/*
 * Binds ClaimMonitorFragment to the claim_monitor_fragment layout and then starts it through
 * afterViews. onCreate registers this instance with its own OnViewChangedNotifier, and
 * onCreateView inflates the layout unless the superclass supplies a view. onViewCreated then fires
 * the notifier, and onViewChanged fills all twenty view fields, attaches the single click listener
 * and calls afterViews. onDestroyView drops the content view and the same twenty fields.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimMonitorFragment_
    extends ClaimMonitorFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ registers, then restores the previous one,
        // so the registration lands only here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups resolve only inside this fragment's own content view, and return null outside
        // the view's lifetime.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container is passed only for layout parameters.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.claim_monitor_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After super returns, all twenty bound fields are cleared so the destroyed view hierarchy
        // is not held.
        super.onDestroyView();
        contentView_ = null;
        mTitle = null;
        viewPager = null;
        mFollowsLabel = null;
        mFollows = null;
        mStatement = null;
        mComment = null;
        mCompanyName = null;
        mUgName = null;
        mUgAddress = null;
        mAvailability = null;
        mCcName = null;
        mCcPhone = null;
        mAttachmentsLabel = null;
        mAttachments = null;
        leftNav = null;
        rightNav = null;
        claimMonitorDetailsLayout = null;
        claimMonitorDetailsLayoutImg = null;
        quitusDialog = null;
        ttsImg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; build always returns a
     * ClaimMonitorFragment_.
     */
    public static ClaimMonitorFragment_.FragmentBuilder_ builder() {
        return new ClaimMonitorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from this layout leaves its field null, and afterViews can see that null.
        // action_bar_title is searched only inside this fragment's view, not the activity's.
        mTitle = ((TextView) hasViews.findViewById(R.id.action_bar_title));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.claim_monitor_pager));
        mFollowsLabel = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_follows_label));
        mFollows = ((ListView) hasViews.findViewById(R.id.claim_monitor_details_follows));
        mStatement = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_statement));
        mComment = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_comment));
        mCompanyName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_company_name));
        mUgName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_ug_name));
        mUgAddress = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_ug_address));
        mAvailability = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_availability));
        mCcName = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_cc_name));
        mCcPhone = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_cc_phone));
        mAttachmentsLabel = ((TextView) hasViews.findViewById(R.id.claim_monitor_details_attachments_label));
        mAttachments = ((ListView) hasViews.findViewById(R.id.claim_monitor_details_attachments));
        leftNav = ((ImageButton) hasViews.findViewById(R.id.left_nav));
        rightNav = ((ImageButton) hasViews.findViewById(R.id.right_nav));
        claimMonitorDetailsLayout = ((LinearLayout) hasViews.findViewById(R.id.claim_monitor_details));
        claimMonitorDetailsLayoutImg = ((ImageView) hasViews.findViewById(R.id.claim_monitor_details_img));
        quitusDialog = ((Button) hasViews.findViewById(R.id.claim_monitor_validate_quitus));
        ttsImg = ((ImageView) hasViews.findViewById(R.id.tts_img));
        {
            // The delete-file view is not stored in a field; it only receives a listener that
            // calls deleteAttachementFile.
            View view = hasViews.findViewById(R.id.claim_monitor_delete_file);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClaimMonitorFragment_.this.deleteAttachementFile();
                    }

                });
            }
        }
        // Runs after all fields are assigned, once per view creation.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClaimMonitorFragment_.FragmentBuilder_, ClaimMonitorFragment>
    {


        @Override
        public ClaimMonitorFragment build() {
            // Like ClaimFragment_'s builder, it instantiates the subclass so that views get bound.
            ClaimMonitorFragment_ fragment_ = new ClaimMonitorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
