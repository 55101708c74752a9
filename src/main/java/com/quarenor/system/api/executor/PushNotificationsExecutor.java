/*
 * Registers or releases a device id for push notifications with one authorized call and returns
 * the server's success flag under RESULT_SUCCESS. The type string chooses which call is made. An
 * empty device id skips the server entirely and reports success. The device id and type are the
 * only state and are parcelled in that order.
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

public class PushNotificationsExecutor extends Executor
{
    /**
     * Values for the type argument; execute compares the type against REGISTER only.
     */
    public static final String REGISTER = "REGISTER";
    public static final String RELEASE = "RELEASE";

    private final String mDevice;
    private final String mType;

    public PushNotificationsExecutor(String device, String type)
    {
        this.mDevice = device;
        this.mType = type;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException
    {
        Bundle response;
        // With an empty device id there is nothing to register or release, so success is reported
        // without any call.
        if (this.mDevice.length() > 0)
        {
            SuccessResponse result;
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("deviceid", this.mDevice);

            // Any type other than REGISTER takes the release branch; e.g. "register" in lower case
            // releases, because equals is case-sensitive.
            if (this.mType.equals(REGISTER))
            {
                result = manager.executeSingleAuthorized("pushnotifications.register", requestParams, SuccessResponse.class);
            }
            else
            {
                result = manager.executeSingleAuthorized("pushnotifications.release", requestParams, SuccessResponse.class);
            }

            // Return result on successful api call
            response = new Bundle();
            response.putBoolean(RESULT_SUCCESS, result.isSuccess());
        }
        else
        {
            response = new Bundle();
            response.putBoolean(RESULT_SUCCESS, true);
        }

        return response;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written in the order the Parcel constructor reads them: device, then type.
        dest.writeString(this.mDevice);
        dest.writeString(this.mType);
    }

    public static Parcelable.Creator<PushNotificationsExecutor> CREATOR = new Parcelable.Creator<PushNotificationsExecutor>()
    {
        @Override
        public PushNotificationsExecutor createFromParcel(Parcel source)
        {
            return new PushNotificationsExecutor(source);
        }

        @Override
        public PushNotificationsExecutor[] newArray(int size)
        {
            return new PushNotificationsExecutor[size];
        }
    };

    private PushNotificationsExecutor(Parcel in)
    {
        this.mDevice = in.readString();
        this.mType = in.readString();
    }
}
