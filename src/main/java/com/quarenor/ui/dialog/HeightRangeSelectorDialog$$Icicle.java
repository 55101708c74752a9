/*
 * Saves HeightRangeSelectorDialog's state to a Bundle and restores it through Icepick's
 * StateHelper, keyed by BASE_KEY plus each field name. That state is the filter entry as a
 * Serializable, the current min and max heights and the intages list. It chains to
 * AbstractDialogFragment$$Icicle for inherited fields.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import com.quarenor.model.data.FilterEntry;

import icepick.StateHelper;

public class HeightRangeSelectorDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.HeightRangeSelectorDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle savedInstanceState) {
    HeightRangeSelectorDialog object = (HeightRangeSelectorDialog) obj;
    // A null Bundle returns null before any field or the parent is touched, and absent int keys
    // read as 0.
    if (savedInstanceState == null) return null;
    object.mFilterEntry = (FilterEntry) savedInstanceState.getSerializable(BASE_KEY + "mFilterEntry");
    object.mCurrentMinHeight = savedInstanceState.getInt(BASE_KEY + "mCurrentMinHeight");
    object.mCurrentMaxHeight = savedInstanceState.getInt(BASE_KEY + "mCurrentMaxHeight");
    object.intages = savedInstanceState.getIntegerArrayList(BASE_KEY + "intages");
    return parent.restoreInstanceState(object, savedInstanceState);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle outState) {
    HeightRangeSelectorDialog object = (HeightRangeSelectorDialog) obj;
    // Parent entries go in first; mFilterEntry is stored as a Serializable and cast back to
    // FilterEntry on restore.
    parent.saveInstanceState(object, outState);
    outState.putSerializable(BASE_KEY + "mFilterEntry", object.mFilterEntry);
    outState.putInt(BASE_KEY + "mCurrentMinHeight", object.mCurrentMinHeight);
    outState.putInt(BASE_KEY + "mCurrentMaxHeight", object.mCurrentMaxHeight);
    outState.putIntegerArrayList(BASE_KEY + "intages", object.intages);
    return outState;
  }
}
