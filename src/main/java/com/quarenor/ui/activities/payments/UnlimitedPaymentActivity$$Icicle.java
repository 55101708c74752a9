/*
 * Copies five fields of UnlimitedPaymentActivity into a Bundle and back, under keys made from
 * BASE_KEY plus the field name. saveInstanceState first lets the parent helper write, then puts
 * each field; restoreInstanceState reads the same keys in the same order and then hands on to the
 * parent. With NO_OP as the parent, both hand-offs add nothing.
 */
package com.quarenor.ui.activities.payments;

import android.os.Bundle;

import com.quarenor.model.data.DiamondPaymentProvider;
import com.quarenor.model.data.UnlimitedTrigger;

import icepick.StateHelper;

import java.util.HashMap;

/**
 * Saves and restores five fields of the activity. Each key is prefixed with the class name so it
 * cannot clash with other Bundle entries. Fragments and the other request ids are not kept here.
 */
public class UnlimitedPaymentActivity$$Icicle implements StateHelper<Bundle> {
  private static final java.lang.String BASE_KEY = "com.quarenor.ui.activities.payments.UnlimitedPaymentActivity$$Icicle.";
  /**
   * The parent is the icepick no-op helper, so chaining to it neither writes nor restores any
   * extra state.
   */
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    UnlimitedPaymentActivity target = (UnlimitedPaymentActivity) obj;
    // With no saved Bundle the target's fields are left as they are and null is returned.
    if (state == null) {
      return null;
    }
    // Keys must match those written in saveInstanceState exactly; for example "processing" is
    // stored under BASE_KEY followed by "processing".
    target.mUnlimitedTrigger = (UnlimitedTrigger) state.getSerializable(BASE_KEY + "mUnlimitedTrigger");
    target.mUnlimitedPricepointList = (HashMap<String, DiamondPaymentProvider>) state.getSerializable(BASE_KEY + "mUnlimitedPricepointList");
    target.mCurrentOrderId = state.getString(BASE_KEY + "mCurrentOrderId");
    target.processing = state.getBoolean(BASE_KEY + "processing");
    // Bundle.getInt yields 0 when the key is absent, so a missing entry reads as request id 0.
    target.mPollingRequestId = state.getInt(BASE_KEY + "mPollingRequestId");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    UnlimitedPaymentActivity target = (UnlimitedPaymentActivity) obj;
    // The parent writes first, so a key written here would win over a parent key with the same
    // name.
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "mUnlimitedTrigger", target.mUnlimitedTrigger);
    state.putSerializable(BASE_KEY + "mUnlimitedPricepointList", target.mUnlimitedPricepointList);
    state.putString(BASE_KEY + "mCurrentOrderId", target.mCurrentOrderId);
    state.putBoolean(BASE_KEY + "processing", target.processing);
    state.putInt(BASE_KEY + "mPollingRequestId", target.mPollingRequestId);
    return state;
  }
}
