/*
 * Posts a comment on a photo through one authorized Photo.comment call and returns the server's
 * success flag under RESULT_SUCCESS. The user id held by UserIdExecutor is sent with the photo id
 * and the message. Together these three values are the state that is parcelled.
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

public class PhotoCommentExecutor extends UserIdExecutor
{
    private final String mPhotoid;
    private final String mMessage;

    public PhotoCommentExecutor(String userid, String photoid, String message)
    {
        super(userid);
        this.mPhotoid = photoid;
        this.mMessage = message;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException
    {
        Bundle bundle = new Bundle();

        // The three values are sent as given, with no check here for null or empty text.
        Map<String, Object> requestParams = new HashMap<String, Object>(1);
        requestParams.put("photoid", this.mPhotoid);
        requestParams.put("userid", this.mUserid);
        requestParams.put("message", this.mMessage);

        SuccessResponse response = manager.executeSingleAuthorized("Photo.comment", requestParams, SuccessResponse.class);
        // Only the success flag of the response reaches the caller.
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());

        return bundle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The user id is written first because the Parcel constructor must pass it to the
        // superclass constructor before it reads the other fields.
        dest.writeString(this.mUserid);
        dest.writeString(this.mPhotoid);
        dest.writeString(this.mMessage);
    }

    public static Parcelable.Creator<PhotoCommentExecutor> CREATOR = new Parcelable.Creator<PhotoCommentExecutor>()
    {
        @Override
        public PhotoCommentExecutor createFromParcel(Parcel source)
        {
            return new PhotoCommentExecutor(source);
        }

        @Override
        public PhotoCommentExecutor[] newArray(int size)
        {
            return new PhotoCommentExecutor[size];
        }
    };

    private PhotoCommentExecutor(Parcel in)
    {
        // Reads in the order writeToParcel wrote: user id, photo id, message.
        super(in.readString());
        this.mPhotoid = in.readString();
        this.mMessage = in.readString();
    }
}
