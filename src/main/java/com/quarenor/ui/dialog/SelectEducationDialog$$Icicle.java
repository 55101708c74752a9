/*
 * Saves and restores the education map of a SelectEducationDialog in a Bundle, under a key made of
 * BASE_KEY and the field name, and chains to the base dialog helper for the inherited state.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.TreeMap;

public class SelectEducationDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectEducationDialog$$Icicle.";

  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle bundle) {
    // A null bundle leaves mList untouched, so onCreateDialog decides whether to fetch.
    if (bundle == null) {
      return null;
    }

    final SelectEducationDialog dialog = (SelectEducationDialog) target;
    // A restored non-empty map lets the dialog skip a new fetch.
    dialog.mList = (TreeMap) bundle.getSerializable(BASE_KEY + "mList");
    return parent.restoreInstanceState(dialog, bundle);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle bundle) {
    final SelectEducationDialog dialog = (SelectEducationDialog) target;
    parent.saveInstanceState(dialog, bundle);
    bundle.putSerializable(BASE_KEY + "mList", dialog.mList);
    return bundle;
  }
}
