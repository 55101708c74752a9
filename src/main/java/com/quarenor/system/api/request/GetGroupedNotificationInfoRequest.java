/*
 * Requests grouped-notification info for one group id from the
 * "Messages.getGroupedNotificationInfo" API method. executeRequest sends the id as "groupid" and
 * returns the parsed response in a Bundle under NAME. The group id is the only state carried
 * across the parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.NotifGroupInfoResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetGroupedNotificationInfoRequest extends Request {
    public static final String NAME = "GetGroupedNotificationInfoExecutor";

    /**
     * Sent as the "groupid" parameter and written to the parcel as an int.
     */
    private final int mGroupid;

    public GetGroupedNotificationInfoRequest(int groupid) {
        mGroupid = groupid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("groupid", mGroupid);

        // Parsed straight into a NotifGroupInfoResponse; the whole object, not a field of it, goes
        // into the result.
        NotifGroupInfoResponse response = api.executeSingle("Messages.getGroupedNotificationInfo",
                params,
                NotifGroupInfoResponse.class);

        Bundle result = new Bundle();
        // No RESULT_SUCCESS flag is set, so failure reaches the caller only as the thrown
        // ApiException.
        result.putSerializable(NAME, response);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGroupid);
    }

    public static Parcelable.Creator<GetGroupedNotificationInfoRequest> CREATOR = new Parcelable.Creator<GetGroupedNotificationInfoRequest>() {
        public GetGroupedNotificationInfoRequest createFromParcel(Parcel in) {
            return new GetGroupedNotificationInfoRequest(in);
        }

        public GetGroupedNotificationInfoRequest[] newArray(int size) {
            return new GetGroupedNotificationInfoRequest[size];
        }
    };

    private GetGroupedNotificationInfoRequest(Parcel in) {
        // Must read in the same order and type as writeToParcel writes, which here is a single
        // int.
        mGroupid = in.readInt();
    }

}
