/*
 * Wires the rent receipts and maturity buttons of activity_my_documents to rentReceiptsClicked and
 * maturityNoticeClicked, then runs afterViews. onCreate registers the instance with its own
 * notifier and onViewCreated fires it; unlike the other screens, no view is stored in a field, so
 * onDestroyView has only the root to clear.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; MyDocumentFragment_.builder() creates it with arguments attached.
 */
public final class MyDocumentFragment_
    extends MyDocumentFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers statically with the current notifier, so this instance's notifier is
        // made current for it and the earlier one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null until onCreateView has stored a root and again after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // activity_my_documents is inflated only when the parent class supplies no view.
            contentView_ = inflater.inflate(R.layout.activity_my_documents, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is cleared, since the two buttons are held in locals inside onViewChanged
        // and not in fields.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Follows super so the root is set and onViewChanged can find both buttons.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyDocumentFragment_.FragmentBuilder_ builder() {
        return new MyDocumentFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Plain View lookups with no cast: only a click listener is needed, so any view type with
        // these ids works.
        View view_rentReceiptsBtn = hasViews.findViewById(R.id.rentReceiptsBtn);
        View view_maturityBtn = hasViews.findViewById(R.id.maturityBtn);
        // A missing id yields null and that button is simply left without a handler.
        if (view_rentReceiptsBtn!= null) {
            view_rentReceiptsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyDocumentFragment_.this.rentReceiptsClicked();
                }
            }
            );
        }
        if (view_maturityBtn!= null) {
            view_maturityBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyDocumentFragment_.this.maturityNoticeClicked();
                }
            }
            );
        }
        // Runs after both handlers are attached.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyDocumentFragment_.FragmentBuilder_, MyDocumentFragment>
    {

        @Override
        public MyDocumentFragment build() {
            // Builds the subclass so the wiring above takes place, with the builder's arguments
            // set on it.
            MyDocumentFragment_ fragment_ = new MyDocumentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
