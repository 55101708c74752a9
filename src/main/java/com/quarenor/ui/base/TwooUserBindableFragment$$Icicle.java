/*
 * Saves and restores the fragment's user in a Bundle under a class-prefixed key, so the held user
 * survives recreation and onViewStateRestored can rebind it. The parent helper is the no-op one,
 * so it contributes nothing.
 */
package com.quarenor.ui.base;

import android.os.Bundle;

import com.quarenor.model.data.User;

import icepick.StateHelper;

public class TwooUserBindableFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.base.TwooUserBindableFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    TwooUserBindableFragment target = (TwooUserBindableFragment) obj;
    // With no bundle, nothing is restored and null is returned.
    if (state == null) {
      return null;
    }
    target.user = (User) state.getSerializable(BASE_KEY + "user");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    TwooUserBindableFragment target = (TwooUserBindableFragment) obj;
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "user", target.user);
    return state;
  }
}
