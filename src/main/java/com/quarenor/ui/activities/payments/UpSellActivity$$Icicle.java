/*
 * Copies UpSellActivity's addon, order id and last alias-payment flag into a Bundle and back,
 * under keys prefixed with the class-qualified BASE_KEY so they do not clash with other entries in
 * the same bundle. Save and restore build identical key strings, so renaming a key in one method
 * but not the other loses that value on restore.
 */
package com.quarenor.ui.activities.payments;

import android.os.Bundle;

import com.quarenor.model.data.UpsellAddon;

import icepick.StateHelper;

public class UpSellActivity$$Icicle implements StateHelper<Bundle> {
  private static final java.lang.String BASE_KEY = "com.quarenor.ui.activities.payments.UpSellActivity$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    UpSellActivity target = (UpSellActivity) obj;
    // A null bundle means nothing was saved, so the target's fields keep their current values and
    // the parent restore is skipped.
    if (state == null) {
      return null;
    }
    target.upsellAddon = (UpsellAddon) state.getSerializable(BASE_KEY + "upsellAddon");
    target.orderId = state.getString(BASE_KEY + "orderId");
    target.wasLastAliasPaymentSuccessful = state.getBoolean(BASE_KEY + "wasLastAliasPaymentSuccessful");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    UpSellActivity target = (UpSellActivity) obj;
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "upsellAddon", target.upsellAddon);
    state.putString(BASE_KEY + "orderId", target.orderId);
    state.putBoolean(BASE_KEY + "wasLastAliasPaymentSuccessful", target.wasLastAliasPaymentSuccessful);
    return state;
  }
}
