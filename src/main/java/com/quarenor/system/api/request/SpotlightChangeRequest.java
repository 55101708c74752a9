/*
 * Switches the photo shown in the user's spotlight entry through "Spotlight.change". On success it
 * tracks the change, refetches the spotlight user list and rebuilds the local spotlight table from
 * it. The result carries only the success flag and reason, and the photo id is the only parcelled
 * value.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightColumns;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightContentValues;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpotlightChangeRequest extends Request {

    private final String mPhotoid;

    public SpotlightChangeRequest(String photoid) {
        mPhotoid = photoid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {

        Map<String, Object> map = new HashMap<>(1);
        map.put("photoid", mPhotoid);
        SuccessResponse response = api.executeSingle("Spotlight.change", map, SuccessResponse.class);
        if (response.isSuccess()) {
            // The tracking event and the table refresh below run only when the change call
            // succeeds.
            Tracker.getTracker().trackEvent("spotlight", "change", "", 0);
            //Update Spotlight(s)
            List<ApiRequest> multiple = new ArrayList<>(2);
            Type type = new TypeToken<List<User>>() {
            }.getType();
            multiple.add(new ApiRequest("Spotlight.get", null, type));
            // The batch holds a single request, and its result is taken out of the returned map by
            // the method name "Spotlight.get".
            List<User> users = (List<User>) api.executeMultiple(multiple).get("Spotlight.get");

            Timber.d("Results: " + users.size());

            // Every existing row is removed before inserting, so the table ends up matching
            // exactly the fetched list.
            context.getContentResolver().delete(ProfilesspotlightColumns.CONTENT_URI, null, null);

            List<ContentValues> valuesList = new ArrayList<>();
            for (User user : users) {
                // The avatar column holds the thumbnail URL, or null for a user without an avatar.
                String avatarurl = user.getAvatar() != null ? user.getAvatar().getThumbnailUrl() : null;

                ProfilesspotlightContentValues values = new ProfilesspotlightContentValues();
                values.putUserid(user.getUserid());
                values.putAvatar(avatarurl);
                values.putGender(user.getGender());
                values.putBirthday(user.getBirthdate());
                values.putProfilephotocount(user.getPhotos().getPhotoCountProfile());
                values.putPublicphotocount(user.getPhotos().getPhotoCountPublic());
                values.putPrivatephotocount(user.getPhotos().getPhotoCountPrivate());
                values.putIsonline(user.getIsOnline());

                valuesList.add(values.values());
            }

            // One bulk insert writes every user's row, built in the same column layout as the
            // other spotlight requests use.
            context.getContentResolver().bulkInsert(ProfilesspotlightColumns.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));

        }

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        // Unlike the add request, no item id or needed-credit count is returned.
        result.putString(RESULT_REASON, response.getReason());

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Parcelable.Creator<SpotlightChangeRequest> CREATOR = new Parcelable.Creator<SpotlightChangeRequest>() {
        public SpotlightChangeRequest createFromParcel(Parcel source) {
            return new SpotlightChangeRequest(source);
        }

        public SpotlightChangeRequest[] newArray(int size) {
            return new SpotlightChangeRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one photo id string is written here and read back by the private Parcel constructor.
        dest.writeString(mPhotoid);
    }

    private SpotlightChangeRequest(Parcel in) {
        mPhotoid = in.readString();
    }
}
