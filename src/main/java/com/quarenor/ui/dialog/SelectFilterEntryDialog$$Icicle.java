/*
 * Saves and restores the dialog's mEntry field in a Bundle under a key prefixed with this class
 * name. It chains to AbstractDialogFragment$$Icicle so the inherited fields go into the same
 * Bundle.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import com.quarenor.model.data.FilterEntry;

import icepick.StateHelper;

public class SelectFilterEntryDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectFilterEntryDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override
  public Bundle restoreInstanceState(Object target, Bundle stateBundle) {
    // A null Bundle means there is nothing to restore. It returns null without touching the target
    // or the parent helper.
    if (stateBundle == null) return null;
    SelectFilterEntryDialog o = (SelectFilterEntryDialog) target;
    o.mEntry = (FilterEntry) stateBundle.getSerializable(BASE_KEY + "mEntry");
    return parent.restoreInstanceState(target, stateBundle);
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle stateBundle) {
    SelectFilterEntryDialog o = (SelectFilterEntryDialog) target;
    // The parent's fields are written into the same Bundle before mEntry.
    parent.saveInstanceState(target, stateBundle);
    stateBundle.putSerializable(BASE_KEY + "mEntry", o.mEntry);
    return stateBundle;
  }
}
