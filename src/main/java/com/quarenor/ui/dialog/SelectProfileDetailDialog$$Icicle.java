/*
 * Copies the dialog's mEntry field into a Bundle under a class-qualified key and reads it back.
 * AbstractDialogFragment$$Icicle handles the superclass fields in the same Bundle.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import com.quarenor.model.data.ProfileDetailEditEntry;

import icepick.StateHelper;

/** Stores and restores the dialog's instance state, delegating to the parent helper. */
public class SelectProfileDetailDialog$$Icicle
  implements StateHelper<Bundle> {
  /**
   * Prefix for every key written here, so the entry is stored as BASE_KEY + "mEntry" and stays
   * apart from keys the parent helper puts in the same Bundle.
   */
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectProfileDetailDialog$$Icicle.";

  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    // With a null Bundle nothing is restored: the fields are left untouched and the parent helper
    // is not called.
    if (state == null) {
      return null;
    }
    SelectProfileDetailDialog inst = (SelectProfileDetailDialog) target;

    inst.mEntry = (com.quarenor.model.data.ProfileDetailEditEntry) state.getSerializable(BASE_KEY + "mEntry");

    return parent.restoreInstanceState(inst, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    SelectProfileDetailDialog inst = (SelectProfileDetailDialog) target;
    // Parent fields are written first on save, while restore reads this class's field first and
    // then the parent's.
    parent.saveInstanceState(inst, state);

    state.putSerializable(BASE_KEY + "mEntry", inst.mEntry);

    return state;
  }
}
