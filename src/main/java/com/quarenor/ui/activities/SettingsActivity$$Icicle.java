/*
 * Keeps SettingsActivity's mSettingsMode across recreation by writing it into the Bundle as a
 * Serializable under a key prefixed with BASE_KEY and reading it back. A null Bundle leaves the
 * field untouched and returns null. The parent helper is the no-op one.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import com.quarenor.model.constant.SettingsMode;

import icepick.StateHelper;

public class SettingsActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.SettingsActivity$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
	com.quarenor.ui.activities.SettingsActivity activity = (com.quarenor.ui.activities.SettingsActivity) target;
    if (state == null) return null;

    activity.mSettingsMode = (SettingsMode) state.getSerializable(BASE_KEY + "mSettingsMode");
    return parent.restoreInstanceState(activity, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
	com.quarenor.ui.activities.SettingsActivity activity = (com.quarenor.ui.activities.SettingsActivity) target;
	parent.saveInstanceState(activity, state);
    // A null mode is stored as well, and it restores as null, which gives the general settings
    // title.
    state.putSerializable(BASE_KEY + "mSettingsMode", activity.mSettingsMode);
    return state;
  }
}
