/*
 * Extends the payment dialog so its layout views are bound and its buttons wired without
 * hand-written lookups. onCreate registers the instance with its own notifier, onViewCreated fires
 * it, and onViewChanged fills the fields, attaches the pay and cancel handlers and runs
 * afterViews; onDestroyView clears every bound field again.
 */
package fr.brarator.gironde.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; PaymentDialog_.builder() creates it with arguments attached.
 */
public final class PaymentDialog_
    extends PaymentDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; null before it and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and registers with whichever notifier is
        // current, so this instance's notifier is installed before init_ and the previous one
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups made before the view exists or after it is destroyed return null instead of
        // failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates payment_dialog only when the parent class returned no view; attachToRoot is
        // false because the fragment host adds the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.payment_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references so the discarded view tree is not kept while the dialog object
        // lives on; a new view rebinds them.
        contentView_ = null;
        payment_layout = null;
        currentPaymentList = null;
        ed_montant = null;
        waiting_for_payment = null;
        payment_status = null;
        payment_webView = null;
        cancel = null;
        pay = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, once onCreateView has set the root, and triggers onViewChanged with
        // this object as the lookup source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PaymentDialog_.FragmentBuilder_ builder() {
        return new PaymentDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        payment_layout = ((RelativeLayout) hasViews.findViewById(R.id.payment_layout));
        currentPaymentList = ((ListView) hasViews.findViewById(R.id.current_payment_list));
        ed_montant = ((EditText) hasViews.findViewById(R.id.ed_montant));
        waiting_for_payment = ((ProgressBar) hasViews.findViewById(R.id.waiting_for_payment));
        payment_status = ((TextView) hasViews.findViewById(R.id.payment_status));
        payment_webView = ((WebView) hasViews.findViewById(R.id.payment_webView));
        cancel = ((Button) hasViews.findViewById(R.id.cancel));
        pay = ((Button) hasViews.findViewById(R.id.pay));
        // A lookup that finds nothing yields null, so the handler is attached only when the button
        // is in the layout.
        if (pay!= null) {
            pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentDialog_.this.payCLicked();
                }
            }
            );
        }
        if (cancel!= null) {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentDialog_.this.cancelCLicked();
                }
            }
            );
        }
        // Called last, so afterViews sees every field bound and both handlers in place.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PaymentDialog_.FragmentBuilder_, PaymentDialog>
    {

        @Override
        public PaymentDialog build() {
            // Builds the subclass although the declared type is the parent, since only the
            // subclass does the binding; args is the builder's Bundle.
            PaymentDialog_ fragment_ = new PaymentDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
