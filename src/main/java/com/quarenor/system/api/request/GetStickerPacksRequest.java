/*
 * Loads the list of sticker packs from the server and returns it in a Bundle under RESULT_KEY. The
 * request sends no data and keeps no fields, so parcelling writes and reads nothing.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Pack;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetStickerPacksRequest extends Request {
    public static final String RESULT_KEY = "com.quarenor.services.executor.GetStickerPacksRequest.RESULT_KEY";

    @Override
    public Bundle executeRequest() throws ApiException {
        // The TypeToken keeps the List<Pack> element type at runtime. The cast to ArrayList below
        // depends on the decoder producing an ArrayList for a List type, which Gson does by
        // default. ArrayList is also what makes the value Serializable for the Bundle.
        Type type = new TypeToken<List<Pack>>() {
        }.getType();

        ArrayList<Pack> result = (ArrayList<Pack>) api.executeSingle(
                "Stickers.getPacks",
                null,
                type
        );

        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_KEY, result);

        return bundle;
    }

    public static Parcelable.Creator<GetStickerPacksRequest> CREATOR = new Parcelable.Creator<GetStickerPacksRequest>() {
        public GetStickerPacksRequest createFromParcel(Parcel source) {
            return new GetStickerPacksRequest(source);
        }

        public GetStickerPacksRequest[] newArray(int size) {
            return new GetStickerPacksRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, and the Parcel constructor reads nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public GetStickerPacksRequest() {
    }

    private GetStickerPacksRequest(Parcel in) {
    }
}
