/*
 * Saves FillInSomethingDialog's five fields to a Bundle and restores them through Icepick's
 * StateHelper: three resource ids, the current text and the required flag. It also chains to
 * AbstractDialogFragment$$Icicle for the superclass's fields. Each key is BASE_KEY plus the field
 * name, so these entries stay apart from the parent's.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

public class FillInSomethingDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.FillInSomethingDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle savedInstanceState) {
    FillInSomethingDialog object = (FillInSomethingDialog) obj;
    // A null Bundle leaves every field untouched and skips the parent, while absent keys read back
    // as 0, null or false.
    if (savedInstanceState == null) return null;
    object.mTitleRes = savedInstanceState.getInt(BASE_KEY + "mTitleRes");
    object.mHintRes = savedInstanceState.getInt(BASE_KEY + "mHintRes");
    object.mHeaderRes = savedInstanceState.getInt(BASE_KEY + "mHeaderRes");
    object.mCurrentText = savedInstanceState.getString(BASE_KEY + "mCurrentText");
    object.mRequired = savedInstanceState.getBoolean(BASE_KEY + "mRequired");
    return parent.restoreInstanceState(object, savedInstanceState);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle outState) {
    FillInSomethingDialog object = (FillInSomethingDialog) obj;
    // Parent state is written first, then this class's entries.
    parent.saveInstanceState(object, outState);
    outState.putInt(BASE_KEY + "mTitleRes", object.mTitleRes);
    outState.putInt(BASE_KEY + "mHintRes", object.mHintRes);
    outState.putInt(BASE_KEY + "mHeaderRes", object.mHeaderRes);
    outState.putString(BASE_KEY + "mCurrentText", object.mCurrentText);
    outState.putBoolean(BASE_KEY + "mRequired", object.mRequired);
    return outState;
  }
}
