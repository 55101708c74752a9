/*
 * Saves and restores the dialog fragment's requestid in an Android Bundle, under a key prefixed
 * with this helper's class name. The parent is a no-op helper, so this is the top of the chain
 * that subclass helpers call into.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

public class AbstractDialogFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.AbstractDialogFragment$$Icicle.";

  private final StateHelper<Bundle> parent = StateHelper.NO_OP;

  @Override 
  public Bundle restoreInstanceState(Object target, Bundle state) {
    // With a null bundle the field keeps its current value and null is returned; getInt yields 0
    // for a missing key.
    if (state == null) {
      return null;
    }
    AbstractDialogFragment finder = (AbstractDialogFragment) target;
    finder.requestid = state.getInt(BASE_KEY + "requestid");
    return parent.restoreInstanceState(finder, state);
  }

  @Override 
  public Bundle saveInstanceState(Object target, Bundle state) {
    AbstractDialogFragment finder = (AbstractDialogFragment) target;
    parent.saveInstanceState(finder, state);
    state.putInt(BASE_KEY + "requestid", finder.requestid);
    return state;
  }
}
