/*
 * Sends a gift to another user with a message. It returns the success flag, the reason, the item
 * id from the response and the credits needed. Only the gift's id goes to the server, but the
 * whole Gift is parcelled as a Serializable along with the receiver id and message.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Gift;
import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class SendGiftRequest extends Request {

    public static Parcelable.Creator<SendGiftRequest> CREATOR = new Parcelable.Creator<SendGiftRequest>() {

        @Override
        public SendGiftRequest createFromParcel(Parcel parcel) {
            return new SendGiftRequest(parcel);
        }

        @Override
        public SendGiftRequest[] newArray(int size) {
            return new SendGiftRequest[size];
        }
    };

    private final Gift mGift;
    private final String mToid;
    private final String mMessage;

    public SendGiftRequest(Gift gift, String toid, String message) {
        mGift = gift;
        mToid = toid;
        mMessage = message;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("recieverid", mToid);
        params.put("giftid", mGift.getGiftId());
        params.put("message", mMessage);

        ItemIdResponse response = api.executeSingle("Gifts.sendGift", params, ItemIdResponse.class);

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());
        result.putLong(RESULT_ITEM_ID, response.getItemid());
        // A non-positive value from the server falls back to 1, so readers never see 0 or less.
        // For example, needed 0 gives 1 and needed 5 gives 5.
        result.putLong(RESULT_CREDITS_NEEDED, response.getNeededCredits() > 0 ? response.getNeededCredits() : 1);

        return result;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(mGift);
        parcel.writeString(mToid);
        parcel.writeString(mMessage);
    }

    /**
     * Reads the gift, receiver id and message in writeToParcel's order. The gift is restored by
     * readSerializable and cast back to Gift.
     */
    private SendGiftRequest(Parcel parcel) {
        mGift = (Gift) parcel.readSerializable();
        mToid = parcel.readString();
        mMessage = parcel.readString();
    }

    // endregion
}
