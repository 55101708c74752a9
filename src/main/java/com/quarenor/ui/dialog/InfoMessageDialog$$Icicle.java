/*
 * Copies the dialog's infoMessage into and out of a Bundle as a Serializable, under this class's
 * name plus the field name. It passes the same Bundle to the AbstractDialogFragment helper, so
 * inherited state sits beside it.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

public class InfoMessageDialog$$Icicle implements icepick.StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.InfoMessageDialog$$Icicle.";
  private final StateHelper<Bundle> parent = new com.quarenor.ui.dialog.AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle savedState) {
    // A null bundle means nothing was saved: it returns null, and neither the dialog nor the
    // parent helper is touched.
    if (savedState == null) return null;
    com.quarenor.ui.dialog.InfoMessageDialog dialog = (com.quarenor.ui.dialog.InfoMessageDialog) target;
      dialog.infoMessage = (com.quarenor.model.data.InfoMessage) savedState.getSerializable(BASE_KEY + "infoMessage");
    return parent.restoreInstanceState(dialog, savedState);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle dto) {
    com.quarenor.ui.dialog.InfoMessageDialog dialog = (com.quarenor.ui.dialog.InfoMessageDialog) target;
    // Parent state is written first, then infoMessage, into the caller's Bundle, which is
    // returned.
    parent.saveInstanceState(dialog, dto);
    dto.putSerializable(BASE_KEY + "infoMessage", dialog.infoMessage);
    return dto;
  }
}
