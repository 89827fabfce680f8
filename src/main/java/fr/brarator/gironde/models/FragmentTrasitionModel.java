package fr.brarator.gironde.models;

import android.view.View;

/**
 * Shared element of a fragment transition: the view and the transition name it takes.
 */
public class FragmentTrasitionModel {

    private View view;
    private String transitionName;

    /**
     * The transition name pairs this view with the view of the same name in the incoming fragment.
     */
    public FragmentTrasitionModel(View view, String transitionName) {
        this.view = view;
        this.transitionName = transitionName;
    }

    public View getView() {
        return view;
    }

    public String getTransitionName() {
        return transitionName;
    }
}
