/*
 * Fetches the boost from the "boost.get" API call with no parameters and stores it in the user
 * settings held by state, rather than returning it in the Bundle. The result Bundle carries
 * RESULT_SUCCESS set to true, which is reached only when executeSingle returns without throwing an
 * ApiException. The request has no fields, so parceling writes and reads nothing.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Boost;
import com.quarenor.model.exception.ApiException;

public class GetBoostRequest extends Request {

    public GetBoostRequest() {
        
    }
       
    @Override
    public Bundle executeRequest() throws ApiException {
        Boost boost = api.executeSingle("boost.get", null, Boost.class);
        this.state.getUserSettings().setBoost(boost);
        Bundle response = new Bundle();
        response.putBoolean(RESULT_SUCCESS, true);
        return response;
    }
    
    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetBoostRequest> CREATOR = new Parcelable.Creator<GetBoostRequest>() {
        public GetBoostRequest createFromParcel(Parcel in) {
            return new GetBoostRequest(in);
        }

        public GetBoostRequest[] newArray(int size) {
            return new GetBoostRequest[size];
        }
    };

    private GetBoostRequest(Parcel in) {
    }
}
