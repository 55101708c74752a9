/*
 * Unblocks the wrapped User through the authorized "User.unblock" method. The returned relation is
 * copied into the user's details, and the updated user is passed to the inherited updateCache. The
 * Bundle from generateBundle is then extended with the full RelationChangeResponse and its success
 * flag. The User is the only parceled state.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.RelationChangeResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.io.Serializable;
import java.util.HashMap;

public class UnBlockExecutor extends UserUpdateExecutor {

    /**
     * Bundle key for the whole RelationChangeResponse.
     */
    public static final String RELATION_EXTRA = "com.quarenor.services.UnBlockExecutor.extra.RELATION_EXTRA";


    public UnBlockExecutor(User user) {
        super(user);
    }

    
    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("userid", mUser.getUserid());

        RelationChangeResponse relation = manager.executeSingleAuthorized("User.unblock", requestParams, RelationChangeResponse.class);
        // updateUser changes mUser in place before updateCache runs, so the cache receives the new
        // relation; reversing the two calls would cache the old one.
        updateUser(mUser, relation);
        updateCache(context, mUser);

        // generateBundle is inherited; the relation and success flag are added to whatever it
        // already holds.
        Bundle response = generateBundle();
        response.putSerializable(RELATION_EXTRA, relation);
        response.putBoolean(RESULT_SUCCESS, relation.isSuccess());
        return response;
    }

    @Override
    protected void updateUser(User user, Serializable data) {
        // data must be a RelationChangeResponse, otherwise the cast throws ClassCastException.
        // Only the relation value is copied, into the object returned by user.getDetails().
        RelationChangeResponse relation = (RelationChangeResponse) data;
        user.getDetails().setRelation(relation.getRelation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The User is written as a Serializable, so its class must implement Serializable.
        dest.writeSerializable(mUser);
    }

    private UnBlockExecutor(Parcel in) {
        // Reads back the User written by writeToParcel and passes it to the superclass
        // constructor, the same path the public constructor uses.
        super((User) in.readSerializable());
    }

    public static Parcelable.Creator<UnBlockExecutor> CREATOR = new Parcelable.Creator<UnBlockExecutor>() {
        @Override
        public UnBlockExecutor createFromParcel(Parcel source) {
            return new UnBlockExecutor(source);
        }

        @Override
        public UnBlockExecutor[] newArray(int size) {
            return new UnBlockExecutor[size];
        }
    };
}
