/*
 * Saves and restores the dialog's mList, the status map from the service, as a Serializable in the
 * Bundle. The parent helper stores the superclass fields in the same Bundle.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

/** Stores and restores the dialog's instance state, delegating to the parent helper. */
public class SelectRelationshipDialog$$Icicle
  implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectRelationshipDialog$$Icicle.";

  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    if (state == null) {
      return null;
    }
    SelectRelationshipDialog inst = (SelectRelationshipDialog) target;

    // The stored Serializable is cast to the nested HashMap without a check. A missing key yields
    // null, which onCreateDialog treats as no data loaded yet.
    inst.mList = (java.util.HashMap<java.lang.String, java.util.HashMap<java.lang.String, java.lang.String>>) state.getSerializable(BASE_KEY + "mList");

    return parent.restoreInstanceState(inst, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    SelectRelationshipDialog inst = (SelectRelationshipDialog) target;
    // Parent fields are saved before mList, while restore reads mList first and then the parent's
    // fields.
    parent.saveInstanceState(inst, state);

    state.putSerializable(BASE_KEY + "mList", inst.mList);

    return state;
  }
}
