/*
 * A TextView given the same shared bold typeface as VariableBoldButton, set in each constructor.
 * Layout-editor previews skip it and keep the default font.
 */
package fr.brarator.gironde.views.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fr.brarator.gironde.Application;

public class VariableBoldTexttView extends TextView {

	public VariableBoldTexttView(Context context) {
		super(context);
		if (!isInEditMode()) {
			setTypeFace();
		}
	}

	public VariableBoldTexttView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			setTypeFace();
		}
	}

	public VariableBoldTexttView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			setTypeFace();
		}
	}

	private void setTypeFace() {
		this.setTypeface(Application.getInstance().getVariableBoldFont());
	}
}
