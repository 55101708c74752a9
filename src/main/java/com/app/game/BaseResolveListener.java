/*
 * Callback that GameBaseDialog invokes with itself from its own dismiss listener, once the dialog
 * has closed.
 */
package com.app.game;

public interface BaseResolveListener {
    void onDialogResolved(GameBaseDialog dialog);
}
