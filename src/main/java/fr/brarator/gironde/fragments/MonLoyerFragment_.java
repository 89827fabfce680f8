/*
 * Binds the rent screen's views from mon_loyer_fragment — payment list, status text, RecyclerView,
 * contract spinner, balance, debit and payment mode texts, payment button and root layout — wires
 * the payment button to paymentBtnClicked and then runs afterViews. onCreate registers the
 * instance with its own notifier, onViewCreated fires it, and onDestroyView clears all nine
 * fields.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; MonLoyerFragment_.builder() creates it with arguments attached.
 */
public final class MonLoyerFragment_
    extends MonLoyerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ is static and targets the current notifier, so this
        // instance's notifier is made current around it and the previous one put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null, which then lands in the
        // fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The mon_loyer_fragment layout is used only when the parent class returned no view.
            contentView_ = inflater.inflate(R.layout.mon_loyer_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old view tree; the fields are assigned again the next time a view is
        // created.
        contentView_ = null;
        currentPaymentList = null;
        payment_status = null;
        recycler_view = null;
        contratSpinner = null;
        balanceLabel = null;
        debitValue = null;
        paymentMode = null;
        payment_btn = null;
        rootLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super runs first, then the notifier calls onViewChanged with this fragment as the source
        // of lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MonLoyerFragment_.FragmentBuilder_ builder() {
        return new MonLoyerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        currentPaymentList = ((ListView) hasViews.findViewById(R.id.current_payment_list));
        payment_status = ((TextView) hasViews.findViewById(R.id.payment_status));
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        contratSpinner = ((AppCompatSpinner) hasViews.findViewById(R.id.contratSpinner));
        balanceLabel = ((TextView) hasViews.findViewById(R.id.balanceLabel));
        debitValue = ((TextView) hasViews.findViewById(R.id.debitValue));
        paymentMode = ((TextView) hasViews.findViewById(R.id.paymentMode));
        payment_btn = ((Button) hasViews.findViewById(R.id.payment_btn));
        // The field rootLayout is bound to the view with id monLoyerRootLayout, so renaming that
        // id in the layout must be matched here.
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.monLoyerRootLayout));
        // Attached only when the button was found, so a layout without it yields no handler and no
        // failure here.
        if (payment_btn!= null) {
            payment_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MonLoyerFragment_.this.paymentBtnClicked();
                }
            }
            );
        }
        // Runs once all nine fields are set and the payment handler is attached.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MonLoyerFragment_.FragmentBuilder_, MonLoyerFragment>
    {

        @Override
        public MonLoyerFragment build() {
            // Builds the subclass that does the binding and hands it the builder's argument
            // Bundle.
            MonLoyerFragment_ fragment_ = new MonLoyerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
