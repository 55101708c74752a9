/*
 * Saves and restores both Calendar fields of a SelectDateDialog under keys made of BASE_KEY and
 * each field name. On save, the base dialog helper runs first. On restore, it runs last.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.Calendar;

public class SelectDateDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.SelectDateDialog$$Icicle.";

  /**
   * This helper handles the state SelectDateDialog inherits from AbstractDialogFragment.
   */
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle bundle) {
    // A null bundle leaves both dates as they are and returns null.
    if (bundle == null) {
      return null;
    }

    final SelectDateDialog dialog = (SelectDateDialog) target;
    dialog.mSelectedDate = (Calendar) bundle.getSerializable(BASE_KEY + "mSelectedDate");
    // A null maximum date is stored and restored as null, which leaves the picker unbounded.
    dialog.mMaxdate = (Calendar) bundle.getSerializable(BASE_KEY + "mMaxdate");
    return parent.restoreInstanceState(dialog, bundle);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle bundle) {
    final SelectDateDialog dialog = (SelectDateDialog) target;
    parent.saveInstanceState(dialog, bundle);
    bundle.putSerializable(BASE_KEY + "mSelectedDate", dialog.mSelectedDate);
    bundle.putSerializable(BASE_KEY + "mMaxdate", dialog.mMaxdate);
    return bundle;
  }
}
