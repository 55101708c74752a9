/*
 * Saves the activity's browsing mode into a Bundle and reads it back later. The parent helper is a
 * no-op, so only mMode is stored.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import com.quarenor.model.constant.BrowsingMode;

import icepick.StateHelper;

public class PeopleActivity$$Icicle implements StateHelper<Bundle> {
  /**
   * The class-name prefix keeps this key apart from other entries written to the same Bundle.
   */
  private static final String BASE_KEY = "com.quarenor.ui.activities.PeopleActivity$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    PeopleActivity target = (PeopleActivity) obj;
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "mMode", target.mMode);
    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    PeopleActivity target = (PeopleActivity) obj;
    // When state is null, the method returns null and leaves mMode untouched.
    if (state == null) {
      return null;
    }
    // If the key is absent, getSerializable returns null and mMode becomes null.
    target.mMode = (BrowsingMode) state.getSerializable(BASE_KEY + "mMode");
    return parent.restoreInstanceState(target, state);
  }
}
