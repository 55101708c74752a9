/*
 * Saves and restores seven PackagePaymentActivity fields to and from a Bundle. Every key is this
 * class's fully qualified name plus a dot and the field name, which keeps the keys apart from
 * other entries in the same bundle. Saving calls the parent helper first and then writes the
 * fields. Restoring reads the fields first and then delegates, and the parent here is the no-op
 * helper.
 */
package com.quarenor.ui.activities.payments;

import android.os.Bundle;

import com.quarenor.model.data.PackageDetails;
import com.quarenor.model.data.PackagePricePoint;

import icepick.StateHelper;

public class PackagePaymentActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.activities.payments.PackagePaymentActivity$$Icicle.";

  private final StateHelper<Bundle> parent;

  public PackagePaymentActivity$$Icicle() {
    this.parent = (StateHelper<Bundle>) StateHelper.NO_OP;
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    PackagePaymentActivity target = (PackagePaymentActivity) obj;
    parent.saveInstanceState(target, state);
    // Each key here must match its counterpart in restoreInstanceState exactly, or the field reads
    // back as null, false or 0.
    state.putString(BASE_KEY + "mCurrentOrderId", target.mCurrentOrderId);
    state.putBoolean(BASE_KEY + "processing", target.processing);
    state.putSerializable(BASE_KEY + "mPackagePricePoint", target.mPackagePricePoint);
    state.putSerializable(BASE_KEY + "mPackage", target.mPackage);
    state.putString(BASE_KEY + "mWantedPackageType", target.mWantedPackageType);
    state.putString(BASE_KEY + "mAssociatedOrderId", target.mAssociatedOrderId);
    state.putInt(BASE_KEY + "mPollingRequestId", target.mPollingRequestId);
    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    PackagePaymentActivity target = (PackagePaymentActivity) obj;
    // A null bundle means there is nothing to restore, so the fields keep their current values and
    // the parent is not called.
    if (state == null) {
      return null;
    }
    target.mCurrentOrderId = state.getString(BASE_KEY + "mCurrentOrderId");
    target.processing = state.getBoolean(BASE_KEY + "processing");
    target.mPackagePricePoint = (PackagePricePoint) state.getSerializable(BASE_KEY + "mPackagePricePoint");
    target.mPackage = (PackageDetails) state.getSerializable(BASE_KEY + "mPackage");
    target.mWantedPackageType = state.getString(BASE_KEY + "mWantedPackageType");
    target.mAssociatedOrderId = state.getString(BASE_KEY + "mAssociatedOrderId");
    // A missing key gives 0 here, just as getBoolean gives false and getString gives null.
    target.mPollingRequestId = state.getInt(BASE_KEY + "mPollingRequestId");
    return parent.restoreInstanceState(target, state);
  }
}
