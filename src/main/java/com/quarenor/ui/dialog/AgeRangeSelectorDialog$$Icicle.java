/*
 * Saves and restores the age dialog's current minimum and maximum in a Bundle, so a recreated
 * dialog reopens on the same range. It then passes the bundle to the base dialog helper, which
 * handles requestid.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

public class AgeRangeSelectorDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.AgeRangeSelectorDialog$$Icicle.";

  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override 
  public Bundle restoreInstanceState(Object target, Bundle state) {
    if (state == null) {
      return null;
    }
    AgeRangeSelectorDialog finder = (AgeRangeSelectorDialog) target;
    finder.mCurrentMinAge = state.getInt(BASE_KEY + "mCurrentMinAge");
    finder.mCurrentMaxAge = state.getInt(BASE_KEY + "mCurrentMaxAge");
    // getInt returns 0 for a missing key, so the 18 and 90 defaults do not come back from a bundle
    // that lacks these keys.
    return parent.restoreInstanceState(finder, state);
  }

  @Override 
  public Bundle saveInstanceState(Object target, Bundle state) {
    AgeRangeSelectorDialog finder = (AgeRangeSelectorDialog) target;
    parent.saveInstanceState(finder, state);
    state.putInt(BASE_KEY + "mCurrentMinAge", finder.mCurrentMinAge);
    state.putInt(BASE_KEY + "mCurrentMaxAge", finder.mCurrentMaxAge);
    return state;
  }
}
