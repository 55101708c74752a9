/*
 * Changes the description of one photo on the server with "Photo.updatedescription", sending the
 * photo id and the new text. The result Bundle carries the server's success flag plus the
 * description that was sent, so a caller can update what it shows without fetching the photo
 * again. Both strings are written to and read from a Parcel in the same order, id first, so
 * CREATOR can rebuild the executor.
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

public class UpdatePhotoDescriptionExecutor extends Executor {

    private final String mPhotoid;
    private final String mDescription;

    public UpdatePhotoDescriptionExecutor(String photoid, String description) {
        this.mPhotoid = photoid;
        this.mDescription = description;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Map<String, Object> mParams = new HashMap<>(1);
        mParams.put("photoid", mPhotoid);
        mParams.put("description", mDescription);

        SuccessResponse response = manager.executeSingleAuthorized("Photo.updatedescription", mParams,
                SuccessResponse.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean(Executor.RESULT_SUCCESS, response.isSuccess());
        // Echoes the requested text under the plain key "description", whether or not the server
        // reported success.
        bundle.putString("description", mDescription);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: photo id, then description.
        dest.writeString(this.mPhotoid);
        dest.writeString(this.mDescription);
    }

    public static Parcelable.Creator<UpdatePhotoDescriptionExecutor> CREATOR = new Parcelable.Creator<UpdatePhotoDescriptionExecutor>() {
        @Override
        public UpdatePhotoDescriptionExecutor createFromParcel(Parcel source) {
            return new UpdatePhotoDescriptionExecutor(source);
        }

        @Override
        public UpdatePhotoDescriptionExecutor[] newArray(int size) {
            return new UpdatePhotoDescriptionExecutor[size];
        }
    };

    private UpdatePhotoDescriptionExecutor(Parcel in) {
        super();
        // Reads the strings in the order writeToParcel wrote them; swapping these two lines would
        // swap id and description without any error.
        this.mPhotoid = in.readString();
        this.mDescription = in.readString();
    }
}
