/*
 * Marks one clip, identified by its int id, as seen through "clip.setClipSeen" and returns only
 * the success flag. The clip id is the only parcelled value.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class SetClipSeenRequest extends Request {

    private final int mClipId;

    public SetClipSeenRequest(int clipId) {
        mClipId = clipId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> map = new HashMap<>();
        // The id is sent under the key "clipId" and is boxed to an Integer by the map.
        map.put("clipId", mClipId);
        SuccessResponse response = api.executeSingle("clip.setClipSeen", map, SuccessResponse.class);

        Bundle result = new Bundle();
        // No reason or item id is returned, only whether the server reported success.
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SetClipSeenRequest> CREATOR = new Parcelable.Creator<SetClipSeenRequest>() {
        public SetClipSeenRequest createFromParcel(Parcel source) {
            return new SetClipSeenRequest(source);
        }

        public SetClipSeenRequest[] newArray(int size) {
            return new SetClipSeenRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single int is written, and the Parcel constructor must read it back with readInt.
        dest.writeInt(mClipId);
    }

    protected SetClipSeenRequest(Parcel in) {
        mClipId = in.readInt();
    }
}
