/*
 * ManagedDialog subclass built with the given theme that keeps the Context it was created with in
 * a public field.
 */
package app.checkin.ui.base;

import android.content.Context;

import app.dialog.ManagedDialog;

public class CheckInBaseDialog extends ManagedDialog {
	public Context context;
	public CheckInBaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}
}
