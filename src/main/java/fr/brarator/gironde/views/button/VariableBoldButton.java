/*
 * A Button whose every constructor applies the shared bold typeface held by the Application
 * singleton. Layout-editor previews (isInEditMode) skip it and keep the default font.
 */
package fr.brarator.gironde.views.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import fr.brarator.gironde.Application;

public class VariableBoldButton extends Button {

    public VariableBoldButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            setTypeFace();
        }
    }

    public VariableBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeFace();
        }
    }

    public VariableBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeFace();
        }
    }

    /**
     * Each constructor calls this only after super has finished building the view.
     */
    private void setTypeFace() {
        this.setTypeface(Application.getInstance().getVariableBoldFont());
    }

}
