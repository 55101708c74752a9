/*
 * Copies seven fields of a PricePointSelectionFragment into a Bundle and back, each under BASE_KEY
 * plus the field name so the keys cannot clash with keys of other classes. Saving calls the no-op
 * parent first and then writes; restoring reads the same keys back and finishes by delegating to
 * the parent.
 */
package com.quarenor.ui.billing;

import android.os.Bundle;

import icepick.StateHelper;

public class PricePointSelectionFragment$$Icicle implements StateHelper<Bundle> {
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  /**
   * Prefix for every key; changing it makes bundles saved with the old prefix restore as empty
   * values.
   */
  private static final String BASE_KEY = "com.quarenor.ui.billing.PricePointSelectionFragment$$Icicle.";

  /** Restore the injected fields. */
  public Bundle restoreInstanceState(Object target, Bundle state) {
    // With no saved bundle the fragment keeps its current field values.
    if (state == null) {
      return null;
    }
    PricePointSelectionFragment o = (PricePointSelectionFragment)target;
    o.mPricepointList = (java.util.ArrayList<com.quarenor.model.data.PaymentProviderData<com.quarenor.model.data.PricePoint>>)state.getSerializable(BASE_KEY + "mPricepointList");
    // getInt yields 0 for an absent key, so an index saved as -1 comes back as -1 but a missing
    // one comes back as 0.
    o.mSelectedProviderIndex = (int)state.getInt(BASE_KEY + "mSelectedProviderIndex");
    o.mSelectedPricePointIndex = (int)state.getInt(BASE_KEY + "mSelectedPricePointIndex");
    o.mType = (int)state.getInt(BASE_KEY + "mType");
    o.mMinCreditsRequirement = (int)state.getInt(BASE_KEY + "mMinCreditsRequirement");
    o.mPackagetype = (java.lang.String)state.getString(BASE_KEY + "mPackagetype");
    o.mOrderId = (java.lang.String)state.getString(BASE_KEY + "mOrderId");
    return parent.restoreInstanceState(o, state);
  }

  /** Save the injected fields. */
  public Bundle saveInstanceState(Object target, Bundle state) {
    PricePointSelectionFragment o = (PricePointSelectionFragment)target;
    parent.saveInstanceState(o, state);
    state.putSerializable(BASE_KEY + "mPricepointList", o.mPricepointList);
    state.putInt(BASE_KEY + "mSelectedProviderIndex", o.mSelectedProviderIndex);
    state.putInt(BASE_KEY + "mSelectedPricePointIndex", o.mSelectedPricePointIndex);
    state.putInt(BASE_KEY + "mType", o.mType);
    state.putInt(BASE_KEY + "mMinCreditsRequirement", o.mMinCreditsRequirement);
    state.putString(BASE_KEY + "mPackagetype", o.mPackagetype);
    state.putString(BASE_KEY + "mOrderId", o.mOrderId);
    return state;
  }
}
