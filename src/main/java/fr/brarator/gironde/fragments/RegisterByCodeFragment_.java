/*
 * Extends RegisterByCodeFragment to bind its code field, progress layout, message text and
 * validate button, wire two clicks and then call afterViews. onCreate registers the fragment with
 * its private OnViewChangedNotifier, and onCreateView stores the root view. onViewCreated triggers
 * that notifier so that onViewChanged resolves ids through the overridden findViewById. The
 * validate button calls validateClicked, and a view with id button calls backButtonClicked.
 * onDestroyView clears the four fields and the root.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; RegisterByCodeFragment_.builder() creates it with arguments attached.
 */
public final class RegisterByCodeFragment_
    extends RegisterByCodeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before onCreate, so registrations made later by
        // other components do not reach this fragment's notifier.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.register_by_code_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        codeEditext = null;
        dashProgress = null;
        msgError = null;
        registrationValidateBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RegisterByCodeFragment_.FragmentBuilder_ builder() {
        return new RegisterByCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        codeEditext = ((EditText) hasViews.findViewById(R.id.code_edittext));
        dashProgress = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
        // msgError is bound to the view with id message_activation; field names and ids differ
        // here, so a layout change must keep the id, not the field name.
        msgError = ((TextView) hasViews.findViewById(R.id.message_activation));
        registrationValidateBtn = ((Button) hasViews.findViewById(R.id.validateRegistration));
        // The back button gets no field: it is looked up into a local only to attach its listener,
        // so nothing of it is left to clear in onDestroyView.
        View view_button = hasViews.findViewById(R.id.button);
        if (view_button!= null) {
            view_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterByCodeFragment_.this.backButtonClicked();
                }
            }
            );
        }
        // Each listener is attached only when its view was found; a layout without one of these
        // ids leaves that click unhandled, with no error.
        if (registrationValidateBtn!= null) {
            registrationValidateBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterByCodeFragment_.this.validateClicked();
                }
            }
            );
        }
        // Called after both listeners are set, so afterViews runs with every field assigned and
        // the clicks already wired.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegisterByCodeFragment_.FragmentBuilder_, RegisterByCodeFragment>
    {

        @Override
        public RegisterByCodeFragment build() {
            RegisterByCodeFragment_ fragment_ = new RegisterByCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
