/*
 * Saves and restores mUseDescription and mResTitle as a boolean and an int in the Bundle. On save
 * they come after the parent helper's fields, and on restore they come before them.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

/** Stores and restores the dialog's instance state, delegating to the parent helper. */
public class SelectVerifiedDialog$$Icicle
  implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectVerifiedDialog$$Icicle.";

  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    if (state == null) {
      return null;
    }
    SelectVerifiedDialog inst = (SelectVerifiedDialog) target;

    // getBoolean and getInt return false and 0 when the keys are absent.
    inst.mUseDescription = (boolean) state.getBoolean(BASE_KEY + "mUseDescription");
    inst.mResTitle = (int) state.getInt(BASE_KEY + "mResTitle");

    return parent.restoreInstanceState(inst, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    SelectVerifiedDialog inst = (SelectVerifiedDialog) target;
    parent.saveInstanceState(inst, state);

    state.putBoolean(BASE_KEY + "mUseDescription", inst.mUseDescription);
    state.putInt(BASE_KEY + "mResTitle", inst.mResTitle);

    return state;
  }
}
