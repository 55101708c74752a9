/*
 * Fetches details for a package type and order through the "Payment.getPackageDetails" API method
 * and returns the parsed PackageDetails under PACKAGE. The package type and order id are the only
 * state: both are sent as request parameters and written to the parcel as two strings.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.PackageDetails;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetPackageDetailsRequest extends Request implements Parcelable {
    /**
     * Bundle key under which the PackageDetails result is stored.
     */
    public static final String PACKAGE = "package";

    private final String packageType;
    private final String orderId;

    public GetPackageDetailsRequest(final String packageType, final String orderId) {
        this.packageType = packageType;
        this.orderId = orderId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        // Parameter keys are "packageType" and "orderId"; both values are sent unchanged, and no
        // null check is done here.
        params.put("packageType", packageType);
        params.put("orderId", orderId);
        PackageDetails packageDetails = api.executeSingle("Payment.getPackageDetails", params, PackageDetails.class);

        Bundle bundle = new Bundle();
        // No RESULT_SUCCESS flag is added; failures surface only as the thrown ApiException.
        bundle.putSerializable(PACKAGE, packageDetails);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the package type first and then the order id; the parcel constructor must read
        // them in this same order.
        dest.writeString(packageType);
        dest.writeString(orderId);
    }

    public static final Parcelable.Creator<GetPackageDetailsRequest> CREATOR = new Parcelable.Creator<GetPackageDetailsRequest>() {
        @Override
        public GetPackageDetailsRequest createFromParcel(Parcel in) {
            return new GetPackageDetailsRequest(in);
        }

        @Override
        public GetPackageDetailsRequest[] newArray(int size) {
            return new GetPackageDetailsRequest[size];
        }
    };

    /**
     * Protected rather than private, so subclasses can also restore from a parcel; it reads fields
     * in write order.
     */
    protected GetPackageDetailsRequest(Parcel in) {
        packageType = in.readString();
        orderId = in.readString();
    }
}
