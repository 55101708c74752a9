/*
 * Saves and restores two SplashActivity fields in a Bundle through the icepick StateHelper
 * interface, so the silent location request id and the last Location survive activity recreation.
 * Each key is BASE_KEY plus the field name. The NO_OP parent is called after restoring and before
 * saving.
 */
package com.quarenor.ui.activities;

import android.location.Location;
import android.os.Bundle;

import icepick.StateHelper;

public class SplashActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.SplashActivity$$Icicle.";

  private final StateHelper<Bundle> parent = StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object target, Bundle state) {
    SplashActivity typedTarget = (SplashActivity) target;
    // A null state means there is nothing to restore, so the fields keep their current values and
    // null is returned without calling the parent.
    if (state == null) return null;
    typedTarget.mSilentLocationRequestId = state.getInt(BASE_KEY + "mSilentLocationRequestId");
    typedTarget.mCurrentLocation = state.getParcelable(BASE_KEY + "mCurrentLocation");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle state) {
    SplashActivity typedTarget = (SplashActivity) target;
    parent.saveInstanceState(target, state);
    state.putInt(BASE_KEY + "mSilentLocationRequestId", typedTarget.mSilentLocationRequestId);
    state.putParcelable(BASE_KEY + "mCurrentLocation", typedTarget.mCurrentLocation);
    return state;
  }
}
