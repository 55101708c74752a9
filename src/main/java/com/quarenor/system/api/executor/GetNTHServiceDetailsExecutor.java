/*
 * Requests service details for an order and a price point through an authorized
 * "nth.getNthServiceDetails" call and returns the deserialized NTHDetails under
 * RESULT_NTH_DETAILS. Both identifiers are parcelled as strings, order id first, and the parcel
 * constructor rebuilds the executor through the public constructor in the same order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.data.NTHDetails;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class GetNTHServiceDetailsExecutor extends Executor {
	
	public static final String RESULT_NTH_DETAILS = "RESULT_NTH_DETAILS";

	private final String	   mOrderid;
	private final String	   mPricepointid;

	public static Parcelable.Creator<GetNTHServiceDetailsExecutor> CREATOR = new Parcelable.Creator<GetNTHServiceDetailsExecutor>() {
		@Override
		public GetNTHServiceDetailsExecutor createFromParcel(Parcel source) {
			return new GetNTHServiceDetailsExecutor(source);
		}

		@Override
		public GetNTHServiceDetailsExecutor[] newArray(int size) {
			return new GetNTHServiceDetailsExecutor[size];
		}
	};
	
	public GetNTHServiceDetailsExecutor(String orderid, String pricepointid) {
		super();
		mOrderid = orderid;
		mPricepointid = pricepointid;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException, RemoteException, OperationApplicationException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", mOrderid);
		params.put("pricepointId", mPricepointid);

		// No RESULT_SUCCESS flag is set here; an ApiException from the call propagates to the
		// caller and no Bundle is returned.
		NTHDetails nthDetails = manager.executeSingleAuthorized("nth.getNthServiceDetails", params, NTHDetails.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable(RESULT_NTH_DETAILS, nthDetails);

		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mOrderid);
		dest.writeString(mPricepointid);
	}

	private GetNTHServiceDetailsExecutor(Parcel in) {
		// Java evaluates arguments left to right, so the first string read becomes the order id
		// and the second the price point id, matching the order in writeToParcel.
		this(in.readString(), in.readString());
	}

}
