/*
 * Writes the dialog's title and its id-to-label map into a Bundle and reads them back. The title
 * is stored as a String and the map as a Serializable, and the parent helper keeps the superclass
 * fields in the same Bundle.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

/** Stores and restores the dialog's instance state, delegating to the parent helper. */
public class SelectSomethingDialog$$Icicle
  implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectSomethingDialog$$Icicle.";

  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    if (state == null) {
      return null;
    }
    SelectSomethingDialog inst = (SelectSomethingDialog) target;

    inst.mTitle = (java.lang.String) state.getString(BASE_KEY + "mTitle");
    // The stored Serializable is cast without a check, and a missing key leaves mPossibilities
    // null.
    inst.mPossibilities = (java.util.HashMap<java.lang.Integer, java.lang.String>) state.getSerializable(BASE_KEY + "mPossibilities");

    return parent.restoreInstanceState(inst, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    SelectSomethingDialog inst = (SelectSomethingDialog) target;
    // Parent state is saved before this class's fields, while restore reads them in the reverse
    // order.
    parent.saveInstanceState(inst, state);

    state.putString(BASE_KEY + "mTitle", inst.mTitle);
    state.putSerializable(BASE_KEY + "mPossibilities", inst.mPossibilities);

    return state;
  }
}
