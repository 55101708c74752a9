/*
 * Saves and restores FillInCaptchaDialog's Base64 image String in a Bundle, restoring the parent
 * AbstractDialogFragment$$Icicle after it and saving the parent before it. The typed answer in
 * mInputText is not saved.
 */
package com.quarenor.ui.dialog;

public class FillInCaptchaDialog$$Icicle implements icepick.StateHelper<android.os.Bundle> {
	private static final String BASE_KEY =
			"com.quarenor.ui.dialog.FillInCaptchaDialog$$Icicle.";
			
	private final icepick.StateHelper<android.os.Bundle> parent =
			new AbstractDialogFragment$$Icicle();

	@Override
	public android.os.Bundle restoreInstanceState(Object target,
			android.os.Bundle savedInstanceState) {
		FillInCaptchaDialog view = (FillInCaptchaDialog) target;
		// A null bundle returns null and skips the parent restore.
		if (savedInstanceState == null) {
			return null;
		}
		view.mImageData =
				savedInstanceState
						.getString(BASE_KEY + "mImageData");
		return parent.restoreInstanceState(target, savedInstanceState);
	}

	@Override
	public android.os.Bundle saveInstanceState(Object target,
			android.os.Bundle outState) {
		FillInCaptchaDialog view = (FillInCaptchaDialog) target;
		parent.saveInstanceState(target, outState);
		outState.putString(BASE_KEY + "mImageData", view.mImageData);
		return outState;
	}
}
