/*
 * Downloads the current spotlight user list through "Spotlight.get" and replaces the local
 * spotlight table with it. Each user becomes one row holding id, avatar thumbnail, gender,
 * birthday, three photo counts and online state. The returned Bundle is always empty, so callers
 * learn of the result only through the table. The class holds no state, so nothing is parcelled.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightColumns;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightContentValues;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SpotlightSearchRequest extends Request {

    @Override
    public Bundle executeRequest() throws ApiException {

        // The Bundle is never filled, so no RESULT_ keys are set on any path.
        Bundle result = new Bundle();

        Type type = new TypeToken<List<User>>() {}.getType();
        // The generic List<User> type is passed through the TypeToken, and the result is cast back
        // to that list.
        List<User> users = (List<User>) api.executeSingle("Spotlight.get", null, type);

        Timber.d("Results: " + users.size());

        // The table is cleared first, so rows for users who dropped out of the spotlight do not
        // linger. An empty list leaves the table empty.
        context.getContentResolver().delete(ProfilesspotlightColumns.CONTENT_URI, null, null);

        List<ContentValues> valuesList = new ArrayList<>();
        for (User user : users) {
            // A user without an avatar gets a null thumbnail URL in the avatar column.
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

        // Every row goes in one bulk insert, with the array sized exactly to the number of users.
        context.getContentResolver().bulkInsert(ProfilesspotlightColumns.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Parcelable.Creator<SpotlightSearchRequest> CREATOR = new Parcelable.Creator<SpotlightSearchRequest>() {
        public SpotlightSearchRequest createFromParcel(Parcel source) {
            return new SpotlightSearchRequest(source);
        }

        public SpotlightSearchRequest[] newArray(int size) {
            return new SpotlightSearchRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Empty
    }

    public SpotlightSearchRequest() {
    }

    /**
     * writeToParcel writes nothing, so this constructor reads nothing. The two must change
     * together if fields are added.
     */
    private SpotlightSearchRequest(Parcel in) {
    }
}
