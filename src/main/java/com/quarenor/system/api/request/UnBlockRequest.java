/*
 * Unblocks the user held by the UserUpdateRequest base class. It sends the user's id to
 * "User.unblock" and copies the relation from the response onto that user's details. It then
 * builds the result bundle and adds the full response and a success flag. The whole User object is
 * parcelled through Java serialization.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.RelationChangeResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UnBlockRequest extends UserUpdateRequest {

    /**
     * Bundle key under which the whole RelationChangeResponse is returned, for callers that need
     * more than the success flag.
     */
    public static final String RELATION_EXTRA = "com.quarenor.services.UnBlockExecutor.extra.RELATION_EXTRA";

    public UnBlockRequest(User user) {
        super(user);
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getUserid());
        RelationChangeResponse updatedRelationList = api.executeSingle("User.unblock", params, RelationChangeResponse.class);
        // The relation is written onto mUser before generateBundle runs, so the user is already
        // updated when the bundle is built.
        updateUser(mUser, updatedRelationList);
        Bundle resultBundle = generateBundle();
        resultBundle.putSerializable(UnBlockRequest.RELATION_EXTRA, updatedRelationList);
        resultBundle.putBoolean(RESULT_SUCCESS, updatedRelationList.isSuccess());
        return resultBundle;
    }

    @Override
    protected void updateUser(User user, Serializable result) {
        // Replaces only the relation and leaves the other details as they were; the cast requires
        // result to be a RelationChangeResponse.
        user.getDetails().setRelation(((RelationChangeResponse) result).getRelation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mUser);
    }

    private UnBlockRequest(Parcel in) {
        // The User is read with readSerializable, matching writeSerializable, and handed to the
        // base constructor.
        super((User) in.readSerializable());
    }

    public static Parcelable.Creator<UnBlockRequest> CREATOR = new Parcelable.Creator<UnBlockRequest>() {
        @Override
        public UnBlockRequest createFromParcel(Parcel source) {
            return new UnBlockRequest(source);
        }

        @Override
        public UnBlockRequest[] newArray(int size) {
            return new UnBlockRequest[size];
        }
    };
}
