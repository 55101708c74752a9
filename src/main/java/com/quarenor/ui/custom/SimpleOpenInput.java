/*
 * Shows the current choice in a TextView on top of AbstractSimpleInput's selection logic.
 * updateViews runs once the TextView has been found and sets its starting text. select passes the
 * choice to the parent first and then shows textToShow.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/** Child of AbstractSimpleInput, used for Input which requires a TextView field **/

@EViewGroup(R.layout.custom_simple_input_open)
public class SimpleOpenInput extends AbstractSimpleInput {
	
	@ViewById(R.id.custom_adv_input_open)
	TextView mOpen;
	
	private String mDefaultHint;
	
	public SimpleOpenInput(Context context) {
		super(context);
	}
	
	@Override
	@AfterViews
	public void updateViews() {
		super.updateViews();
		mOpen.setText(mDefaultHint);
	}
	
	@Override
	public void select(Object data, String textToShow) {
		super.select(data, textToShow);
		mOpen.setText(textToShow);
	}
	
}
