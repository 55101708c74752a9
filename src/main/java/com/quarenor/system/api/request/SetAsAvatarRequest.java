/*
 * Asks the server through "Photo.setAsAvatar" to make the given photo the user's avatar. On
 * success, the photo from the response is set on the current user held in state. The result Bundle
 * carries only the success flag. The photo id is the only value kept in the Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Photo;
import com.quarenor.model.data.SetAsAvatarResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.state.State;

import java.util.HashMap;
import java.util.Map;

public class SetAsAvatarRequest extends Request {

    private final String mPhotoid;

    public SetAsAvatarRequest(String photoid) {
        mPhotoid = photoid;
    }

    @Override
    public Bundle executeRequest() throws ApiException {

        Map<String, Object> map = new HashMap<>();
        map.put("photoid", mPhotoid);
        SetAsAvatarResponse response = api.executeSingle("Photo.setAsAvatar", map, SetAsAvatarResponse.class);

        // The local avatar is replaced with the photo the response returns, only when
        // isSuccess() reports success.
        final Photo photo = response.getPhoto();

        // Update the current user data
        if (response.isSuccess()) {
            // This runs only after a successful call, so a failed attempt leaves the current
            // user's avatar as it was.
            updateAvatar(photo, state);
        }

        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return result;
    }

    /**
     * Changes the User object that state returns, so any code holding that same object sees the
     * new avatar. It needs state to hold a current user.
     */
    private void updateAvatar(final Photo photo, final State state) {
        final User currentUser = state.getCurrentUser();
        currentUser.setAvatar(photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Parcelable.Creator<SetAsAvatarRequest> CREATOR = new Parcelable.Creator<SetAsAvatarRequest>()    {
        public SetAsAvatarRequest createFromParcel(Parcel source) {  return new SetAsAvatarRequest(source); }
        public SetAsAvatarRequest[] newArray(int size) { return new SetAsAvatarRequest[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the photo id is parcelled, and the private constructor reads that one string back.
        dest.writeString(mPhotoid);
    }

    private SetAsAvatarRequest(Parcel in) {
        mPhotoid = in.readString();
    }
}
