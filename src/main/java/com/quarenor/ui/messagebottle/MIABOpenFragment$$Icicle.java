/*
 * Saves MIABOpenFragment's mBottle into a Bundle and restores it, under a key prefixed with this
 * helper's class name. The parent helper is a no-op.
 */
package com.quarenor.ui.messagebottle;

import android.os.Bundle;

import com.quarenor.model.data.Bottle;

import icepick.StateHelper;

public class MIABOpenFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.messagebottle.MIABOpenFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object object, Bundle savedInstanceState) {
    MIABOpenFragment target = (MIABOpenFragment)object;
    // With no saved Bundle nothing is restored, and mBottle keeps the value newInstance gave it.
    if (savedInstanceState == null) {
      return null;
    }

    Bundle viewState = savedInstanceState;
    // A Bundle without this key yields null here, which overwrites mBottle.
    target.mBottle = (Bottle) viewState.getSerializable(BASE_KEY + "mBottle");
    return parent.restoreInstanceState(target, viewState);
  }

  @Override public Bundle saveInstanceState(Object object, Bundle savedInstanceState) {
    MIABOpenFragment target = (MIABOpenFragment)object;
    parent.saveInstanceState(target, savedInstanceState);

    Bundle viewState = savedInstanceState;
    viewState.putSerializable(BASE_KEY + "mBottle", target.mBottle);
    return viewState;
  }
}
