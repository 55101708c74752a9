/*
 * Saves and restores SelectGenderDialog's mUseDescription and mResTitle in a Bundle under keys
 * prefixed with this class name. It hands the inherited fields to AbstractDialogFragment$$Icicle,
 * which uses the same Bundle.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

public class SelectGenderDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectGenderDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override
  public Bundle restoreInstanceState(Object target, Bundle stateBundle) {
    // With no Bundle, nothing is restored and null is returned. The parent helper is skipped as
    // well.
    if (stateBundle == null) return null;
    SelectGenderDialog o = (SelectGenderDialog) target;
    o.mUseDescription = stateBundle.getBoolean(BASE_KEY + "mUseDescription");
    o.mResTitle = stateBundle.getInt(BASE_KEY + "mResTitle");
    return parent.restoreInstanceState(target, stateBundle);
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle stateBundle) {
    SelectGenderDialog o = (SelectGenderDialog) target;
    // The parent writes its fields first, then this class adds its two fields to the same Bundle,
    // which it returns.
    parent.saveInstanceState(target, stateBundle);
    stateBundle.putBoolean(BASE_KEY + "mUseDescription", o.mUseDescription);
    stateBundle.putInt(BASE_KEY + "mResTitle", o.mResTitle);
    return stateBundle;
  }
}
