package com.android.billingclient.api;

import android.os.Bundle;

import java.util.List;

/**
 * Stand-in for the app's patched Play billing client (not published): only its purchases-updated
 * listener, over billing 4.0.0's PurchasesUpdatedListener. The update arrives with the response
 * code and without the patched client's extra bundle.
 */
public class GPBillingClientImplFixed {

    public abstract static class PurchasesUpdatedListener_IMPL_FIXED implements PurchasesUpdatedListener {

        public abstract void onPurchasesUpdated_FIXED(int responseCode, List<Purchase> purchases, Bundle extra);

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            onPurchasesUpdated_FIXED(billingResult.getResponseCode(), purchases, null);
        }
    }
}
