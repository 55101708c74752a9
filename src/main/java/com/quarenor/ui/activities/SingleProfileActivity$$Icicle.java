/*
 * Saves and restores the mGame field of SingleProfileActivity in a Bundle and hands the inherited
 * state to the AbstractProfileActivity helper. Saving writes the parent's entries first, and
 * restoring reads mGame first. Both share one Bundle and stay apart through their keys.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import com.quarenor.model.data.Game;
import com.quarenor.ui.base.AbstractProfileActivity$$Icicle;

import icepick.StateHelper;

public class SingleProfileActivity$$Icicle implements StateHelper<Bundle> {
  /**
   * Prefix for every key; the game is stored under this prefix followed by "mGame".
   */
  private static final String BASE_KEY = "com.quarenor.ui.activities.SingleProfileActivity$$Icicle.";
  private final StateHelper<Bundle> parent;

  public SingleProfileActivity$$Icicle() {
    parent = new AbstractProfileActivity$$Icicle();
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle state) {
    final SingleProfileActivity a = (SingleProfileActivity) target;
    parent.saveInstanceState(a, state);
    state.putSerializable(BASE_KEY + "mGame", a.mGame);
    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object target, Bundle state) {
    // A null Bundle returns null and leaves both the target and the parent helper untouched.
    if (state == null) {
      return null;
    }
    final SingleProfileActivity a = (SingleProfileActivity) target;
    a.mGame = (Game) state.getSerializable(BASE_KEY + "mGame");
    return parent.restoreInstanceState(a, state);
  }
}
