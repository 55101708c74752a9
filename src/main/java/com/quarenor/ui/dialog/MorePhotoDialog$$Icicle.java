/*
 * Saves and restores the photo of a MorePhotoDialog in a Bundle, under a key made of BASE_KEY and
 * the field name, and chains to the base dialog helper for the inherited state.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import com.quarenor.model.data.Photo;

import icepick.StateHelper;

public class MorePhotoDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.MorePhotoDialog$$Icicle.";

  /**
   * This helper handles the fields MorePhotoDialog inherits, so both methods call it next to their
   * own key.
   */
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle bundle) {
    // A null bundle has nothing to restore, so the target keeps its current values.
    if (bundle == null) {
      return null;
    }

    final MorePhotoDialog dialog = (MorePhotoDialog) target;
    dialog.mPhoto = (Photo) bundle.getSerializable(BASE_KEY + "mPhoto");
    return parent.restoreInstanceState(dialog, bundle);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle bundle) {
    final MorePhotoDialog dialog = (MorePhotoDialog) target;
    parent.saveInstanceState(dialog, bundle);
    bundle.putSerializable(BASE_KEY + "mPhoto", dialog.mPhoto);
    return bundle;
  }
}
