/*
 * Saves and restores BrowsingActivity's mCurrentPosition in a Bundle under a class-prefixed key.
 * It chains to the AbstractProfileActivity helper, so the parent's fields are saved and restored
 * in the same pass.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import com.quarenor.ui.base.AbstractProfileActivity$$Icicle;

import icepick.StateHelper;

public class BrowsingActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.BrowsingActivity$$Icicle.";
  private final StateHelper<Bundle> parent = new AbstractProfileActivity$$Icicle();

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    // A null Bundle means nothing was saved, so the field keeps its initial value and the parent
    // helper is not called.
    if (state == null) {
      return null;
    }
    BrowsingActivity finalTarget = (BrowsingActivity) target;
    finalTarget.mCurrentPosition = state.getInt(BASE_KEY + "mCurrentPosition");
    return parent.restoreInstanceState(target, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    BrowsingActivity finalTarget = (BrowsingActivity) target;
    // Parent state is written first, then this class's position, into the same Bundle.
    parent.saveInstanceState(target, state);
    state.putInt(BASE_KEY + "mCurrentPosition", finalTarget.mCurrentPosition);
    return state;
  }
}
