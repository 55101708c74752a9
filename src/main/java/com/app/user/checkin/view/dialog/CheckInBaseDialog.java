/*
 * Dialog base that passes the theme to MemoryDialog and keeps the constructor's Context in public
 * mContext for subclasses.
 */
package com.app.user.checkin.view.dialog;

import android.content.Context;

import com.live.security.util.MemoryDialog;

public class CheckInBaseDialog extends MemoryDialog {
	public Context mContext = null;

	public CheckInBaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
}
