/*
 * Requests the highlighted sticker packs from the "Stickers.getHighlightedPacks" API method and
 * returns the parsed GetPacksResponse in a Bundle under RESULT_KEY. The request takes no
 * parameters, so nothing is written to or read from the parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.GetPacksResponse;
import com.quarenor.model.exception.ApiException;

public class GetHighlightedStickerPacksRequest extends Request {

    public static final String RESULT_KEY = "com.quarenor.services.executor.GetHighlightedStickerPacksRequest.RESULT_KEY";

    public GetHighlightedStickerPacksRequest() {
        super();
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        // Null params because the method takes no arguments.
        GetPacksResponse highlightedPacks = api.executeSingle("Stickers.getHighlightedPacks", null, GetPacksResponse.class);

        Bundle result = new Bundle();
        // The whole response object is stored; no RESULT_SUCCESS flag is added, so failures
        // surface only as the thrown ApiException.
        result.putSerializable(RESULT_KEY, highlightedPacks);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetHighlightedStickerPacksRequest> CREATOR = new Parcelable.Creator<GetHighlightedStickerPacksRequest>() {
        public GetHighlightedStickerPacksRequest createFromParcel(Parcel in) {
            return new GetHighlightedStickerPacksRequest(in);
        }

        public GetHighlightedStickerPacksRequest[] newArray(int size) {
            return new GetHighlightedStickerPacksRequest[size];
        }
    };

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    private GetHighlightedStickerPacksRequest(Parcel in) {
    }
}
