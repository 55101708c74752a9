/*
 * Saves and restores the dialog's title, question, button and icon fields in an Android Bundle,
 * under keys prefixed with BASE_KEY, through the icepick StateHelper interface. Each call also
 * handles the AbstractDialogFragment$$Icicle parent helper. Saving writes the parent's state first
 * and then this class's fields. Restoring reads this class's fields first, then hands the same
 * bundle to the parent and returns the parent's result.
 */
package com.quarenor.ui.dialog;

import icepick.StateHelper;

public class ConfirmSomethingDialog$$Icicle implements
		StateHelper<android.os.Bundle> {
	private static final String BASE_KEY =
			"com.quarenor.ui.dialog.ConfirmSomethingDialog$$Icicle.";
			
	/**
	 * Helper for the superclass's state, chained so that the base fields travel in the same Bundle
	 * as these ones.
	 */
	private final StateHelper<android.os.Bundle> parent =
			new AbstractDialogFragment$$Icicle();

	@Override
	public android.os.Bundle restoreInstanceState(Object target,
			android.os.Bundle savedInstanceState) {
		ConfirmSomethingDialog view = (ConfirmSomethingDialog) target;
		// A null bundle means there is nothing to restore; the early return also skips the parent
		// restore, so no field is touched.
		if (savedInstanceState == null) {
			return null;
		}
		// Bundle.getInt yields 0 for a missing key, and 0 is the value onCreateDialog treats as
		// absent for the button and icon fields.
		view.mTitleRes =
				savedInstanceState
						.getInt(BASE_KEY + "mTitleRes");
		view.mTitleString =
				savedInstanceState
						.getString(BASE_KEY + "mTitleString");
		view.mQuestionRes =
				savedInstanceState
						.getInt(BASE_KEY + "mQuestionRes");
		view.mQuestionString =
				savedInstanceState
						.getString(BASE_KEY + "mQuestionString");
		view.mConfirmButtonRes =
				savedInstanceState
						.getInt(BASE_KEY + "mConfirmButtonRes");
		view.mCancelButtonRes =
				savedInstanceState
						.getInt(BASE_KEY + "mCancelButtonRes");
		view.mNeutralButtenRes =
				savedInstanceState
						.getInt(BASE_KEY + "mNeutralButtenRes");
		view.mTitleIcon =
				savedInstanceState
						.getInt(BASE_KEY + "mTitleIcon");
		return parent.restoreInstanceState(target, savedInstanceState);
	}

	@Override
	public android.os.Bundle saveInstanceState(Object target,
			android.os.Bundle outState) {
		ConfirmSomethingDialog view = (ConfirmSomethingDialog) target;
		// Parent state goes in first, then this class's own keys, each carrying the BASE_KEY
		// prefix so they stay distinct from keys without it.
		parent.saveInstanceState(target, outState);
		outState.putInt(BASE_KEY + "mTitleRes", view.mTitleRes);
outState.putString(BASE_KEY + "mTitleString", view.mTitleString);
		outState.putInt(BASE_KEY + "mQuestionRes", view.mQuestionRes);
outState.putString(BASE_KEY + "mQuestionString", view.mQuestionString);
		outState.putInt(BASE_KEY + "mConfirmButtonRes", view.mConfirmButtonRes);
		outState.putInt(BASE_KEY + "mCancelButtonRes", view.mCancelButtonRes);
		outState.putInt(BASE_KEY + "mNeutralButtenRes", view.mNeutralButtenRes);
		outState.putInt(BASE_KEY + "mTitleIcon", view.mTitleIcon);
		return outState;
	}
}
