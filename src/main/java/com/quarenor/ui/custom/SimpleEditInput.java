package com.quarenor.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.ui.helper.ActivityHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/** Child of AbstractSimpleInput, used for Input which requires an EditText field **/

@EViewGroup(R.layout.custom_simple_input_edit)
public class SimpleEditInput extends AbstractSimpleInput {

	@ViewById(R.id.custom_adv_input_edittext)
	EditText mInputText;
	
	private String mDefaultHint;
	
	public SimpleEditInput(Context context) {
		super(context);
		// The hint is read once here but applied in updateViews, because mInputText is only bound
		// after the views are injected.
		mDefaultHint = Sentence.get(R.string.default_empty_field);
	}
	
	@Override
	@AfterViews
	public void updateViews() {
		super.updateViews();
		setHint(mDefaultHint);
		// The text watcher is attached only while the field has focus, so setText from select() on
		// an unfocused field doesn't report a change back.
		mInputText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				changeTextWatcher(hasFocus);
			}
		});
	}
	
	@Override
	public void select(Object data, String textToShow) {
		super.select(data, textToShow);
		// The watcher is detached during this setText so it doesn't call super.select again with
		// the text string as data, then reattached if the field has focus.
		changeTextWatcher(false);
		mInputText.setText(textToShow);
		changeTextWatcher(mInputText.hasFocus());
	}

	/** Watch when edittext is changed and fire super.select(string, string) on custom select **/
	protected void changeTextWatcher(boolean add) {
		if (!add) {
			mInputText.removeTextChangedListener(watcher);
		} else {
			mInputText.addTextChangedListener(watcher);
		}
	}
	
	private TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onTextChanges(s);
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		public void afterTextChanged(Editable s) {}
	};
	
	/** Triggers AbstractSimpleInput's super.select, indicating that something changed **/
	private void onTextChanges(CharSequence text) {
		// Changes are reported only while the field is focusable.
		if (mInputText.isFocusable()) {
			// Empty text clears the selection, with null data and null text.
			if (text.length() == 0) {
				super.select(null, null);
			} else {
				super.select(text.toString(), text.toString());
			}
		}
	}

	public void setHint(String hint) {
		mInputText.setHint(hint);
	}
	
	/** Redirect to onFocusChange using EditText logic **/
	@Override
	public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
		super.setOnFocusChangeListener(listener);
		// This replaces the listener set in updateViews, so it has to toggle the watcher too. The
		// caller receives the EditText as v, not this view.
		mInputText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				listener.onFocusChange(v, hasFocus);
				changeTextWatcher(hasFocus);
			}
		});
		// Also listen to IME actions when using soft keyboard
		mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Done is reported to the listener as a focus loss. Other actions return false and
				// keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					ActivityHelper.hideSoftKeyboard(getContext(), mInputText);
					listener.onFocusChange(v, false);
					handled = true;
				}
				return handled;
			}
		});
	}
	
}
