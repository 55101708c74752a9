/*
 * Asks the server to delete a contact by id through one authorized request and returns the success
 * flag under RESULT_SUCCESS. The contact id is the only state and is kept across Parcel round
 * trips.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;
import java.util.Map;

public class DeleteContactFromListExecutor extends Executor {
    /**
     * Parcelable stuff.
     */
    public static Parcelable.Creator<DeleteContactFromListExecutor> CREATOR = new Parcelable.Creator<DeleteContactFromListExecutor>() {
        public DeleteContactFromListExecutor createFromParcel(final Parcel in) {
            return new DeleteContactFromListExecutor(in);
        }

        public DeleteContactFromListExecutor[] newArray(final int size) {
            return new DeleteContactFromListExecutor[size];
        }
    };
    /**
     * Service params.
     */
    private final String mContactid;

    /**
     * Instantiates a new executor.
     *
     * @param contactid contactid
     */
    public DeleteContactFromListExecutor(final String contactid) {
        mContactid = contactid;
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<>();
        // The contact id is sent as the string given, without the int parsing the message-thread
        // executors apply.
        requestParams.put("contactid", mContactid);
        final SuccessResponse result = manager.executeSingleAuthorized(
                "invite.deleteContact", requestParams, SuccessResponse.class);

        final Bundle response = new Bundle();
        response.putBoolean(RESULT_SUCCESS, result.isSuccess());
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the only field; the private Parcel constructor reads it back.
        dest.writeString(mContactid);
    }

    /**
     * Instantiates a new delete contact executor.
     *
     * @param in the parcel
     */
    private DeleteContactFromListExecutor(final Parcel in) {
        mContactid = in.readString();
    }
}
