/*
 * Extends MyMaturityNotice to bind its spinner, list, switch, image, empty-state text and layout
 * from the inflated view and then call afterViews; no click listeners are set. The fragment
 * registers with its own OnViewChangedNotifier in onCreate and keeps the root view in contentView_
 * from onCreateView. It fires the notifier in onViewCreated, and onViewChanged then resolves each
 * id through the overridden findViewById. After onDestroyView all six fields and the root stay
 * null until a new view is bound.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; MyMaturityNotice_.builder() creates it with arguments attached.
 */
public final class MyMaturityNotice_
    extends MyMaturityNotice
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier and returns the old one; init_ must
        // run between the swap and the restore so that the fragment lands in its own notifier
        // rather than in whatever was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Any lookup while no view exists returns null, so nothing can be bound to a removed
        // hierarchy.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_maturity_notice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mSpinner = null;
        mListView = null;
        mSwitch = null;
        downloadListImg = null;
        emptyElement = null;
        layoutAbonnementAvisEcheance = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified after super.onViewCreated, so the fields are still null while the superclass's
        // onViewCreated runs and are filled only afterwards.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyMaturityNotice_.FragmentBuilder_ builder() {
        return new MyMaturityNotice_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSpinner = ((Spinner) hasViews.findViewById(R.id.documents_maturity_notice_spinner));
        mListView = ((ListView) hasViews.findViewById(R.id.list_avis_echeance));
        mSwitch = ((Switch) hasViews.findViewById(R.id.abonnement_avis_echeance));
        downloadListImg = ((ImageView) hasViews.findViewById(R.id.adapter_download_list_img));
        emptyElement = ((TextView) hasViews.findViewById(R.id.emptyElement));
        layoutAbonnementAvisEcheance = ((RelativeLayout) hasViews.findViewById(R.id.layoutAbonnementAvisEcheance));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyMaturityNotice_.FragmentBuilder_, MyMaturityNotice>
    {

        @Override
        public MyMaturityNotice build() {
            MyMaturityNotice_ fragment_ = new MyMaturityNotice_();
            // The declared return type is the base class, but the instance is this subclass, so
            // both the builder's arguments and the view binding apply.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
