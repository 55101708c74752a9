/*
 * Keeps the photo box's mUser and mCurrentUsedPhoto across activity recreation by writing them
 * into the Bundle as Serializable values and reading them back. Keys are the field names prefixed
 * with BASE_KEY, so they cannot collide with other entries. The parent helper is the no-op one, so
 * it adds no extra state of its own.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import com.quarenor.model.data.Photo;
import com.quarenor.model.data.User;

import icepick.StateHelper;

public class PhotoBoxActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.PhotoBoxActivity$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
	com.quarenor.ui.activities.PhotoBoxActivity activity = (com.quarenor.ui.activities.PhotoBoxActivity) target;
    // A null Bundle means nothing was saved, so the fields are left untouched and null is
    // returned.
    if (state == null) return null;

    activity.mUser = (User) state.getSerializable(BASE_KEY + "mUser");
    activity.mCurrentUsedPhoto = (Photo) state.getSerializable(BASE_KEY + "mCurrentUsedPhoto");
    return parent.restoreInstanceState(activity, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
	com.quarenor.ui.activities.PhotoBoxActivity activity = (com.quarenor.ui.activities.PhotoBoxActivity) target;
	// The parent saves first here but restores last above; both orders are harmless because the
	// parent does nothing.
	parent.saveInstanceState(activity, state);
    state.putSerializable(BASE_KEY + "mUser", activity.mUser);
    state.putSerializable(BASE_KEY + "mCurrentUsedPhoto", activity.mCurrentUsedPhoto);
    return state;
  }
}
