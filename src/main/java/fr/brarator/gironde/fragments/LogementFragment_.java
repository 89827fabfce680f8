/*
 * Subclass that gives LogementFragment its views through the AndroidAnnotations notifier
 * mechanism. onCreate registers this object on its own OnViewChangedNotifier, and onCreateView
 * inflates fragment_logement. onViewCreated then fires the notifier, which calls onViewChanged to
 * look up every annotated view by id and then afterViews. onDestroyView drops the root and every
 * view reference. FragmentBuilder_ creates instances with an arguments bundle.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogementFragment_
    extends LogementFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in so that init_ registers this object on it. The
        // previous notifier is restored afterwards so that other components being created are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, since the root is only
        // held between those calls.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment.onCreateView returns null by default, so the layout is inflated here.
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_logement, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are cleared so this fragment does not hold on to the destroyed view
        // hierarchy. They are looked up again in onViewChanged the next time a view is created.
        contentView_ = null;
        moduleValue = null;
        adresseValue = null;
        dateSignValue = null;
        dateEntreeSignValue = null;
        surfaceValue = null;
        surfaceSeparator = null;
        surfaceTitle = null;
        loyerValue = null;
        chargeValue = null;
        garantieValue = null;
        garantieSeparator = null;
        garantieTitle = null;
        chargeSeparator = null;
        chargeTitle = null;
        imgTitle = null;
        contratSpinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here calls onViewChanged only after the view exists, so findViewById
        // can reach contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LogementFragment_.FragmentBuilder_ builder() {
        return new LogementFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        moduleValue = ((TextView) hasViews.findViewById(R.id.moduleValue));
        adresseValue = ((TextView) hasViews.findViewById(R.id.adresseValue));
        dateSignValue = ((TextView) hasViews.findViewById(R.id.dateSignValue));
        dateEntreeSignValue = ((TextView) hasViews.findViewById(R.id.dateEntreeSignValue));
        surfaceValue = ((TextView) hasViews.findViewById(R.id.surfaceValue));
        surfaceSeparator = (hasViews.findViewById(R.id.surface_separator));
        surfaceTitle = ((TextView) hasViews.findViewById(R.id.surfaceTitle));
        loyerValue = ((TextView) hasViews.findViewById(R.id.loyerValue));
        chargeValue = ((TextView) hasViews.findViewById(R.id.chargeValue));
        garantieValue = ((TextView) hasViews.findViewById(R.id.garantieValue));
        garantieSeparator = (hasViews.findViewById(R.id.garantieSeparator));
        garantieTitle = ((TextView) hasViews.findViewById(R.id.garantieTitle));
        chargeSeparator = (hasViews.findViewById(R.id.chargeSeparator));
        chargeTitle = ((TextView) hasViews.findViewById(R.id.chargeTitle));
        imgTitle = ((ImageView) hasViews.findViewById(R.id.imgTitle));
        contratSpinner = ((Spinner) hasViews.findViewById(R.id.contratSpinner));
        // afterViews runs only after every field has been assigned, because it uses the spinner
        // and text views straight away.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LogementFragment_.FragmentBuilder_, LogementFragment>
    {


        @Override
        public LogementFragment build() {
            LogementFragment_ fragment_ = new LogementFragment_();
            // The builder's args bundle becomes the fragment arguments. afterViews reads the
            // "spinnerPosition" and "LS" keys from it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
