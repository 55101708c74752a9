/*
 * Saves and restores SelectPhotoDialog's title resource and photo list in a Bundle under keys
 * prefixed with this class name. It chains to AbstractDialogFragment$$Icicle for the inherited
 * fields.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.ArrayList;

public class SelectPhotoDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectPhotoDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override
  public Bundle restoreInstanceState(Object target, Bundle stateBundle) {
    // A null Bundle returns null and restores nothing, including the parent's fields.
    if (stateBundle == null) return null;
    SelectPhotoDialog o = (SelectPhotoDialog) target;
    o.mTitleRes = stateBundle.getInt(BASE_KEY + "mTitleRes");
    // The list comes back through getSerializable and is cast to a raw ArrayList. Saving it this
    // way relies on each Photo being Serializable.
    o.mCollection = (ArrayList) stateBundle.getSerializable(BASE_KEY + "mCollection");
    return parent.restoreInstanceState(target, stateBundle);
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle stateBundle) {
    SelectPhotoDialog o = (SelectPhotoDialog) target;
    parent.saveInstanceState(target, stateBundle);
    stateBundle.putInt(BASE_KEY + "mTitleRes", o.mTitleRes);
    stateBundle.putSerializable(BASE_KEY + "mCollection", o.mCollection);
    return stateBundle;
  }
}
