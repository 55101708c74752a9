/*
 * Retries verification of each locally stored purchase still in the PENDING state by running a
 * VerifyOrderRequest for it inline, then reports one combined success flag. Each nested request
 * gets this request's context, api and state plus a fresh service request id before it runs.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.purchase.PurchaseCursor;
import com.quarenor.system.storage.sql.purchase.PurchaseSelection;
import com.quarenor.ui.helper.IntentHelper;

public class RecoverPurchaseTransactionRequest extends Request {

	public RecoverPurchaseTransactionRequest() {
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		boolean isok = true;
		PurchaseCursor cursor = null;
		try {
			// Purchases are looked up by state through the content resolver. A null cursor means
			// nothing is processed and the flag stays true.
			cursor = new PurchaseSelection().state("PENDING").query(context.getContentResolver());

			while (cursor != null && cursor.moveToNext()) {
				final VerifyOrderRequest verifyOrderRequest = new VerifyOrderRequest("", cursor.getOrderid(),
						cursor.getData(), cursor.getSignature(), cursor.getToken());
				// The nested request is initialized with the same context, api and state as this
				// one before its executeRequest runs.
				verifyOrderRequest.initialize(context, api, state, IntentHelper.generateServiceRequestId());

				// A failed order only clears the flag. The loop goes on with the remaining
				// purchases, so one failed order does not stop the others.
				try {
					verifyOrderRequest.executeRequest();
				} catch (final ApiException e) {
					isok = false;
				}
			}
		} catch (final Exception e) {
			// Any other exception, such as one from the query, ends the loop and also reports
			// failure; the finally block still closes the cursor.
			isok = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		final Bundle bundle = new Bundle();
		bundle.putBoolean(RESULT_SUCCESS, isok);

		return bundle;
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public static Parcelable.Creator<RecoverPurchaseTransactionRequest> CREATOR = new Parcelable.Creator<RecoverPurchaseTransactionRequest>() {

		public RecoverPurchaseTransactionRequest createFromParcel(final Parcel source) {
			return new RecoverPurchaseTransactionRequest(source);
		}

		public RecoverPurchaseTransactionRequest[] newArray(final int size) {
			return new RecoverPurchaseTransactionRequest[size];
		}

	};

	private RecoverPurchaseTransactionRequest(final Parcel in) {
	}

}
