/*
 * Extends AddClaimFragment to supply its layout, look up its views and attach two click handlers.
 * onCreate temporarily installs this instance's OnViewChangedNotifier and registers the fragment
 * on it. onViewCreated later fires that notifier, which calls onViewChanged to fill every view
 * field and then afterViews. onDestroyView drops the root view and all those fields once the
 * layout is gone. FragmentBuilder_ creates instances with their argument Bundle already set.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddClaimFragment_ extends AddClaimFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view returned by onCreateView. It is null before onCreateView and after onDestroyView,
     * and findViewById searches only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier and returns the old one. init_
        // registers with whichever notifier is current, so the swap must come first. Restoring
        // previousNotifier afterwards keeps later registrations elsewhere from landing on this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null instead of throwing when there is no content view yet or any more, so lookups
     * made outside the view lifetime yield null fields.
     */
    public View findViewById(int id) {
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may build its own view. Only when it returns null is the layout inflated,
        // with attachToRoot false so the fragment manager attaches it.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.addclaimfragment, container, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        // Calls super first so the base class still sees its views in its own onDestroyView, then
        // clears every reference so no view outlives the layout.
        super.onDestroyView();
        this.contentView_ = null;
        this.categoriesSpinner = null;
        this.typeSpinner = null;
        this.kindSpinner = null;
        this.reasonsSpinner = null;
        this.kindLabel = null;
        this.reasonLabel = null;
        this.typeLabel = null;
        this.catLabel = null;
        this.mGridView = null;
        this.mListView = null;
        this.mCalendarMonth = null;
        this.mRootView = null;
        this.mRecyclerView = null;
        this.mAttachedFileBtn = null;
        this.mCameraBtn = null;
        this.mValidateBtn = null;
        this.mCancelButoon = null;
        this.mTitle = null;
        this.mComment = null;
        this.comment = null;
        this.mCameraImg = null;
        this.removeFile = null;
        this.mAttachedFileName = null;
        this.mAttachedFileNameDialog = null;
        this.mAttachedFileLayout = null;
        this.mAvailabilityComment = null;
        this.layoutBorder = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls super before notifying. notifyViewChanged calls onViewChanged with this fragment
        // as HasViews, so every lookup goes through findViewById above against contentView_.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each lookup returns null when the id is not inside the content view, and casting null
     * succeeds, so absent views simply leave their field null.
     */
    public void onViewChanged(HasViews hasViews) {
        this.categoriesSpinner = (Spinner) hasViews.findViewById(R.id.add_claim_spinner_categories);
        this.typeSpinner = (Spinner) hasViews.findViewById(R.id.add_claim_spinner_types);
        this.kindSpinner = (Spinner) hasViews.findViewById(R.id.add_claim_spinner_kinds);
        this.reasonsSpinner = (Spinner) hasViews.findViewById(R.id.add_claim_spinner_reasons);
        this.kindLabel = (TextView) hasViews.findViewById(R.id.add_claim_spinner_kinds_label);
        this.reasonLabel = (TextView) hasViews.findViewById(R.id.add_claim_spinner_reasons_label);
        this.typeLabel = (TextView) hasViews.findViewById(R.id.add_claim_spinner_categories_label);
        this.catLabel = (TextView) hasViews.findViewById(R.id.add_claim_spinner_types_label);
        this.mGridView = (GridView) hasViews.findViewById(R.id.add_claim_calendar_gridView);
        this.mListView = (ListView) hasViews.findViewById(R.id.add_claim_calendar_listView);
        this.mCalendarMonth = (TextView) hasViews.findViewById(R.id.add_claim_calendar_month);
        this.mRootView = (RelativeLayout) hasViews.findViewById(R.id.addClaimRootView);
        this.mRecyclerView = (RecyclerView) hasViews.findViewById(R.id.add_claim_calendar_recyclerView);
        this.mAttachedFileBtn = (ImageButton) hasViews.findViewById(R.id.add_claim_attached_file_button);
        this.mCameraBtn = (ImageButton) hasViews.findViewById(R.id.add_claim_camera_button);
        this.mValidateBtn = (Button) hasViews.findViewById(R.id.add_claim_validate_btn);
        this.mCancelButoon = (Button) hasViews.findViewById(R.id.add_claim_cancel_btn);
        this.mTitle = (TextView) hasViews.findViewById(R.id.action_bar_title);
        this.mComment = (EditText) hasViews.findViewById(R.id.add_claim_comment);
        this.comment = (TextView) hasViews.findViewById(R.id.custom_confirmation_dialog_message);
        this.mCameraImg = (ImageView) hasViews.findViewById(R.id.add_claim_camera_img);
        this.removeFile = (ImageButton) hasViews.findViewById(R.id.add_claim_remove_file_btn);
        this.mAttachedFileName = (TextView) hasViews.findViewById(R.id.add_claim_attached_file_name);
        this.mAttachedFileNameDialog = (TextView) hasViews.findViewById(R.id.add_claim_attached_file_name_dialog);
        this.mAttachedFileLayout = (LinearLayout) hasViews.findViewById(R.id.add_claim_attached_file_layout);
        this.mAvailabilityComment = (EditText) hasViews.findViewById(R.id.add_claim_availability_comment);
        this.layoutBorder = (LinearLayout) hasViews.findViewById(R.id.layoutBorder);

        // Listeners are attached only when the button was found, which avoids a
        // NullPointerException for a layout without it.
        if (removeFile != null) {
            removeFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddClaimFragment_.this.deleteAttachementFile();
                }
            });
        }

        if (mCancelButoon != null) {
            mCancelButoon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddClaimFragment_.this.CancelClicked();
                }
            });
        }
        // Runs last, after all fields and both listeners are set, so afterViews can rely on them.
        afterViews();
    }

    /**
     * Typed as FragmentBuilder of AddClaimFragment, so callers see the base type while build
     * returns this subclass with its view wiring.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddClaimFragment> {
        public AddClaimFragment build() {
            AddClaimFragment_ fragment_ = new AddClaimFragment_();
            // args holds the Bundle collected by the builder, and it is attached before the
            // fragment is handed out, so it is available when onCreate runs.
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
