package com.quarenor.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the advanced input rows (AdvancedOpenInput, AdvancedTextInput, AdvancedToggleInput):
 * keeps the selected value, its text and title, and gives the children their shared text size and
 * colours. A value is valid once one is selected.
 */
public abstract class AbstractAdvancedInput extends LinearLayout {

	private static final float DEFAULT_FIELD_SIZE_SP = 16f;

	protected Object mValue;
	protected String mText;
	protected String mTitle;

	public AbstractAdvancedInput(Context context) {
		super(context);
	}

	public AbstractAdvancedInput(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Called once the child's views are bound. */
	public void updateViews() {
		setStyle(isValid());
	}

	/** The children colour their fields by validity and enabled state. */
	public void setStyle(boolean isValid) {
	}

	public void select(Object value, String text) {
		mValue = value;
		mText = text;
	}

	public void select(Object value, String text, String title) {
		mTitle = title;
		select(value, text);
	}

	public boolean isValid() {
		return mValue != null;
	}

	public float getDefaultFieldSize() {
		return DEFAULT_FIELD_SIZE_SP;
	}

	public int getDefaultTextColor() {
		return Color.BLACK;
	}

	public int getHintTextColor() {
		return Color.GRAY;
	}

	public int getDisabledTextColor() {
		return Color.LTGRAY;
	}
}
