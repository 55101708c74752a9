/*
 * Asks the server to delete the signed-in account, sending a password and a reason, and returns
 * only the server's success flag under RESULT_SUCCESS. Both strings are held in final fields and
 * carried through a Parcel, so the executor can be passed along and run later.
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

public class DeleteAccountExecutor extends Executor {

    /**
     * Parcelable stuff.
     */
    public static Parcelable.Creator<DeleteAccountExecutor> CREATOR = new Parcelable.Creator<DeleteAccountExecutor>() {
        public DeleteAccountExecutor createFromParcel(final Parcel in) {
            return new DeleteAccountExecutor(in);
        }

        public DeleteAccountExecutor[] newArray(final int size) {
            return new DeleteAccountExecutor[size];
        }
    };
    /**
     * Service params.
     */
    private final String mPassword;
    private final String mReason;

    /**
     * Instantiates a new executor.
     * 
     * @param password
     *            the password
     * @param reason
     *            the reason
     */
    public DeleteAccountExecutor(final String password, final String reason) {
        mPassword = password;
        mReason = reason;
    }

    /**
     * Execute.
     * 
     * @param manager
     *            Api
     * @return Bundle
     * @throws com.quarenor.model.exception.ApiException
     *             ApiException
     */
    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {

        final Map<String, Object> requestParams = new HashMap<>();
        // Both values go into the map as given, with no local checks or changes.
        requestParams.put("password", mPassword);
        requestParams.put("reason", mReason);

        final SuccessResponse result = manager.executeSingleAuthorized("Settings.deleteaccount",
                requestParams, SuccessResponse.class);

        final Bundle response = new Bundle();
        // This executor changes no local data on success; it only reports the flag.
        final boolean isSuccess = result.isSuccess();

        // Put the result in the bundle
        response.putBoolean(RESULT_SUCCESS, isSuccess);

        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Password comes first and then reason. The Parcel constructor reads them back in this
        // order, so both sides must change together.
        dest.writeString(mPassword);
        dest.writeString(mReason);
    }

    /**
     * Instantiates a new delete account executor.
     * 
     * @param in
     *            the parcel
     */
    private DeleteAccountExecutor(final Parcel in) {
        mPassword = in.readString();
        mReason = in.readString();
    }

}
