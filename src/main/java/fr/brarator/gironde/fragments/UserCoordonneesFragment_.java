/*
 * Subclass that supplies the layout inflation, view binding and click wiring requested by the
 * annotations on UserCoordonneesFragment. onCreate registers it on its own OnViewChangedNotifier;
 * after the view exists, onViewCreated fires that notifier. onViewChanged then looks up each view,
 * attaches the three click listeners and finally calls afterView. onDestroyView clears the content
 * view and every bound field, and the nested builder creates instances with arguments.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCoordonneesFragment_
    extends UserCoordonneesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Backs findViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this fragment's notifier the current one so init_ registers the
        // listener on it, then restores the previous notifier for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups made outside the view's lifetime return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class returns no view here, so the annotated layout is inflated; attachToRoot
        // is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_coordonnees, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the base onDestroyView still runs with the fields set; nulling
        // drops references to the destroyed views.
        contentView_ = null;
        aRootView = null;
        userName = null;
        userMail = null;
        domicileValue = null;
        bureauValue = null;
        mobileValue = null;
        updateInfo = null;
        validateInfo = null;
        updateProgress = null;
        validateLayout = null;
        imgUser = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once for each newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids give null fields; the listener blocks below guard only the three buttons.
        aRootView = ((LinearLayout) hasViews.findViewById(R.id.userCoordoneesRoot));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        domicileValue = ((EditText) hasViews.findViewById(R.id.domicileValue));
        bureauValue = ((EditText) hasViews.findViewById(R.id.bureauValue));
        mobileValue = ((EditText) hasViews.findViewById(R.id.mobileValue));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        validateInfo = ((Button) hasViews.findViewById(R.id.validateInfo));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        validateLayout = ((LinearLayout) hasViews.findViewById(R.id.validate_layout));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        View view_annuler_Info = hasViews.findViewById(R.id.annuler_Info);
        if (updateInfo!= null) {
            updateInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCoordonneesFragment_.this.updateUserInfo();
                }
            });
        }
        if (view_annuler_Info!= null) {
            view_annuler_Info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCoordonneesFragment_.this.annulerClick();
                }
            });
        }
        if (validateInfo!= null) {
            validateInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCoordonneesFragment_.this.validateUserInfo();
                }
            });
        }
        // Called last because afterView reads the fields bound just above.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserCoordonneesFragment>
    {


        @Override
        public UserCoordonneesFragment build() {
            // Returns this subclass so the binding above applies; args are those collected by the
            // builder.
            UserCoordonneesFragment_ fragment_ = new UserCoordonneesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
