/*
 * Sends a gift to another user through the API and reports the outcome in a Bundle: success flag,
 * server reason, created item id and credits needed. The gift, recipient id and message are kept
 * so the executor can be parceled and rebuilt, and writeToParcel and the private constructor use
 * the same field order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Gift;
import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class SendGiftExecutor extends Executor {

    private final Gift mGift;
    private final String mToid;
    private final String mMessage;

    public SendGiftExecutor(final Gift pGift, final String pToid, final String pMessage) {
        mGift = pGift;
        mToid = pToid;
        mMessage = pMessage;
    }

    @Override
    public Bundle execute(final Api pApi, final Context pContext) throws ApiException {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("recieverid", mToid);
        // mGift is dereferenced here, so it must be non-null when execute runs.
        params.put("giftid", mGift.getGiftId());
        params.put("message", mMessage);
        final ItemIdResponse response = pApi.executeSingleAuthorized("Gifts.sendGift", params, ItemIdResponse.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        bundle.putString(RESULT_REASON, response.getReason());
        bundle.putLong(RESULT_ITEM_ID, response.getItemid());
        // A credits-needed value of zero or less is reported as 1, so callers always see a
        // positive figure; e.g. 0 becomes 1 while 5 stays 5.
        bundle.putLong(RESULT_CREDITS_NEEDED, response.getNeededCredits() > 0 ? response.getNeededCredits() : 1);
        return bundle;
    }

    public static Parcelable.Creator<SendGiftExecutor> CREATOR = new Parcelable.Creator<SendGiftExecutor>() {
        @Override
        public SendGiftExecutor createFromParcel(final Parcel pSource) {
            return new SendGiftExecutor(pSource);
        }

        @Override
        public SendGiftExecutor[] newArray(final int pSize) {
            return new SendGiftExecutor[pSize];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        // The gift goes first as a serializable, then the two strings; the Parcel constructor
        // reads them back in that same order.
        pDest.writeSerializable(mGift);
        pDest.writeString(mToid);
        pDest.writeString(mMessage);
    }

    private SendGiftExecutor(final Parcel pSource) {
        mGift = (Gift) pSource.readSerializable();
        mToid = pSource.readString();
        mMessage = pSource.readString();
    }
}
