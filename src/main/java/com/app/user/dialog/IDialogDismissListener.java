/*
 * Single no-argument callback, onDismiss, for reporting that a dialog closed.
 */
package com.app.user.dialog;

public interface IDialogDismissListener {

    public void onDismiss();

}
