/*
 * Saves and restores ErrorDialog's title and message Strings in a Bundle. The parent
 * AbstractDialogFragment$$Icicle saves its state before them and restores its state after them.
 */
package com.quarenor.ui.dialog;

public class ErrorDialog$$Icicle implements icepick.StateHelper<android.os.Bundle> {
	private static final String BASE_KEY =
			"com.quarenor.ui.dialog.ErrorDialog$$Icicle.";
			
	private final icepick.StateHelper<android.os.Bundle> parent =
			new AbstractDialogFragment$$Icicle();

	@Override
	public android.os.Bundle restoreInstanceState(Object target,
			android.os.Bundle savedInstanceState) {
		ErrorDialog view = (ErrorDialog) target;
		// With a null bundle the method returns null without touching either field or calling the
		// parent.
		if (savedInstanceState == null) {
			return null;
		}
		// getString gives null for a missing key.
		view.mErrorMessage =
				savedInstanceState
						.getString(BASE_KEY + "mErrorMessage");
		view.mErrorTitle =
				savedInstanceState
						.getString(BASE_KEY + "mErrorTitle");
		return parent.restoreInstanceState(target, savedInstanceState);
	}

	@Override
	public android.os.Bundle saveInstanceState(Object target,
			android.os.Bundle outState) {
		ErrorDialog view = (ErrorDialog) target;
		parent.saveInstanceState(target, outState);
		outState.putString(BASE_KEY + "mErrorMessage", view.mErrorMessage);
		outState.putString(BASE_KEY + "mErrorTitle", view.mErrorTitle);
		return outState;
	}
}
