/*
 * Makes one of the user's photos the profile avatar on the server, then mirrors the change on the
 * current user held in State. A response without success is turned into an ApiException with
 * ERROR_GENERAL, so a returned bundle only ever has RESULT_SUCCESS set to true.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.SetAsAvatarResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.HashMap;
import java.util.Map;

public class SetAsAvatarExecutor extends Executor {

    private final String mPhotoid;

    public SetAsAvatarExecutor(final String pPhotoid) {
        mPhotoid = pPhotoid;
    }

    @Override
    public Bundle execute(final Api pApi, final Context pContext) throws ApiException {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("photoid", mPhotoid);
        final SetAsAvatarResponse response = pApi.executeSingleAuthorized("Photo.setAsAvatar", params,
                SetAsAvatarResponse.class);

        if (!response.isSuccess()) {
            throw new ApiException(ApiResultError.ERROR_GENERAL);
        }

        // The in-memory profile changes only after the server accepts, and it takes the photo the
        // server returns rather than the id that was sent.
        updateAvatar(response.getPhoto());

        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return result;
    }

    /**
     * Changes the shared current-user object in place; nothing is written to storage here.
     */
    private void updateAvatar(final Photo pPhoto) {
        final User profile = StateMachine.get(State.class).getCurrentUser();
        profile.setAvatar(pPhoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        // Only the photo id is parceled; the private constructor reads it back.
        pDest.writeString(mPhotoid);
    }

    private SetAsAvatarExecutor(final Parcel pSource) {
        mPhotoid = pSource.readString();
    }

    public static Parcelable.Creator<SetAsAvatarExecutor> CREATOR = new Parcelable.Creator<SetAsAvatarExecutor>() {
        @Override
        public SetAsAvatarExecutor createFromParcel(final Parcel pSource) {
            return new SetAsAvatarExecutor(pSource);
        }

        @Override
        public SetAsAvatarExecutor[] newArray(final int pSize) {
            return new SetAsAvatarExecutor[pSize];
        }
    };

}
