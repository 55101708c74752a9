/*
 * Fetches the caller's friend list from the "invite.getFriends" API method and mirrors it into the
 * friend content provider table. executeRequest runs the call, clears the table, then bulk-inserts
 * one row per returned user and reports the user count in the result Bundle. The request takes no
 * parameters, so its parcel form carries no data.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.friend.FriendColumns;
import com.quarenor.system.storage.sql.friend.FriendContentValues;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetFriendsListRequest extends Request {
    /**
     * Bundle key for the number of users returned, stored as an int.
     */
    public static final String count = "count";

    public GetFriendsListRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        // The anonymous TypeToken subclass keeps the generic List<User> type, which erasure would
        // otherwise drop, so the response can be parsed into User elements.
        Type listType = new TypeToken<List<User>>() {
        }.getType();
        List<User> users = api.executeSingle(
                "invite.getFriends",
                null,
                listType);

        List<ContentValues> bulkInsertValues = new ArrayList<>();

        //clear table
        context.getContentResolver().delete(FriendColumns.CONTENT_URI, null, null);

        // The table was cleared just above, so each user becomes a new row rather than being
        // merged with older rows; an empty list leaves the table empty.
        for (User user : users) {
            // A user with no avatar object gets a null avatar column instead of causing a
            // NullPointerException.
            String avatarUrl = user.getAvatar() != null ? user.getAvatar().getThumbnailUrl() : null;

            FriendContentValues contentValues = new FriendContentValues();
            contentValues.putUserid(user.getUserid());
            contentValues.putName(user.getFirstName());
            contentValues.putGender(user.getGender());
            contentValues.putAvatar(avatarUrl);
            contentValues.putBirthday(user.getBirthdate());
            bulkInsertValues.add(contentValues.values());
        }

        context.getContentResolver().bulkInsert(
                FriendColumns.CONTENT_URI,
                bulkInsertValues.toArray(new ContentValues[bulkInsertValues.size()])
        );

        Bundle bundle = new Bundle();
        // Counts users returned by the API, for example 12 users gives 12, whatever the insert
        // did.
        bundle.putInt(count, users.size());
        bundle.putBoolean(Request.RESULT_SUCCESS, true);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetFriendsListRequest> CREATOR = new Parcelable.Creator<GetFriendsListRequest>() {
        public GetFriendsListRequest createFromParcel(Parcel in) {
            return new GetFriendsListRequest(in);
        }

        public GetFriendsListRequest[] newArray(int size) {
            return new GetFriendsListRequest[size];
        }
    };

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    private GetFriendsListRequest(Parcel in) {
    }
}
