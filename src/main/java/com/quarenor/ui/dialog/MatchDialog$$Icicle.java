/*
 * Copies the dialog's mUser into and out of a Bundle as a Serializable, under this class's name
 * plus the field name. It shares that Bundle with the AbstractDialogFragment helper for inherited
 * state.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

public class MatchDialog$$Icicle implements icepick.StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.MatchDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new com.quarenor.ui.dialog.AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle savedState) {
    // No saved bundle: it returns null and leaves mUser and the parent's fields untouched.
    if (savedState == null) return null;
    com.quarenor.ui.dialog.MatchDialog dialog = (com.quarenor.ui.dialog.MatchDialog) target;
      dialog.mUser = (com.quarenor.model.data.User) savedState.getSerializable(BASE_KEY + "mUser");
    return parent.restoreInstanceState(dialog, savedState);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle dto) {
    com.quarenor.ui.dialog.MatchDialog dialog = (com.quarenor.ui.dialog.MatchDialog) target;
    // Parent state is written first, then mUser, into the caller's Bundle, which is returned.
    parent.saveInstanceState(dialog, dto);
    dto.putSerializable(BASE_KEY + "mUser", dialog.mUser);
    return dto;
  }
}
