/*
 * Copies three fields of FilterFragment into a Bundle on save and back out on restore: the two
 * location request ids and the filter mode. Each key is a fixed class-name prefix plus the field
 * name. The parent helper is the no-op instance, so no other state is chained before or after.
 */
package com.quarenor.ui.searchfilter;

import android.os.Bundle;

import icepick.StateHelper;

public class FilterFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.searchfilter.FilterFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object obj, Bundle state) {
    FilterFragment target = (FilterFragment) obj;
    // With no saved state the fields keep their current values and null is returned.
    if (state == null) {
      return null;
    }
    target.mLocationRequestId = state.getInt(BASE_KEY + "mLocationRequestId");
    target.mUpdateWithCurrentLocationRequestId = state.getInt(BASE_KEY + "mUpdateWithCurrentLocationRequestId");
    target.mFilterMode = (FilterFragment.FilterMode) state.getSerializable(BASE_KEY + "mFilterMode");
    return parent.restoreInstanceState(target, state);
  }

  @Override public Bundle saveInstanceState(Object obj, Bundle state) {
    FilterFragment target = (FilterFragment) obj;
    parent.saveInstanceState(target, state);
    state.putInt(BASE_KEY + "mLocationRequestId", target.mLocationRequestId);
    state.putInt(BASE_KEY + "mUpdateWithCurrentLocationRequestId", target.mUpdateWithCurrentLocationRequestId);
    state.putSerializable(BASE_KEY + "mFilterMode", target.mFilterMode);
    return state;
  }
}
