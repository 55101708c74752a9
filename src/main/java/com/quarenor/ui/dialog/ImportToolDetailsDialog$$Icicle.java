/*
 * Saves ImportToolDetailsDialog's mSelectedTool to a Bundle as a Serializable under BASE_KEY plus
 * the field name and restores it via Icepick's StateHelper. It chains to
 * AbstractDialogFragment$$Icicle for inherited state.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import com.quarenor.model.constant.ImportTool;

import icepick.StateHelper;

public class ImportToolDetailsDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.ImportToolDetailsDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle savedInstanceState) {
    ImportToolDetailsDialog object = (ImportToolDetailsDialog) obj;
    // With a null Bundle nothing is restored; otherwise the stored value is cast back to
    // ImportTool.
    if (savedInstanceState == null) return null;
    object.mSelectedTool = (ImportTool) savedInstanceState.getSerializable(BASE_KEY + "mSelectedTool");
    return parent.restoreInstanceState(object, savedInstanceState);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle outState) {
    ImportToolDetailsDialog object = (ImportToolDetailsDialog) obj;
    // Parent state is saved before this class's entry.
    parent.saveInstanceState(object, outState);
    outState.putSerializable(BASE_KEY + "mSelectedTool", object.mSelectedTool);
    return outState;
  }
}
