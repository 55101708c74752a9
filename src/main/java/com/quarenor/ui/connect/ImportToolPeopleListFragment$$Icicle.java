/*
 * Keeps the fragment's selected import tool across recreation by writing it into a Bundle as a
 * Serializable and reading it back under the same key. A no-op Icepick parent helper runs
 * alongside, so there is no superclass state to save or restore.
 */
package com.quarenor.ui.connect;

import android.os.Bundle;

import com.quarenor.model.constant.ImportTool;

import icepick.StateHelper;

/**
 * Icepick helper that stores mSelectedTool under BASE_KEY plus the field name, e.g.
 * "com.quarenor.ui.connect.ImportToolPeopleListFragment$$Icicle.mSelectedTool".
 */
@SuppressWarnings("unchecked")
public class ImportToolPeopleListFragment$$Icicle implements StateHelper<Bundle> {

  private static final String BASE_KEY
      = "com.quarenor.ui.connect.ImportToolPeopleListFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle saveInstanceState(Object obj, Bundle state) {
    ImportToolPeopleListFragment target = (ImportToolPeopleListFragment) obj;
    parent.saveInstanceState(target, state);

    // The key built here must match the one read in restoreInstanceState, or the restored tool
    // comes back null.
    state.putSerializable(BASE_KEY + "mSelectedTool", target.mSelectedTool);

    return state;
  }

  @Override public Bundle restoreInstanceState(Object obj, Bundle state) {
    ImportToolPeopleListFragment target = (ImportToolPeopleListFragment) obj;
    // A null Bundle returns null and leaves the target untouched, so mSelectedTool keeps whatever
    // value it already has, such as the one set by newInstance.
    if (state == null) {
      return null;
    }
    target.mSelectedTool = (ImportTool) state.getSerializable(BASE_KEY + "mSelectedTool");

    return parent.restoreInstanceState(target, state);
  }
}
