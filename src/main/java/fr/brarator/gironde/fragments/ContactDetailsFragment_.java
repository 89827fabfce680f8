/*
 * Concrete fragment that connects ContactDetailsFragment to its layout: it inflates
 * R.layout.contact_details, looks up each view field once the view exists, attaches click
 * listeners that call callContact, mailContact and showContactLocation, and then calls
 * setContactInfo. Binding runs through an OnViewChangedNotifier: onCreate registers this fragment
 * as listener, onViewCreated fires the notification, and onDestroyView drops every view reference.
 * New instances come from builder().
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactDetailsFragment_
    extends ContactDetailsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so the listener registration lands
        // on it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so lookups return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply a view; if it returns null the contact layout is inflated, not
        // attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.contact_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the content view and every bound view so the fragment keeps no reference to a
        // destroyed hierarchy; they are refilled on the next onViewChanged.
        contentView_ = null;
        this.avatar = null;
        this.name = null;
        this.hours = null;
        this.addressLabel = null;
        this.address = null;
        this.phone = null;
        this.callAction = null;
        this.mailAction = null;
        this.mapAction = null;
        this.mRootView = null;
        this.contactPhoneTitle = null;
        this.contactMailTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the fields and fills them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContactDetailsFragment_ .FragmentBuilder_ builder() {
        return new ContactDetailsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are re-read on every view creation, so they always point at the current
        // hierarchy.
        avatar = ((ImageView) hasViews.findViewById(R.id.contact_avatar));
        name = ((TextView) hasViews.findViewById(R.id.contact_name));
        hours = ((TextView) hasViews.findViewById(R.id.contact_hours));
        addressLabel = ((TextView) hasViews.findViewById(R.id.contact_address_label));
        address = ((TextView) hasViews.findViewById(R.id.contact_address));
        phone = ((TextView) hasViews.findViewById(R.id.contact_phone));
        callAction = ((Button) hasViews.findViewById(R.id.contact_phone_btn));
        mailAction = ((Button) hasViews.findViewById(R.id.contact_mail_btn));
        mapAction = ((Button) hasViews.findViewById(R.id.contact_map_btn));
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.contactDetailsRoot));
        contactPhoneTitle = ((TextView) hasViews.findViewById(R.id.contact_phone_title));
        contactMailTitle = ((TextView) hasViews.findViewById(R.id.contact_mail_title));
        {
            // A listener is attached only when the button exists in the layout.
            View view_callAction = hasViews.findViewById(R.id.contact_phone_btn);
            if (view_callAction!= null) {
                view_callAction.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ContactDetailsFragment_.this.callContact();
                    }

                }
                );
            }
        }
        {
            View view_mailAction = hasViews.findViewById(R.id.contact_mail_btn);
            if (view_mailAction!= null) {
                view_mailAction.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ContactDetailsFragment_.this.mailContact();
                    }

                }
                );
            }
        }
        {
            View view_mapAction = hasViews.findViewById(R.id.contact_map_btn);
            if (view_mapAction!= null) {
                view_mapAction.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ContactDetailsFragment_.this.showContactLocation();
                    }

                }
                );
            }
        }
        // Called last because it reads the fields bound above; it runs again whenever the view is
        // recreated, for example on returning from the back stack.
        setContactInfo();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ContactDetailsFragment_.FragmentBuilder_, ContactDetailsFragment>
    {


        @Override
        public ContactDetailsFragment build() {
            // Builds the concrete subclass so view binding happens, and passes on any arguments
            // collected by the builder.
            ContactDetailsFragment_ fragment_ = new ContactDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
