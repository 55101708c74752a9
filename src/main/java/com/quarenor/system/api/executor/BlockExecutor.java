/*
 * Blocks a user through one authorized "User.block" call, copies the relation the server returns
 * into that user's details, refreshes the cache, and returns the whole RelationChangeResponse plus
 * its success flag. execute hands the response object itself to updateUser, which casts it back,
 * so updateUser expects a RelationChangeResponse as its second argument. Only the User is
 * parcelled.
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
import java.util.Map;

public class BlockExecutor extends UserUpdateExecutor {

    public static final String RELATION_EXTRA = "com.quarenor.services.BlockExecutor.extra.RELATION_EXTRA";

    public BlockExecutor(User user) {
        super(user);
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("userid", mUser.getUserid());

        final RelationChangeResponse relation = manager.executeSingleAuthorized("User.block",
                requestParams, RelationChangeResponse.class);

        // The relation is applied to the local User even when isSuccess() is false, since nothing
        // checks the flag before this step.
        updateUser(mUser, relation);
        updateCache(context, mUser);
        final Bundle extras = generateBundle();
        // The response is stored as a Serializable, so receivers can read the new relation without
        // reloading the user.
        extras.putSerializable(RELATION_EXTRA, relation);
        extras.putBoolean(RESULT_SUCCESS, relation.isSuccess());

        return extras;

    }

    @Override
    protected void updateUser(User user, Serializable serializable) {
        // Any other Serializable type here throws ClassCastException, and a null argument throws
        // NullPointerException.
        user.getDetails().setRelation(((RelationChangeResponse) serializable).getRelation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mUser);
    }

    public static Parcelable.Creator<BlockExecutor> CREATOR = new Parcelable.Creator<BlockExecutor>() {

        @Override
        public BlockExecutor createFromParcel(final Parcel source) {
            return new BlockExecutor(source);
        }

        @Override
        public BlockExecutor[] newArray(final int size) {
            return new BlockExecutor[size];
        }
    };

    private BlockExecutor(final Parcel in) {
        super((User) in.readSerializable());
    }
}
