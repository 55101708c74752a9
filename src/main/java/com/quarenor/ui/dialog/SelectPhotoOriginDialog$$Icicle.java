/*
 * Saves and restores SelectPhotoOriginDialog's set of allowed origins in a Bundle under a key
 * prefixed with this class name. It chains to AbstractDialogFragment$$Icicle for the inherited
 * fields.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.EnumSet;

public class SelectPhotoOriginDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectPhotoOriginDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override
  public Bundle restoreInstanceState(Object target, Bundle stateBundle) {
    // A null Bundle returns null, and nothing is restored.
    if (stateBundle == null) return null;
    SelectPhotoOriginDialog o = (SelectPhotoOriginDialog) target;
    // The set is stored as Serializable and cast back to a raw EnumSet, so the element type is not
    // checked on restore.
    o.mValidorigins = (EnumSet) stateBundle.getSerializable(BASE_KEY + "mValidorigins");
    return parent.restoreInstanceState(target, stateBundle);
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle stateBundle) {
    SelectPhotoOriginDialog o = (SelectPhotoOriginDialog) target;
    parent.saveInstanceState(target, stateBundle);
    stateBundle.putSerializable(BASE_KEY + "mValidorigins", o.mValidorigins);
    return stateBundle;
  }
}
