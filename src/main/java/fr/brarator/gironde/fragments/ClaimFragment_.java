/*
 * Supplies what ClaimFragment's annotations ask for: it inflates claim_fragment, looks up each
 * @ViewById field, attaches the three @Click listeners, then calls afterViews. onCreate registers
 * this instance with its own OnViewChangedNotifier, onViewCreated fires that notifier, and
 * onDestroyView clears the content view and every bound field. The builder produces the same
 * subclass, carrying its arguments.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimFragment_
    extends ClaimFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier so that init_ registers into this
        // fragment's notifier. Restoring the previous one afterwards keeps later registrations
        // elsewhere out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so any lookup in those windows
        // yields null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment.onCreateView returns null unless overridden, so the claim_fragment layout is
        // inflated here; a view supplied by the superclass would take priority.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.claim_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, unregistering from EventBus, before the fields are set to null.
        super.onDestroyView();
        contentView_ = null;
        add_claim_btn = null;
        mRootLayout = null;
        monitoring_claim = null;
        my_claims_history = null;
        AddClaimProgress = null;
        PendingClaimProgress = null;
        historyClaimProgress = null;
        pendingLayout = null;
        historicLayout = null;
        dashProgress = null;
        dashProgressHistory = null;
        historicText = null;
        pendingText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once per created view, so afterViews, the tab-title event and the
        // connectivity check repeat each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClaimFragment_.FragmentBuilder_ builder() {
        return new ClaimFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        add_claim_btn = ((LinearLayout) hasViews.findViewById(R.id.my_claims_add_new_claim));
        mRootLayout = ((LinearLayout) hasViews.findViewById(R.id.my_claims_root_layout));
        monitoring_claim = ((TextView) hasViews.findViewById(R.id.my_claims_monitoring_btn));
        my_claims_history = ((TextView) hasViews.findViewById(R.id.my_claims_history_btn));
        AddClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.addClaimProgress));
        PendingClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.PendingClaimProgress));
        historyClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.historyClaimProgress));
        pendingLayout = ((LinearLayout) hasViews.findViewById(R.id.pendingLayout));
        historicLayout = ((LinearLayout) hasViews.findViewById(R.id.historicLayout));
        dashProgress = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
        historicText = ((TextView) hasViews.findViewById(R.id.historicText));
        pendingText = ((TextView) hasViews.findViewById(R.id.pendingText));
        // Shares the id of dashProgress, so it gets that same view instead of a second lookup.
        dashProgressHistory = dashProgress;
        // A layout lacking one of these ids skips that listener instead of throwing.
        if (add_claim_btn!= null) {
            add_claim_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClaimFragment_.this.AddClaimbtnClicked();
                }

            });
        }
        if (pendingLayout!= null) {
            pendingLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClaimFragment_.this.MonitoringClaimClicked();
                }

            });
        }
        if (historicLayout!= null) {
            historicLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClaimFragment_.this.HistoryClaimClicked();
                }

            });
        }
        // Called last, so every field and listener is set before afterViews reads them.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClaimFragment_.FragmentBuilder_, ClaimFragment>
    {


        @Override
        public ClaimFragment build() {
            ClaimFragment_ fragment_ = new ClaimFragment_();
            // args is the bundle filled through FragmentBuilder's setters; the fragment reads it
            // later through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
