/*
 * Search box for network people. Once the text is longer than two characters, each change
 * schedules a network people query through the API helper, run on the UI thread 300 ms later.
 * Pressing search on the keyboard clears the input and hides the keyboard, and stopping the
 * fragment clears it too. Typed text survives recreation: onSaveInstanceState stores it, onCreate
 * reads it back, and onComplete puts it into the field before the text watcher is attached.
 */
package com.quarenor.ui.messages;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.quarenor.R;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetNetworkPeopleListExecutor;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.ActivityHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_searcher)
public class SearcherFragment extends TwooFragment {

	@ViewById(R.id.searcher_input)
	EditText mInput;

	/**
	 * Holds text restored from saved state until the views exist; resetInput empties it again.
	 */
	private String mCurrentInput = "";

	private int mQueryRequestId;

	@ViewById(R.id.searcher_box)
	LinearLayout mBox;

	private OnEditorActionListener mOnEditorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Only the search action is consumed; returning false for any other action leaves it
			// to the default editor handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				resetInput();
				ActivityHelper.hideSoftKeyboard(getActivity());

				handled = true;
			}
			return handled;
		}
	};

	private TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String input = mInput.getText().toString();
			// Reads the whole field rather than the changed span. For example, "ab" sends nothing
			// and "abc" queries "abc", and every further keystroke schedules its own query.
			if (input.length() > 2) {
				query(input);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@AfterViews
	public void onComplete() {
		if (mCurrentInput != null && mCurrentInput.length() > 0) {
			// Restored before the watcher is added below, so putting the saved text back does not
			// itself start a query.
			mInput.setText(mCurrentInput);
		}
		mInput.setOnEditorActionListener(mOnEditorActionListener);
		mInput.addTextChangedListener(mWatcher);
		ActivityHelper.showSoftKeyboard(getActivity(), mInput);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String s = savedInstanceState.getString("input");
			if (s != null && s.length() > 0) {
				mCurrentInput = s;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the field fires the watcher with empty text, which is under three characters
		// and so sends no query.
		resetInput();
	}

	public void resetInput() {
		mCurrentInput = "";
		mInput.setText(mCurrentInput);
	}

	/**
	 * The annotation posts the body to the UI thread after 300 ms. Each call is posted separately,
	 * so rapid typing still produces one request per qualifying change.
	 */
	@UiThread(delay = 300)
	public void query(String query) {
		mQueryRequestId = Apihelper.sendCallToService(getActivity(), new GetNetworkPeopleListExecutor(query));
	}

	@Override
	public void registerToEventBus() {
		// No bus needed
	}

	@Override
	public void unRegisterFromEventBus() {
		// No bus needed
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		// Stores the field's live text rather than mCurrentInput, so what the user typed is what
		// onCreate restores.
		state.putString("input", mInput.getText().toString());
	}
}
