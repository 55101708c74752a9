/*
 * Saves and restores the upload activity's photo origin and album type as serializable Bundle
 * entries, each keyed by a fixed prefix plus the field name. Saving calls the no-op parent first
 * and then writes both values. Restoring returns null for a null bundle; otherwise it reads both
 * values back, casts them to their enum types and then delegates to the parent.
 */
package com.quarenor.ui.activities;

// Generated code from Icepick. Do not modify!
public class UploadWithToolActivity$$Icicle implements icepick.StateHelper<android.os.Bundle> {

  private static final String BASE_KEY = "com.quarenor.ui.activities.UploadWithToolActivity$$Icicle.";

  private final icepick.StateHelper<android.os.Bundle> parent = icepick.StateHelper.NO_OP;

  @Override public android.os.Bundle restoreInstanceState(java.lang.Object target, android.os.Bundle state) {
    if (state == null) {
      return null;
    }
    com.quarenor.ui.activities.UploadWithToolActivity t = (com.quarenor.ui.activities.UploadWithToolActivity) target;
    t.mPhotoOrigin = (com.quarenor.model.constant.PhotoOrigin) state.getSerializable(BASE_KEY + "mPhotoOrigin");
    t.mAlbumType = (com.quarenor.model.constant.PhotoAlbum) state.getSerializable(BASE_KEY + "mAlbumType");
    return parent.restoreInstanceState(target, state);
  }

  @Override public android.os.Bundle saveInstanceState(java.lang.Object target, android.os.Bundle state) {
    com.quarenor.ui.activities.UploadWithToolActivity t = (com.quarenor.ui.activities.UploadWithToolActivity) target;
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "mPhotoOrigin", t.mPhotoOrigin);
    state.putSerializable(BASE_KEY + "mAlbumType", t.mAlbumType);
    return state;
  }
}
