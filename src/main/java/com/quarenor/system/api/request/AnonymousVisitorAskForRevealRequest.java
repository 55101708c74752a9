package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.TwooContentProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks anonymous visitors to reveal who they are: one visit when a visit id is given, else all.
 * On success the stored visit is marked as asked.
 */
public class AnonymousVisitorAskForRevealRequest extends Request {

    public static Parcelable.Creator<AnonymousVisitorAskForRevealRequest> CREATOR = new Parcelable.Creator<AnonymousVisitorAskForRevealRequest>() {

        @Override
        public AnonymousVisitorAskForRevealRequest createFromParcel(Parcel parcel) {
            return new AnonymousVisitorAskForRevealRequest(parcel);
        }

        @Override
        public AnonymousVisitorAskForRevealRequest[] newArray(int size) {
            return new AnonymousVisitorAskForRevealRequest[size];
        }
    };

    private long mVisitId = -1;

    public AnonymousVisitorAskForRevealRequest() {
    }

    public AnonymousVisitorAskForRevealRequest(long visitid) {
        mVisitId = visitid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        if (mVisitId >= 0) params.put("visitid", mVisitId);

        SuccessResponse response = api.executeSingle("Visitors.askrevealidentity", params, SuccessResponse.class);
        if (response.isSuccess()) {
            ContentValues values = new ContentValues();
            values.put("hasasked", true);
            context.getContentResolver().update(TwooContentProvider.PROFILESVISITOR_URI, values, "visitid=?", new String[]{String.valueOf(mVisitId)});
        }

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(mVisitId);
    }

    private AnonymousVisitorAskForRevealRequest(Parcel parcel) {
        mVisitId = parcel.readLong();
    }
}
