/*
 * Saves and restores the activity's pack field through a Bundle, under a key made of a fixed
 * class-name prefix plus the field name. Saving lets the no-op parent write first and then stores
 * the pack. Restoring casts the target, reads the pack back and then delegates to the parent.
 */
package com.quarenor.ui.activities;

// Generated code from Icepick. Do not modify!
public class StickerStorePackDetailsActivity$$Icicle implements icepick.StateHelper<android.os.Bundle> {

  private static final String BASE_KEY = "com.quarenor.ui.activities.StickerStorePackDetailsActivity$$Icicle.";

  private final icepick.StateHelper<android.os.Bundle> parent = icepick.StateHelper.NO_OP;

  @Override public android.os.Bundle restoreInstanceState(java.lang.Object target, android.os.Bundle state) {
    // A null bundle means there is no saved state, so the target is left untouched.
    if (state == null) {
      return null;
    }
    com.quarenor.ui.activities.StickerStorePackDetailsActivity t = (com.quarenor.ui.activities.StickerStorePackDetailsActivity) target;
    t.mPack = (com.quarenor.model.data.Pack) state.getSerializable(BASE_KEY + "mPack");
    return parent.restoreInstanceState(target, state);
  }

  @Override public android.os.Bundle saveInstanceState(java.lang.Object target, android.os.Bundle state) {
    com.quarenor.ui.activities.StickerStorePackDetailsActivity t = (com.quarenor.ui.activities.StickerStorePackDetailsActivity) target;
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "mPack", t.mPack);
    return state;
  }
}
