package fr.brarator.gironde.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Page of the claims pager that is drawn at a scale, smaller when it is not the current page.
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales both axes by the same factor about the view's pivot, which is the centre by default.
     * 1 is full size, and 0.8 draws the page at 80%.
     */
    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
