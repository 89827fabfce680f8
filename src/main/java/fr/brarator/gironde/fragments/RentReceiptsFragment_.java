/*
 * Extends RentReceiptsFragment to bind ten views of the receipts layout, among them a grid, a
 * spinner, a year label, two year buttons and a download button, and then calls afterViews; no
 * listener is set in this class. onCreate registers the fragment with its private
 * OnViewChangedNotifier, and onCreateView keeps the root view. onViewCreated fires the notifier so
 * that onViewChanged resolves each id on that root.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; RentReceiptsFragment_.builder() creates it with arguments attached.
 */
public final class RentReceiptsFragment_
    extends RentReceiptsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as current around init_ and super.onCreate, and puts
        // the prior one back once they return.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups outside the span between onCreateView and onDestroyView return null rather than
        // searching a detached hierarchy.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the superclass builds no view: fragment_documents_receipts is inflated
            // with attachToRoot false because the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_documents_receipts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Every field bound in onViewChanged is cleared here, so the destroyed view tree is not
        // kept alive while the fragment waits to create a new view.
        gridView = null;
        mRootView = null;
        mFilesList = null;
        mDownloadDocuement = null;
        mSpinner = null;
        mScrollViewRent = null;
        mYear = null;
        mNextYearBtn = null;
        mPrevYearBtn = null;
        mdownloadFromCalendar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RentReceiptsFragment_.FragmentBuilder_ builder() {
        return new RentReceiptsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast expects its id to be of the shown widget type; a mismatch throws
        // ClassCastException, while a missing id simply leaves the field null.
        gridView = ((GridView) hasViews.findViewById(R.id.gridview));
        mRootView = ((LinearLayout) hasViews.findViewById(R.id.receiptRootView));
        mFilesList = ((ListView) hasViews.findViewById(R.id.documents_receipts_files_list));
        mDownloadDocuement = ((ListView) hasViews.findViewById(R.id.documents_receipts_files_list));
        mSpinner = ((Spinner) hasViews.findViewById(R.id.documents_receipts_contrats_spinner));
        mScrollViewRent = ((ScrollView) hasViews.findViewById(R.id.documents_receipts_body));
        mYear = ((TextView) hasViews.findViewById(R.id.documents_receipts_year));
        mNextYearBtn = ((ImageButton) hasViews.findViewById(R.id.documents_receipts_next_year_btn));
        mPrevYearBtn = ((ImageButton) hasViews.findViewById(R.id.documents_receipts_prev_year_btn));
        mdownloadFromCalendar = ((Button) hasViews.findViewById(R.id.documents_receipts_download_btn));
        // Runs once all ten fields are assigned, so it can read any of them.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RentReceiptsFragment_.FragmentBuilder_, RentReceiptsFragment>
    {

        @Override
        public RentReceiptsFragment build() {
            RentReceiptsFragment_ fragment_ = new RentReceiptsFragment_();
            // The builder's args bundle becomes the fragment's arguments, which the platform keeps
            // when it recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
