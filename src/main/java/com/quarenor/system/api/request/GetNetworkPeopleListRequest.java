/*
 * Searches users with the "network.searchUsers" API method and stores the matches in the
 * profiles-network content provider table, replacing earlier contents. executeRequest sends the
 * query, clears the table, bulk-inserts one row per user, then returns the match count and a
 * success flag. The query string is the only state carried across the parcel.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.profilesnetwork.ProfilesnetworkColumns;
import com.quarenor.system.storage.sql.profilesnetwork.ProfilesnetworkContentValues;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetNetworkPeopleListRequest extends Request {

    /**
     * Bundle key for the number of users found, stored as a long.
     */
    public static final String count = "count";
    private final String mQuery;

    public GetNetworkPeopleListRequest(String query) {
        mQuery = query;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        // The query is sent under the key "value".
        params.put("value", mQuery);

        Type listType = new TypeToken<List<User>>() {
        }.getType();
        List<User> users = api.executeSingle("network.searchUsers", params, listType);

        // Cleared before inserting, so rows from an earlier search are not kept together with the
        // new results; an empty result leaves the table empty.
        context.getContentResolver().delete(ProfilesnetworkColumns.CONTENT_URI, null, null);

        List<ContentValues> bulkInsertValues = new ArrayList<>();
        for (User user : users) {
            // A user with no avatar object gets a null avatar column instead of causing a
            // NullPointerException.
            String avatarUrl = user.getAvatar() != null ? user.getAvatar().getThumbnailUrl() : null;
            ProfilesnetworkContentValues contentValues = new ProfilesnetworkContentValues();
            contentValues.putUserid(user.getUserid());
            contentValues.putName(user.getFirstName());
            contentValues.putAvatar(avatarUrl);
            contentValues.putGender(user.getGender());
            contentValues.putBirthday(user.getBirthdate());
            // Online status is stored as a column here as well, alongside the profile fields.
            contentValues.putIsonline(user.getIsOnline());

            bulkInsertValues.add(contentValues.values());
        }

        context.getContentResolver().bulkInsert(
                ProfilesnetworkColumns.CONTENT_URI,
                bulkInsertValues.toArray(new ContentValues[bulkInsertValues.size()])
        );

        Bundle bundle = new Bundle();
        // Stored with putLong, so readers must call getLong for this key; for example, 5 matches
        // are stored as the long value 5.
        bundle.putLong(count, users.size());
        bundle.putBoolean(Request.RESULT_SUCCESS, true);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The query is the only value written; the parcel constructor reads it back.
        dest.writeString(mQuery);
    }

    public static Parcelable.Creator<GetNetworkPeopleListRequest> CREATOR = new Parcelable.Creator<GetNetworkPeopleListRequest>() {
        public GetNetworkPeopleListRequest createFromParcel(Parcel in) {
            return new GetNetworkPeopleListRequest(in);
        }

        public GetNetworkPeopleListRequest[] newArray(int size) {
            return new GetNetworkPeopleListRequest[size];
        }
    };

    private GetNetworkPeopleListRequest(Parcel in) {
        // Reads the query string written by writeToParcel.
        mQuery = in.readString();
    }
}
