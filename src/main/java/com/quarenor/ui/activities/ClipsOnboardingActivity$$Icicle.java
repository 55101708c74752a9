/*
 * Saves and restores ClipsOnboardingActivity's currentPage in a Bundle under a class-prefixed key.
 * Its parent is StateHelper.NO_OP, so no superclass state is chained.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import icepick.StateHelper;

public class ClipsOnboardingActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.ClipsOnboardingActivity$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    // A null Bundle returns null and leaves currentPage at its initial value.
    if (state == null) {
      return null;
    }
    ClipsOnboardingActivity finalTarget = (ClipsOnboardingActivity) target;
    finalTarget.currentPage = state.getInt(BASE_KEY + "currentPage");
    return parent.restoreInstanceState(target, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    ClipsOnboardingActivity finalTarget = (ClipsOnboardingActivity) target;
    parent.saveInstanceState(target, state);
    state.putInt(BASE_KEY + "currentPage", finalTarget.currentPage);
    return state;
  }
}
