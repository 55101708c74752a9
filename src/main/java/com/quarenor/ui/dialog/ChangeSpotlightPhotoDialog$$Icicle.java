/*
 * Saves and restores the photo dialog's info text resource and photo list in a Bundle, then passes
 * the bundle to the base helper for requestid. The list is stored with putSerializable, so its
 * Photo elements must be serializable when the bundle is written. On restore the list is cast back
 * to ArrayList<Photo> without a check.
 */
package com.quarenor.ui.dialog;

import android.os.Bundle;

import icepick.StateHelper;

import java.util.ArrayList;

public class ChangeSpotlightPhotoDialog$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.dialog.ChangeSpotlightPhotoDialog$$Icicle.";

  private final StateHelper<Bundle> parent = new AbstractDialogFragment$$Icicle();

  @SuppressWarnings("unchecked")
  @Override 
  public Bundle restoreInstanceState(Object target, Bundle state) {
    if (state == null) {
      return null;
    }
    ChangeSpotlightPhotoDialog finder = (ChangeSpotlightPhotoDialog) target;
    finder.mInfoRes = state.getInt(BASE_KEY + "mInfoRes");
    // getSerializable returns null for a missing key, and that null becomes the list the adapter
    // is built from.
    finder.mCollection = (ArrayList<com.quarenor.model.data.Photo>) state.getSerializable(BASE_KEY + "mCollection");
    return parent.restoreInstanceState(finder, state);
  }

  @Override 
  public Bundle saveInstanceState(Object target, Bundle state) {
    ChangeSpotlightPhotoDialog finder = (ChangeSpotlightPhotoDialog) target;
    parent.saveInstanceState(finder, state);
    state.putInt(BASE_KEY + "mInfoRes", finder.mInfoRes);
    state.putSerializable(BASE_KEY + "mCollection", finder.mCollection);
    return state;
  }
}
