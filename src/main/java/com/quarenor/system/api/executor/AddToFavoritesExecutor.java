/*
 * Adds a user to or removes them from favourites on the server, then copies the returned relation
 * onto the local user and refreshes the cache. The bundle holds the relation, the server's success
 * flag and the add flag that was requested.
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

public class AddToFavoritesExecutor extends UserUpdateExecutor {
    public static final String EXTRA_WAS_ADDED =
            "com.quarenor.services.VoteExecutor.extra.EXTRA_WAS_ADDED";
    private final boolean mAddToFavs;
    public static final String RELATION_EXTRA =
            "com.quarenor.services.VoteExecutor.extra.USER_EXTRA";

    public AddToFavoritesExecutor(final User user, final boolean addToFavs) {
        super(user);
        mAddToFavs = addToFavs;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("userid", mUser.getUserid());
        // Sent as a boolean: true to add, false to remove.
        requestParams.put("add", mAddToFavs);

        final RelationChangeResponse relation = manager
                .executeSingleAuthorized("User.favorize", requestParams, RelationChangeResponse.class);

        // updateUser runs before updateCache so the cache receives the new relation; both run
        // whenever the call returns, whether or not the response reports success.
        updateUser(mUser, relation);
        updateCache(context, mUser);

        final Bundle bundle = generateBundle();
        bundle.putSerializable(RELATION_EXTRA, relation);
        bundle.putBoolean(RESULT_SUCCESS, relation.isSuccess());
        // Echoes the request, not the outcome: a failed removal still gives false here, so
        // RESULT_SUCCESS must be checked as well.
        bundle.putBoolean(EXTRA_WAS_ADDED, mAddToFavs);
        return bundle;
    }

    @Override
    protected void updateUser(User user, Serializable data) {
        user.getDetails().setRelation(((RelationChangeResponse) data).getRelation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mUser);
        // The flag goes after the user as a byte, 1 for true and 0 for false; the Parcel
        // constructor reads the two back in this order.
        dest.writeByte(mAddToFavs ? (byte) 1 : 0);
    }

    private AddToFavoritesExecutor(Parcel in) {
        super((User) in.readSerializable());
        this.mAddToFavs = in.readByte() != 0;
    }

    public static Parcelable.Creator<AddToFavoritesExecutor> CREATOR = new Parcelable.Creator<AddToFavoritesExecutor>() {

        public AddToFavoritesExecutor createFromParcel(Parcel source) {
            return new AddToFavoritesExecutor(source);
        }

        public AddToFavoritesExecutor[] newArray(int size) {
            return new AddToFavoritesExecutor[size];
        }
    };
}
