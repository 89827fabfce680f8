/*
 * Extends MyInfoFragment to bind five views of its layout, send clicks on the user image to
 * updateUserImg and then run afterViews. onCreate registers the fragment with a private
 * OnViewChangedNotifier, and onCreateView stores the root in contentView_. onViewCreated fires
 * that notifier so that onViewChanged looks the views up through findViewById on that root.
 * onDestroyView clears every bound field along with the root.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; MyInfoFragment_.builder() creates it with arguments attached.
 */
public final class MyInfoFragment_
    extends MyInfoFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view; attachToRoot is false because the
            // fragment manager adds the returned view to the container itself, and the container
            // only provides layout parameters.
            contentView_ = inflater.inflate(R.layout.fragment_my_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the bound fields after super.onDestroyView keeps no reference to the old
        // hierarchy while the fragment instance outlives its view, for example on the back stack;
        // the next onViewChanged binds fresh ones.
        recycler_view = null;
        updateInfo = null;
        userImg = null;
        userName = null;
        userMail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyInfoFragment_.FragmentBuilder_ builder() {
        return new MyInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        userImg = ((ImageView) hasViews.findViewById(R.id.userImg));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        // A layout without the userImg id leaves the field null, so the listener is attached only
        // when the view exists; a view of another type would make the cast above throw
        // ClassCastException.
        if (userImg!= null) {
            userImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyInfoFragment_.this.updateUserImg();
                }
            }
            );
        }
        // Runs last so that afterViews sees every field and the image click listener already set.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyInfoFragment_.FragmentBuilder_, MyInfoFragment>
    {

        @Override
        public MyInfoFragment build() {
            MyInfoFragment_ fragment_ = new MyInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
