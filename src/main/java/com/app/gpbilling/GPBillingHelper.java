/*
 * Wraps Google Play services checks and Play Billing callbacks behind one shared instance. Two
 * static helpers report whether Play services is usable: one returns a boolean and can show an
 * error dialog, the other returns a numeric code. purchasesHandler turns billing updates into
 * onPurchaseFinished or onPurchaseFailed calls on the listener and context placed in its public
 * fields, so callers must set mListener before a result arrives. clientStateListener passes
 * service disconnects on to a chained listener.
 */
package com.app.gpbilling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GPBillingClientImplFixed;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

public final class GPBillingHelper {
    public static final GPBillingHelper instance = new GPBillingHelper();
    /**
     * Returns true when the check cannot run (null activity or no GoogleApiAvailability), and also
     * on SUCCESS. Otherwise it returns false, first showing the error dialog with request code 199
     * if withDialog is set. Errors while showing the dialog are printed and swallowed.
     */
    public static boolean checkPlayServices(Activity activity, boolean withDialog) {
        if (null == activity) return true;
        GoogleApiAvailability gmsService =
                GoogleApiAvailability.getInstance();
        if (null == gmsService) return true;
        int isAvailable =
                gmsService.isGooglePlayServicesAvailable(activity);
        if (ConnectionResult.SUCCESS == isAvailable) return true;

        if (withDialog) {
            try {
                // Show Dialog
                Dialog errorDialog = gmsService.getErrorDialog(activity,
                        isAvailable, 199);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Encodes the outcome as one int: -1 for a null context, -2 when no GoogleApiAvailability
     * instance exists, and 0 on SUCCESS. Any other result becomes 100 plus the ConnectionResult
     * code, so SERVICE_VERSION_UPDATE_REQUIRED (2) becomes 102.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        if (context == null) return -1;

        GoogleApiAvailability gmsService = GoogleApiAvailability.getInstance();
        if (gmsService == null) return -2;

        int rv = gmsService.isGooglePlayServicesAvailable(context);
        if (ConnectionResult.SUCCESS == rv) {
            return 0;
        }

        return 100 + rv;
    }

    // Listener interfaces
    public interface GPBQueryFinishedListener {
    }
    public interface GPBPurchaseFinishedListener {
        /**
         * Called to notify that an in-app purchase finished.
         *
         * @param result The result of the purchase.
         * @param purchases The purchase information
         */
        void onPurchaseFinished(int result, Bundle bundle, List<Purchase>purchases, Object param);

        /**
         * 支付失败回调
         * @param clientResult GPB客户端返回错误码
         */
        void onPurchaseFailed(int result, Bundle bundle, int clientResult, String callbackMsg, Object param);

        /**
         * Picks the error code base in PurchasesUpdatedHandler: true gives 80000, false gives
         * 90000.
         */
        boolean shouldRetry();
    }
    public interface GPBConsumeFinishedListener {
    }

    // GPB helper event callback objects
    private static class PurchasesUpdatedHandler extends GPBillingClientImplFixed.PurchasesUpdatedListener_IMPL_FIXED {
        public GPBPurchaseFinishedListener mListener;
        public Object mContext;

        public PurchasesUpdatedHandler() {
        }

        /**
         * OK with a null or empty list counts as a failure with base+2000, and any non-OK code
         * gives base+2001. Example: a non-OK response with shouldRetry() false reports
         * clientResult 92001.
         */
        @Override
        public void onPurchasesUpdated_FIXED(@BillingResponseCode int responseCode,@Nullable final List<Purchase> purchases, @Nullable Bundle extra) {
            if (null == mListener) {
                GPBillingLogger.e("GPB_GOOGLE_PURCHASES_UPDATED("+responseCode+") BUT LISTENER IS NULL!!!");
                return;
            }

            if (BillingResponseCode.OK == responseCode) {
                if (null == purchases || purchases.isEmpty()) {
                    GPBillingLogger.e("GPB_GOOGLE_PURCHASES_UPDATED("+responseCode+") BUT PURCHASE LIST IS NULL OR EMPTY!!!");
                    mListener.onPurchaseFailed(responseCode, extra, getErrorCodeBase() +2000, null,mContext);
                    return;
                }

                mListener.onPurchaseFinished(responseCode, extra, purchases,mContext);
            } else {
                GPBillingLogger.e("GPB_GOOGLE_PURCHASES_UPDATED("+responseCode+") FAILED!!!");
                mListener.onPurchaseFailed(responseCode, extra, getErrorCodeBase() +2001, null,mContext);
            }
        }

        /**
         * Returns 0 without a listener, though both callers reach it only after checking
         * mListener.
         */
        public final int getErrorCodeBase(){
            if (null == mListener) return 0;
            if(mListener.shouldRetry()){
                return 80000;
            }
            return 90000;
        }
    }
    public static abstract class GPBClientStateListener implements BillingClientStateListener {
        /**
         * Next listener in the chain; only disconnects are forwarded to it, and nothing is
         * forwarded when it is null.
         */
        public GPBClientStateListener mListener;

        @Override
        public void onBillingServiceDisconnected() {
            GPBillingLogger.e("GPB_SERVICE_DISCONNECTED!");
            if (null != mListener) {
                mListener.onBillingServiceDisconnected();
            }
        }
    }

    // GPB helper event objects
    public final PurchasesUpdatedHandler purchasesHandler = new PurchasesUpdatedHandler();
    /**
     * Setup results are ignored here; only disconnects are logged and passed on.
     */
    public final GPBClientStateListener clientStateListener = new GPBClientStateListener(){
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
        }
    };
}
