/*
 * Subclass of ParametreFragment that inflates fragment_parametre, binds its @ViewById fields and
 * routes the three buttons to updateUserInfo, validateUserInfo and cancelInfo. onCreate first
 * registers the instance on its own notifier, then onCreateView keeps the root in contentView_.
 * onViewCreated triggers onViewChanged, which binds the fields, wires the buttons and then calls
 * afterViews. onDestroyView clears every binding, so the next view creation binds from scratch,
 * and builder() creates instances that carry arguments.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParametreFragment_
    extends ParametreFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Inflated root used by findViewById. It is null outside the span between onCreateView and
     * onDestroyView.
     */
    private View contentView_;
    /**
     * The only listener this notifier receives is this fragment, registered through init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration made by init_ reaches it, and
        // keeps the old one for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations elsewhere are not tied to this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null when no view exists yet or anymore, and the wiring in onViewChanged checks
        // for that.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_parametre is inflated only when the base class supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_parametre, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound widget after the base class teardown, and afterwards findViewById
        // returns null until a new view is created.
        super.onDestroyView();
        contentView_ = null;
        mRootView = null;
        smsCheck = null;
        mailCheck = null;
        updateInfo = null;
        validateInfo = null;
        updateProgress = null;
        validateInfoContainer = null;
        userName = null;
        userMail = null;
        imgUser = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source, so field binding happens only
        // once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ParametreFragment_ .FragmentBuilder_ builder() {
        return new ParametreFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts must match the widget types in fragment_parametre, and a missing id leaves its
        // field null.
        mRootView = ((RelativeLayout) hasViews.findViewById(R.id.parametreRootView));
        smsCheck = ((CheckBox) hasViews.findViewById(R.id.smsCheck));
        mailCheck = ((CheckBox) hasViews.findViewById(R.id.mailCheck));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        validateInfoContainer = ((LinearLayout) hasViews.findViewById(R.id.validate_change_params_container));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        // The cancel view is only wired to cancelInfo and is not kept in a field.
        View view_annuler_Info = hasViews.findViewById(R.id.annuler_Info);
        {
            // Each button gets its listener only when it is present in the layout.
            if (updateInfo!= null) {
                updateInfo.setOnClickListener(new View.OnClickListener() {


                    /**
                     * Called when the button is clicked, the view parameter is the view clicked.
                     * <p>
                     * For this to work, the view needs to be visible, enabled and clickable.
                     *
                     * @param view the button clicked.
                     */
                    @Override
                    public void onClick(View view) {
                        ParametreFragment_.this.updateUserInfo();
                    }
                });
            }
            if (validateInfo!= null) {
                validateInfo.setOnClickListener(new View.OnClickListener() {


                    /**
                     * Called when the button is clicked, the view parameter is the view clicked.
                     * <p>
                     * For this to work, the view needs to be visible, enabled and clickable.
                     *
                     * @param view the button clicked.
                     */
                    @Override
                    public void onClick(View view) {
                        ParametreFragment_.this.validateUserInfo();
                    }
                });
            }
            if (view_annuler_Info!= null) {
                view_annuler_Info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ParametreFragment_.this.cancelInfo();
                    }
                });
            }
        }
        // Called after binding and wiring, since afterViews reads the tenant into userName,
        // userMail, imgUser and the checkboxes.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ParametreFragment_ .FragmentBuilder_, ParametreFragment>
    {


        @Override
        public ParametreFragment build() {
            // Builds the subclass so that the binding above applies, and attaches the builder's
            // args bundle.
            ParametreFragment_ fragment_ = new ParametreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
