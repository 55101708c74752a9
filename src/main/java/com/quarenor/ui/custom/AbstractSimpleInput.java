package com.quarenor.ui.custom;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the simple input rows (SimpleEditInput, SimpleOpenInput): keeps the selected data and the
 * text shown for it; the children show the text in their own field.
 */
public abstract class AbstractSimpleInput extends LinearLayout {

	protected Object mSelectedData;
	protected String mSelectedText;

	public AbstractSimpleInput(Context context) {
		super(context);
	}

	/** Called once the child's views are bound. */
	public void updateViews() {
	}

	/** Null data and text clear the selection. */
	public void select(Object data, String textToShow) {
		mSelectedData = data;
		mSelectedText = textToShow;
	}

	public Object getSelectedData() {
		return mSelectedData;
	}
}
