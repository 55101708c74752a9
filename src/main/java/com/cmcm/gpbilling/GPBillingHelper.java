/*
 * Google Play billing support: static checks for Play services availability and a shared helper
 * holding a purchase-update listener and a client-state listener. The purchase listener forwards
 * each billing-library update to whichever GPBPurchaseFinishedListener and context object are
 * currently set in its public fields, splitting results into success and error calls with a
 * computed error code. Until mListener is set, an update is only logged and dropped.
 */
package com.cmcm.gpbilling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.GPBillingClientImplFixed;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import common.kit.billing.HelperClientStateListener;

import java.util.List;

public final class GPBillingHelper {
	/**
	 * One shared instance, so its listener fields hold the current callback target for all
	 * callers.
	 */
	public static final GPBillingHelper instance = new GPBillingHelper();
	
	public final PurchaseUpdateListener purchaseListener;
	public final GPBClientStateListener clientStateListener;
	
	public GPBillingHelper() {
		purchaseListener = new PurchaseUpdateListener();
		clientStateListener = new HelperClientStateListener(this);
	}

	/**
	 * Returns true when the check cannot be made (null activity or no GoogleApiAvailability) as
	 * well as on SUCCESS, so only a confirmed non-success code yields false; any exception or
	 * error while showing the dialog is only printed.
	 */
	public static boolean checkPlayServices(Activity activity, boolean showDialog) {
		if (activity == null) {
			return true;
		}
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		if (googleApiAvailability == null) {
			return true;
		}
		int isGooglePlayServicesAvailable = googleApiAvailability.isGooglePlayServicesAvailable(activity);
		if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {
			return true;
		}
		if (showDialog) {
			try {
				// 199 is the request code passed to GoogleApiAvailability.getErrorDialog for its
				// resolution flow.
				Dialog errorDialog = googleApiAvailability.getErrorDialog(activity, isGooglePlayServicesAvailable, 199);
				if (errorDialog != null) {
					errorDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Packs the outcome into one int: -1 for a null context, -2 with no GoogleApiAvailability, 0
	 * on SUCCESS, otherwise 100 plus the ConnectionResult code, e.g. SERVICE_MISSING (1) gives
	 * 101.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		if (context == null) {
			return -1;
		}
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		if (googleApiAvailability == null) {
			return -2;
		}
		int isGooglePlayServicesAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context);
		if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {
			return 0;
		}
		return 100 + isGooglePlayServicesAvailable;
	}
	
	/**
	 * Logs a service disconnect and then passes it on to mListener, another
	 * GPBClientStateListener, if one is set; the setup-finished callback is left to subclasses.
	 */
	public static abstract class GPBClientStateListener implements BillingClientStateListener {
		public GPBClientStateListener mListener;
		
		@Override
		public void onBillingServiceDisconnected() {
			GPBillingLogger.e("GPB_SERVICE_DISCONNECTED!");
			if (mListener != null) {
				mListener.onBillingServiceDisconnected();
			}
		}
	}
	
	public interface GPBPurchaseFinishedListener {
		
		boolean isSubscription();
		
		void onPurchaseSuccess(int responseCode, Bundle debugBundle, List<Purchase> purchases, Object context);
		
		void onPurchaseError(int responseCode, Bundle debugMessage, int errorCode, String message, Object context);
		
	}
	
	public interface GPBQueryFinishedListener {
		
	}
	
	public interface GPBConsumeFinishedListener {
		
	}

	private static class PurchaseUpdateListener extends GPBillingClientImplFixed.PurchasesUpdatedListener_IMPL_FIXED {
		public GPBPurchaseFinishedListener mListener;
		public Object mContext;
		
		public PurchaseUpdateListener() {
		}
		
		@Override
		public void onPurchasesUpdated_FIXED(int responseCode, @Nullable List<Purchase> purchases, @Nullable Bundle debugMessage) {
			// With no listener set, the update is logged and dropped.
			if (mListener == null) {
				GPBillingLogger.e("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") BUT LISTENER IS NULL!!!");
				return;
			}
			
			// Response code 0 counts as success, but a success carrying no purchases is reported
			// as an error.
			if (responseCode == 0) {
				if (purchases == null || purchases.isEmpty()) {
					GPBillingLogger.e("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") BUT PURCHASE LIST IS NULL OR EMPTY!!!");
					// The error code is a base (2000 for an empty success, 2001 for a failed
					// update) plus 80000 for a subscription or 90000 otherwise; a failed
					// subscription purchase gives 82001, and the message argument is null.
					mListener.onPurchaseError(responseCode, debugMessage, 2000 + computeErrorCode(), null, mContext);
				} else {
					mListener.onPurchaseSuccess(responseCode, debugMessage, purchases, mContext);
				}
			} else {
				GPBillingLogger.e("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") FAILED!!!");
				mListener.onPurchaseError(responseCode, debugMessage, 2001 + computeErrorCode(), null, mContext);
			}
		}
		
		/**
		 * Returns 0 with no listener, though here it is reached only after mListener was checked
		 * for null.
		 */
		public final int computeErrorCode() {
			if (mListener == null) {
				return 0;
			} else if (mListener.isSubscription()) {
				return 80000;
			} else {
				return 90000;
			}
		}
	}
	
}
