/*
 * Asks the server, through an unauthorized call, to start password recovery for an email address.
 * execute always returns null, so a caller learns of a failure only through an ApiException. The
 * email is the only parcelled state.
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

public class RecoverPasswordExecutor extends Executor
{
    private final String mEmail;

    public RecoverPasswordExecutor(String email)
    {
        this.mEmail = email;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException
    {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("email", this.mEmail);

        // Uses the unauthorized call, so no signed-in session is needed.
        SuccessResponse response = manager.executeSingleUnauthorized("auth.recoverpassword", requestParams, SuccessResponse.class);

        // The caller receives null instead of a Bundle, so it must not read result keys from this
        // executor.
        return null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.mEmail);
    }

    private RecoverPasswordExecutor(Parcel in)
    {
        this.mEmail = in.readString();
    }

    public static Parcelable.Creator<RecoverPasswordExecutor> CREATOR = new Parcelable.Creator<RecoverPasswordExecutor>()
    {
        @Override
        public RecoverPasswordExecutor createFromParcel(Parcel source)
        {
            return new RecoverPasswordExecutor(source);
        }

        @Override
        public RecoverPasswordExecutor[] newArray(int size)
        {
            return new RecoverPasswordExecutor[size];
        }
    };
}
