/*
 * Asks the server to buy the sticker pack with the given id and turns the ItemIdResponse into a
 * result bundle with success, reason, item id and credits needed. The pack id is the only parceled
 * field.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class BuyPackRequest extends Request {

    private final int packId;

    public BuyPackRequest(final int packId) {
        this.packId = packId;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        // build parameters
        final Map<String, Integer> params = new HashMap<>();
        params.put("packId", this.packId);

        // execute the request
        final ItemIdResponse response = api.executeSingle("stickers.BuyPack", params, ItemIdResponse.class);

        // and return a result
        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());
        result.putLong(RESULT_ITEM_ID, response.getItemid());
        // A credits value of zero or less is reported as 1. For example, 0 becomes 1, and 3 stays
        // 3.
        result.putLong(RESULT_CREDITS_NEEDED, (response.getNeededCredits() > 0) ? response.getNeededCredits() : 1);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.packId);
    }

    /**
     * Unlike the other requests here, this CREATOR is final.
     */
    public static final Parcelable.Creator<BuyPackRequest> CREATOR = new Parcelable.Creator<BuyPackRequest>() {
        public BuyPackRequest createFromParcel(Parcel source) {
            return new BuyPackRequest(source);
        }

        public BuyPackRequest[] newArray(int size) {
            return new BuyPackRequest[size];
        }
    };

    /**
     * This constructor is protected rather than private, so subclasses can restore packId from the
     * int that writeToParcel wrote.
     */
    protected BuyPackRequest(Parcel in) {
        this.packId = in.readInt();
    }
}
