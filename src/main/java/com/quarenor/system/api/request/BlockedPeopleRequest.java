/*
 * Fetches one page of the blocked-users list and copies it into the blocked-profiles content
 * provider, returning the page size under "count". The table is cleared before a first page, or
 * when no pager is set, so later pages add to rows already stored. Each user becomes one row with
 * id, first name, gender and avatar thumbnail URL. The pager, which may be null, is the only
 * parceled state.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Pager;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.profilesblocked.ProfilesblockedColumns;
import com.quarenor.system.storage.sql.profilesblocked.ProfilesblockedContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockedPeopleRequest extends PaginatedSearchRequest {

    public BlockedPeopleRequest(final Pager pager) {
        super(pager);
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Bundle result = new Bundle();

        /* Do the API request to the server */
        final Map<String, Long> params = new HashMap<>();
        // With no pager the call carries no start or limit parameters.
        if (mPager != null) {
            params.put("start", mPager.getStartPageIndex());
            params.put("limit", mPager.getPageSize());
        }
        final User[] items = api.executeSingle("User.getBlockedList", params, User[].class);

        // Only a fresh load wipes the table. For example, page 0 clears the table and inserts its
        // users, and page 1 then adds its users after them. Without the wipe, a reload from the
        // start would keep rows from the previous load.
        if (mPager == null || mPager.isFirstPage()) {
            context.getContentResolver().delete(ProfilesblockedColumns.CONTENT_URI, null, null);
        }

        final List<ContentValues> users = new ArrayList<>();
        for (User user : items) {
            // The URL stays null for a user with no avatar, so that row's avatar column is written
            // as null.
            String url = null;

            if (user.getAvatar() != null) {
                url = user.getAvatar().getThumbnailUrl();
            }

            ProfilesblockedContentValues values = new ProfilesblockedContentValues();
            values.putUserid(user.getUserid());
            values.putName(user.getFirstName());
            values.putGender(user.getGender());
            values.putAvatar(url);

            users.add(values.values());
        }

        // Write blocked profiles to the database.
        context.getContentResolver().bulkInsert(ProfilesblockedColumns.CONTENT_URI, users.toArray(new ContentValues[users.size()]));

        // This is the size of this page only, not the total number of blocked users.
        result.putLong("count", items.length);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mPager);
    }

    public static Parcelable.Creator<BlockedPeopleRequest> CREATOR = new Parcelable.Creator<BlockedPeopleRequest>() {
        public BlockedPeopleRequest createFromParcel(Parcel source) {
            return new BlockedPeopleRequest(source);
        }

        public BlockedPeopleRequest[] newArray(int size) {
            return new BlockedPeopleRequest[size];
        }
    };


    private BlockedPeopleRequest(Parcel in) {
        super((Pager) in.readSerializable());
    }
}
