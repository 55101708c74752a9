/*
 * Saves and restores SpotlightFragment's mSpotlightGetRequestId in a Bundle for the Icepick state
 * library. The value is stored under a key prefixed with this helper's class name, which keeps it
 * apart from other entries in the same bundle.
 */
package com.quarenor.ui.spotlight;

import android.os.Bundle;

import icepick.StateHelper;

public class SpotlightFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.spotlight.SpotlightFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
    // A null bundle means there is nothing to restore, so the field keeps its value and null is
    // returned.
    if (state == null) {
      return null;
    }
    com.quarenor.ui.spotlight.SpotlightFragment o;
    o = (com.quarenor.ui.spotlight.SpotlightFragment) target;
    // getInt yields 0 when the key is absent, and 0 is the same value the fragment uses for no
    // pending search.
    o.mSpotlightGetRequestId = state.getInt(BASE_KEY + "mSpotlightGetRequestId");
    return parent.restoreInstanceState(o, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
    com.quarenor.ui.spotlight.SpotlightFragment o;
    o = (com.quarenor.ui.spotlight.SpotlightFragment) target;
    // The parent is the no-op helper, and it is called before this entry is written.
    parent.saveInstanceState(o, state);
    state.putInt(BASE_KEY + "mSpotlightGetRequestId", o.mSpotlightGetRequestId);
    return state;
  }
}
