/*
 * Saves one edited profile detail entry by sending it as a batch of one
 * "User.saveProfileDetailEntry" request. The batch call returns results keyed by method name. The
 * success flag of this entry's response goes into the result Bundle under RESULT_SUCCESS. The
 * entry is the only state and travels through a Parcel as a Serializable.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.ProfileDetailEditEntry;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateProfileDetailExecutor extends Executor {

    private final ProfileDetailEditEntry mEntry;

    public UpdateProfileDetailExecutor(ProfileDetailEditEntry entry) {
        this.mEntry = entry;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Map<String, Object> mParams = new HashMap<String, Object>();
        // The entry object itself is the parameter value; turning it into request data is left to
        // the Api.
        mParams.put("entry", mEntry);

        List<ApiRequest> batch = new ArrayList<ApiRequest>(1);
        // The same method name is used to look up the result below, so the two strings must stay
        // equal.
        batch.add(new ApiRequest("User.saveProfileDetailEntry", mParams, SuccessResponse.class));

        Map<String, ?> apiResults = manager.executeMultipleAuthorized(batch);
        // Batch results are keyed by method name with a wildcard type, so this cast depends on the
        // SuccessResponse.class given to the request.
        SuccessResponse firstResponse = (SuccessResponse) apiResults.get("User.saveProfileDetailEntry");

        Bundle lResponse = new Bundle();
        lResponse.putBoolean(RESULT_SUCCESS, firstResponse.isSuccess());
        return lResponse;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The entry must be Serializable, since the Parcel constructor reads it back with a cast.
        dest.writeSerializable(this.mEntry);
    }

    public static Parcelable.Creator<UpdateProfileDetailExecutor> CREATOR = new Parcelable.Creator<UpdateProfileDetailExecutor>() {
        public UpdateProfileDetailExecutor createFromParcel(Parcel source) {
            return new UpdateProfileDetailExecutor(source);
        }

        public UpdateProfileDetailExecutor[] newArray(int size) {
            return new UpdateProfileDetailExecutor[size];
        }
    };

    private UpdateProfileDetailExecutor(Parcel in) {
        super();
        this.mEntry = (ProfileDetailEditEntry) in.readSerializable();
    }

}
