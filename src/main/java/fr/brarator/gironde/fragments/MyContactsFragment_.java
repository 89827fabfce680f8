/*
 * Binds the caretaker, manager and agency buttons, the progress layout and the root
 * CoordinatorLayout of fragment_my_contacts, wires each button to its own contact handler and then
 * calls loadContactData rather than afterViews. onCreate registers the instance with its own
 * notifier, onViewCreated fires it, and onDestroyView clears the five fields so the next view is
 * bound afresh.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.CoordinatorLayout;
import android.widget.Button;
import android.widget.LinearLayout;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; MyContactsFragment_.builder() creates it with arguments attached.
 */
public final class MyContactsFragment_
    extends MyContactsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ is static and goes to the current notifier, hence this instance's
        // notifier is installed before it and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while there is no root view, so early or late lookups produce null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only if the parent class returned no view; attachToRoot is false because
            // the host attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_my_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the fields lets the destroyed view tree be released while the fragment object
        // remains.
        contentView_ = null;
        caretaker = null;
        manager = null;
        agency = null;
        dash_progress = null;
        mRootView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after super so the root stored in onCreateView is there for the lookups in
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyContactsFragment_.FragmentBuilder_ builder() {
        return new MyContactsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        caretaker = ((Button) hasViews.findViewById(R.id.my_contacts_caretaker_btn));
        manager = ((Button) hasViews.findViewById(R.id.my_contacts_manager_btn));
        agency = ((Button) hasViews.findViewById(R.id.my_contacts_agency_btn));
        dash_progress = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
        // The root is bound from the view with id myContactsRoot, a CoordinatorLayout, so the cast
        // fails if that id names another type.
        mRootView = ((CoordinatorLayout) hasViews.findViewById(R.id.myContactsRoot));
        // Each button gets its handler only if found; the three checks are independent, so one
        // missing button leaves the other two wired.
        if (caretaker!= null) {
            caretaker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyContactsFragment_.this.goToCaretakerContact();
                }
            }
            );
        }
        if (agency!= null) {
            agency.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyContactsFragment_.this.goToAgencyContact();
                }
            }
            );
        }
        if (manager!= null) {
            manager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyContactsFragment_.this.goToManagerContact();
                }
            }
            );
        }
        // The last step here is loadContactData, run once every field is set and all three
        // handlers are attached.
        loadContactData();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyContactsFragment_.FragmentBuilder_, MyContactsFragment>
    {

        @Override
        public MyContactsFragment build() {
            // The subclass is built so the bindings happen, and the builder's arguments are
            // attached before it is returned.
            MyContactsFragment_ fragment_ = new MyContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
