/*
 * Saves and restores the activity's mOpenedBrowser flag in a Bundle under a key prefixed by
 * BASE_KEY. On save the parent helper runs before the field is written, and on restore it runs
 * after the field is read.
 */
package com.quarenor.ui.activities.payments.providers;

import android.os.Bundle;

import icepick.StateHelper;

public class PayWebViewActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.payments.providers.PayWebViewActivity$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object obj, Bundle state) {
    PayWebViewActivity target = (PayWebViewActivity) obj;
    // With no saved state the target keeps its current field value and null is returned.
    if (state == null) {
      return null;
    }
    target.mOpenedBrowser = state.getBoolean(BASE_KEY + "mOpenedBrowser");
    return parent.restoreInstanceState(target, state);
  }

  @Override public Bundle saveInstanceState(Object obj, Bundle state) {
    PayWebViewActivity target = (PayWebViewActivity) obj;
    parent.saveInstanceState(target, state);
    state.putBoolean(BASE_KEY + "mOpenedBrowser", target.mOpenedBrowser);
    return state;
  }
}
