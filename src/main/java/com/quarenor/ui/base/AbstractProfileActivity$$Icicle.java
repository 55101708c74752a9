/*
 * Saves and restores the profile activity's mUser in a Bundle, under a key prefixed with this
 * class's name, so a loaded user survives recreation. The parent helper is the no-op one, so it
 * adds nothing in either direction.
 */
package com.quarenor.ui.base;

import android.os.Bundle;

import com.quarenor.model.data.User;

import icepick.StateHelper;

public class AbstractProfileActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.base.AbstractProfileActivity$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    AbstractProfileActivity target = (AbstractProfileActivity) obj;
    // A null bundle means nothing was saved, so mUser is left unchanged and null is returned.
    if (state == null) {
      return null;
    }
    target.mUser = (User) state.getSerializable(BASE_KEY + "mUser");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    AbstractProfileActivity target = (AbstractProfileActivity) obj;
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "mUser", target.mUser);
    return state;
  }
}
