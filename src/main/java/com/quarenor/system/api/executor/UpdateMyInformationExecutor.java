/*
 * Saves the user's free-text "my information" through the authorized "User.saveMyInformation" call
 * and reports the server's success flag. The text is the only state, and it is written to a Parcel
 * as one string so the executor can be rebuilt by CREATOR.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class UpdateMyInformationExecutor extends Executor {

    private final String mInfo;

    public UpdateMyInformationExecutor(String info) {
        this.mInfo = info;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("myInformation", mInfo);

        // Any ApiException from the call is passed on to the caller unchanged.
        SuccessResponse apiResults = manager.executeSingleAuthorized("User.saveMyInformation", mParams, SuccessResponse.class);

        Bundle lResponse = new Bundle();
        // Callers read the outcome under the inherited RESULT_SUCCESS key; the Bundle holds
        // nothing else.
        lResponse.putBoolean(RESULT_SUCCESS, apiResults.isSuccess());
        return lResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mInfo);
    }

    public static Parcelable.Creator<UpdateMyInformationExecutor> CREATOR = new Parcelable.Creator<UpdateMyInformationExecutor>() {
        public UpdateMyInformationExecutor createFromParcel(Parcel source) {
            return new UpdateMyInformationExecutor(source);
        }

        public UpdateMyInformationExecutor[] newArray(int size) {
            return new UpdateMyInformationExecutor[size];
        }
    };

    private UpdateMyInformationExecutor(Parcel in) {
        super();
        // Reads back the single string written by writeToParcel.
        this.mInfo = in.readString();
    }
}
