/*
 * Saves GooglePlayActivity's mOrder and mPurchase into a Bundle and restores them, through the
 * icepick StateHelper interface. Keys are the field names prefixed with BASE_KEY. Both directions
 * also go through the NO_OP parent helper.
 */
package com.quarenor.ui.activities.payments.providers;

import android.os.Bundle;

import com.quarenor.model.data.Order;
import com.quarenor.system.billing.util.Purchase;

import icepick.StateHelper;

public class GooglePlayActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.payments.providers.GooglePlayActivity$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle bundle) {
    GooglePlayActivity target = (GooglePlayActivity) obj;
    // A null bundle means there is no saved state, so the fields are left untouched.
    if (bundle == null) {
      return null;
    }
    target.mOrder = (Order) bundle.getSerializable(BASE_KEY + "mOrder");
    target.mPurchase = (Purchase) bundle.getSerializable(BASE_KEY + "mPurchase");
    return parent.restoreInstanceState(target, bundle);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle bundle) {
    GooglePlayActivity target = (GooglePlayActivity) obj;
    parent.saveInstanceState(target, bundle);
    bundle.putSerializable(BASE_KEY + "mOrder", target.mOrder);
    bundle.putSerializable(BASE_KEY + "mPurchase", target.mPurchase);
    return bundle;
  }
}
