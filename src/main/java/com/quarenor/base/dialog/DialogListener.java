package com.quarenor.base.dialog;

/**
 * Hears the action a dialog ends with.
 */
public interface DialogListener {
    void onAction(DialogAction dialogAction);
}
