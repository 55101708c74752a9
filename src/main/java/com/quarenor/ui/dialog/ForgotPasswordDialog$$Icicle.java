/*
 * Saves ForgotPasswordDialog's mPrefilled string to a Bundle under BASE_KEY plus the field name
 * and restores it via Icepick's StateHelper. It chains to AbstractDialogFragment$$Icicle for
 * inherited state.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

public class ForgotPasswordDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.ForgotPasswordDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle savedInstanceState) {
    ForgotPasswordDialog object = (ForgotPasswordDialog) obj;
    // With a null Bundle nothing is restored and the parent is not called, and a missing key gives
    // null.
    if (savedInstanceState == null) return null;
    object.mPrefilled = savedInstanceState.getString(BASE_KEY + "mPrefilled");
    return parent.restoreInstanceState(object, savedInstanceState);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle outState) {
    ForgotPasswordDialog object = (ForgotPasswordDialog) obj;
    // Parent first, then this class's one entry.
    parent.saveInstanceState(object, outState);
    outState.putString(BASE_KEY + "mPrefilled", object.mPrefilled);
    return outState;
  }
}
