package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a free sticker pack to the user's packs.
 */
public class AddPackRequest extends Request {

    private final int packId;

    public AddPackRequest(final int packId) {
        this.packId = packId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, Integer> params = new HashMap<>();
        params.put("packId", this.packId);

        final SuccessResponse response = api.executeSingle("stickers.AddPack", params, SuccessResponse.class);

        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packId);
    }

    public static final Parcelable.Creator<AddPackRequest> CREATOR = new Parcelable.Creator<AddPackRequest>() {
        public AddPackRequest createFromParcel(Parcel source) {
            return new AddPackRequest(source);
        }

        public AddPackRequest[] newArray(int size) {
            return new AddPackRequest[size];
        }
    };

    private AddPackRequest(Parcel in) {
        this.packId = in.readInt();
    }
}
