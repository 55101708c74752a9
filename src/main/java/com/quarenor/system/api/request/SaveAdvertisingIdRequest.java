/*
 * Sends an advertising id string to the "user.saveAID" API call and reports the server's success
 * flag under RESULT_SUCCESS. The id is set once in the constructor and is the only field, so
 * writeToParcel and the Parcel constructor each handle a single string. HashMap accepts null
 * values, so a null id goes into the parameter map unchanged.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class SaveAdvertisingIdRequest extends Request {

    private final String mAid;

    public SaveAdvertisingIdRequest(String aid) {
        mAid = aid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("aid", mAid);
        SuccessResponse response = api.executeSingle("user.saveAID", requestParams, SuccessResponse.class);
        Bundle bundle = new Bundle();
        // The flag comes from the server's SuccessResponse rather than being fixed to true, so a
        // false reply reaches the caller as false.
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAid);
    }

    public static Parcelable.Creator<SaveAdvertisingIdRequest> CREATOR = new Parcelable.Creator<SaveAdvertisingIdRequest>() {
        public SaveAdvertisingIdRequest createFromParcel(Parcel in) {
            return new SaveAdvertisingIdRequest(in);
        }

        public SaveAdvertisingIdRequest[] newArray(int size) {
            return new SaveAdvertisingIdRequest[size];
        }
    };

    private SaveAdvertisingIdRequest(Parcel in) {
        mAid = in.readString();
    }
}
