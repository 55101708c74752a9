/*
 * Records a visit to another user by calling the server's visitor endpoint with the inherited user
 * id. It returns a Bundle holding only the success flag. Parcelling writes the user id alone, and
 * the private constructor passes it back to the superclass.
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

public class VisitExecutor extends UserIdExecutor {
    
    public VisitExecutor(String userid) {
        super(userid);
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        HashMap<String, Object> requestParams = new HashMap<>();
        // The id is sent under the key "userid". A null mUserid is put into the map as it is.
        requestParams.put("userid", mUserid);
        SuccessResponse success = manager.executeSingleAuthorized("Visitors.visit", requestParams, SuccessResponse.class);


        Bundle response = new Bundle();
        response.putBoolean(RESULT_SUCCESS, success.isSuccess());
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads and writes must stay in step: one string goes out here and one string comes back
        // in the private constructor.
        dest.writeString(mUserid);
    }

    public static Parcelable.Creator<VisitExecutor> CREATOR = new Parcelable.Creator<VisitExecutor>() {
        public VisitExecutor createFromParcel(Parcel source) {
            return new VisitExecutor(source);
        }

        public VisitExecutor[] newArray(int size) {
            return new VisitExecutor[size];
        }
    };
    
    private VisitExecutor(Parcel in) {
        super(in.readString());
    }
}
