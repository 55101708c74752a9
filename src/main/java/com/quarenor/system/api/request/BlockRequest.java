/*
 * Sends a block call for one user, writes the relation the server returns onto that user's
 * details, and returns a result bundle with the whole response and its success flag. The user is
 * the only state carried across a parcel. writeToParcel writes it as a Serializable, and the
 * private parcel constructor reads it back and passes it to the superclass constructor.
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

public class BlockRequest extends UserUpdateRequest {

    public static final String RELATION_EXTRA = "com.quarenor.services.BlockExecutor.extra.RELATION_EXTRA";

    /**
     * Create a new BlockRequest.
     *
     * @param user to block.
     */
    public BlockRequest(final User user) {
        super(user);
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, String> params = new HashMap<>();
        params.put("userid", mUser.getUserid());
        // If this call throws ApiException, updateUser never runs, so the user's relation only
        // changes once a response has arrived.
        final RelationChangeResponse response = api.executeSingle("User.block", params, RelationChangeResponse.class);

        // update the user.
        updateUser(mUser, response);

        // add the extra data the user updated response also has some interesting data that can be returned with the result.
        final Bundle result = generateBundle();
        // The full response goes in as a Serializable, so callers can read the new relation as
        // well as the success flag stored under RESULT_SUCCESS.
        result.putSerializable(RELATION_EXTRA, response);
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return result;
    }

    @Override
    protected void updateUser(User user, Serializable data) {
        // The cast requires data to be a RelationChangeResponse; executeRequest always passes the
        // response of the block call.
        user.getDetails().setRelation(((RelationChangeResponse) data).getRelation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mUser);
    }

    public static Parcelable.Creator<BlockRequest> CREATOR = new Parcelable.Creator<BlockRequest>() {
        public BlockRequest createFromParcel(Parcel source) {
            return new BlockRequest(source);
        }

        public BlockRequest[] newArray(int size) {
            return new BlockRequest[size];
        }
    };

    private BlockRequest(Parcel in) {
        // Reads back the single Serializable that writeToParcel wrote.
        super((User) in.readSerializable());
    }
}
