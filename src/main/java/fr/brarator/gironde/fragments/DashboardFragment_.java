/*
 * Subclass that binds the dashboard's views and click handlers and then starts the dashboard's own
 * setup. onCreate registers it as a listener on a notifier owned by this instance, and
 * onCreateView inflates fragment_dashboard when the superclass gives no view. onViewCreated fires
 * that notifier, so onViewChanged looks up each view by id, attaches click listeners that forward
 * to the superclass handlers, and finally calls afterViews. onDestroyView clears every view
 * reference after the superclass has unregistered from the bus.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardFragment_
    extends DashboardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so only this fragment is told when its own view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so that init_ registers on it, then restores the
        // previous one so other components registering later are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment.onCreateView returns null by default, so the dashboard layout is inflated here
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first, so it unregisters from the bus while the references are still
        // set; then the views are released.
        super.onDestroyView();
        contentView_ = null;
        coordinatorLayout = null;
        contratSpinner = null;
        userName = null;
        numContrat = null;
        balance = null;
        balanceValue = null;
        paymentTitle = null;
        userImg = null;
        containerLayout = null;
        payment_btn = null;
        btn_Socom = null;
        dashProgress = null;
        paymentLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so the lookups find their targets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * An alternative to newInstance that lets arguments be set before the fragment is built.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null here, and the click wiring below skips any null view.
        coordinatorLayout = ((CoordinatorLayout) hasViews.findViewById(R.id.coordinatorLayout));
        contratSpinner = ((AppCompatSpinner) hasViews.findViewById(R.id.contratSpinner));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        numContrat = ((TextView) hasViews.findViewById(R.id.numContrat));
        balance = ((TextView) hasViews.findViewById(R.id.balance));
        balanceValue = ((TextView) hasViews.findViewById(R.id.balance_value));
        paymentTitle = ((TextView) hasViews.findViewById(R.id.payment_title));
        userImg = ((ImageView) hasViews.findViewById(R.id.userImg));
        containerLayout = ((RelativeLayout) hasViews.findViewById(R.id.containerLayout));
        payment_btn = ((Button) hasViews.findViewById(R.id.payment_btn));
        btn_Socom = ((Button) hasViews.findViewById(R.id.socity_btn));
        dashProgress = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
        paymentLayout = ((RelativeLayout) hasViews.findViewById(R.id.payment_layout));
        {
            View view = hasViews.findViewById(R.id.myFolder);
            View view_myClaims = hasViews.findViewById(R.id.myClaims);
            View view_myDoc = hasViews.findViewById(R.id.myDoc);
            View view_contacts = hasViews.findViewById(R.id.contacts);
            // Each listener forwards to the matching handler in the superclass and is attached
            // only when its view was found.
            if (payment_btn != null) {
                payment_btn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.paymentClicked();
                    }

                });
            }
            if (btn_Socom != null) {
                btn_Socom.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.socom();
                    }

                });
            }
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.myFolderClicked();
                    }

                });
            }

            if (view_myClaims!= null) {
                view_myClaims.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.myClaimsClicked();
                    }

                });
            }

            if (view_myDoc!= null) {
                view_myDoc.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.myDocClicked();
                    }

                });
            }

            if (view_contacts!= null) {
                view_contacts.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.myContactsClicked();
                    }

                });
            }
        }
        // Runs last, after every field is bound, because loadData and initView use dashProgress,
        // paymentLayout and the other views.
        afterViews();
    }

    /**
     * Builds the subclass with the arguments collected by the builder, so binding and click wiring
     * still happen.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DashboardFragment>
    {


        @Override
        public DashboardFragment build() {
            DashboardFragment_ fragment_ = new DashboardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
