/*
 * Saves and restores the album of a PhotoRulesDialog in a Bundle, under a key made of BASE_KEY and
 * the field name, and chains to the base dialog helper for the inherited state.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import com.quarenor.model.constant.PhotoAlbum;

import icepick.StateHelper;

public class PhotoRulesDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.PhotoRulesDialog$$Icicle.";

  /**
   * This helper handles the inherited fields, so both methods call it together with their own key.
   */
  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle bundle) {
    // A null bundle means nothing to restore, and the dialog keeps its current album.
    if (bundle == null) {
      return null;
    }

    final PhotoRulesDialog dialog = (PhotoRulesDialog) target;
    dialog.mCurrentAlbum = (PhotoAlbum) bundle.getSerializable(BASE_KEY + "mCurrentAlbum");
    return parent.restoreInstanceState(dialog, bundle);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle bundle) {
    final PhotoRulesDialog dialog = (PhotoRulesDialog) target;
    parent.saveInstanceState(dialog, bundle);
    bundle.putSerializable(BASE_KEY + "mCurrentAlbum", dialog.mCurrentAlbum);
    return bundle;
  }
}
