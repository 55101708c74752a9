/*
 * Sends a sticker, identified by an int id, to a receiver through "stickers.sendSticker". It
 * returns the success flag, reason, item id and needed credits in a Bundle. The receiver id and
 * sticker id are the only state, parcelled in that order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class SendStickerRequest extends Request {

    private final String mReceiverId;
    private final int mStickerId;

    public SendStickerRequest(String receiverid, int stickerid) {
        mReceiverId = receiverid;
        mStickerId = stickerid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> map = new HashMap<>();
        map.put("recieverid", mReceiverId);
        map.put("stickerid", mStickerId);

        ItemIdResponse response = api.executeSingle("stickers.sendSticker", map, ItemIdResponse.class);

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());
        result.putLong(RESULT_ITEM_ID, response.getItemid());
        // A needed-credit count of zero or less is reported as 1, so 0 becomes 1 and 5 stays 5.
        // Callers never see a value below 1.
        result.putLong(RESULT_CREDITS_NEEDED, (response.getNeededCredits() > 0 ? response.getNeededCredits() : 1));

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SendStickerRequest> CREATOR = new Parcelable.Creator<SendStickerRequest>() {
        public SendStickerRequest createFromParcel(Parcel source) {
            return new SendStickerRequest(source);
        }

        public SendStickerRequest[] newArray(int size) {
            return new SendStickerRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The receiver string is written first and the sticker int second, matching the read order
        // in the Parcel constructor below.
        dest.writeString(mReceiverId);
        dest.writeInt(mStickerId);
    }

    protected SendStickerRequest(Parcel in) {
        mReceiverId = in.readString();
        mStickerId = in.readInt();
    }
}
