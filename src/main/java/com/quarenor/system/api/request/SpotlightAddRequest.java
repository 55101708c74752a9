/*
 * Buys a spotlight entry for a photo, with an optional message, through "Spotlight.add". On
 * success it tracks the purchase and fetches the spotlight user list and fresh Settings in one
 * batch. It then stores the settings in state and rebuilds the local spotlight table from the
 * list. The result carries the success flag, reason, item id and needed credits.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.data.Settings;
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

public class SpotlightAddRequest extends Request {

    public static final String REASON_QUEUED = "spotlightqueued";

    private final String mPhotoid;
    private final String mMessage;

    public SpotlightAddRequest(String photoid, String message) {
        mPhotoid = photoid;
        mMessage = message;
    }

    @Override
    public Bundle executeRequest() throws ApiException {

        // The capacity hint is 1, but the map still grows if the optional message is added.
        Map<String, Object> map = new HashMap<>(1);
        map.put("photoid", mPhotoid);
        // A null message is left out of the parameters rather than sent as a null value.
        if (mMessage != null) {
            map.put("message", mMessage);
        }
        ItemIdResponse response = api.executeSingle("Spotlight.add", map, ItemIdResponse.class);
        // Tracking, refetching and the table rebuild all happen only when the purchase call
        // succeeds.
        if (response.isSuccess()) {
            Tracker.getTracker().trackEvent("spotlight", "buy", "", 0);

            // Both calls go in one executeMultiple batch, and their results are looked up by
            // method name. Spotlight.get is parsed with the TypeToken because a generic List<User>
            // type cannot be given as a plain class.
            List<ApiRequest> multiple = new ArrayList<>(2);
            Type type = new TypeToken<List<User>>() {}.getType();
            multiple.add(new ApiRequest("Spotlight.get", null, type));
            multiple.add(new ApiRequest("Settings.get", null, Settings.class));

            Map<String, ?> responses = api.executeMultiple(multiple);
            List<User> users = (List<User>) responses.get("Spotlight.get");
            Settings settings = (Settings) responses.get("Settings.get");

            // Replaces the settings held in state with the object returned by the batch.
            state.setSettings(settings);

            Timber.d("Results: " + users.size());

            // All rows are deleted first, so afterwards the table holds only the freshly fetched
            // users. An empty list leaves the table empty.
            context.getContentResolver().delete(ProfilesspotlightColumns.CONTENT_URI, null, null);

            List<ContentValues> valuesList = new ArrayList<>();
            for (User user : users) {
                // The avatar column gets the thumbnail URL, or null when the user has no avatar.
                String avatarurl = user.getAvatar() != null ? user.getAvatar().getThumbnailUrl() : null;

                ProfilesspotlightContentValues values = new ProfilesspotlightContentValues();
                values.putUserid(user.getUserid());
                values.putAvatar(avatarurl);
                values.putGender(user.getGender());
                values.putBirthday(user.getBirthdate());
                // The three photo counts are read from getPhotos(), so each user here needs a
                // non-null photos object.
                values.putProfilephotocount(user.getPhotos().getPhotoCountProfile());
                values.putPublicphotocount(user.getPhotos().getPhotoCountPublic());
                values.putPrivatephotocount(user.getPhotos().getPhotoCountPrivate());
                values.putIsonline(user.getIsOnline());

                valuesList.add(values.values());
            }

            // All rows go in one bulk insert, and the array is sized exactly to the number of
            // users.
            context.getContentResolver().bulkInsert(ProfilesspotlightColumns.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
        }

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        result.putString(RESULT_REASON, response.getReason());
        result.putLong(RESULT_ITEM_ID, response.getItemid());
        // A needed-credit count of zero or less is reported as 1, so 0 becomes 1 and 2 stays 2.
        result.putLong(RESULT_CREDITS_NEEDED, (response.getNeededCredits() > 0 ? response.getNeededCredits() : 1));

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Parcelable.Creator<SpotlightAddRequest> CREATOR = new Parcelable.Creator<SpotlightAddRequest>() {
        public SpotlightAddRequest createFromParcel(Parcel source) {
            return new SpotlightAddRequest(source);
        }

        public SpotlightAddRequest[] newArray(int size) {
            return new SpotlightAddRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The message may be null. Parcel's writeString and readString carry a null through
        // unchanged.
        dest.writeString(mPhotoid);
        dest.writeString(mMessage);
    }

    private SpotlightAddRequest(Parcel in) {
        mPhotoid = in.readString();
        mMessage = in.readString();
    }
}
