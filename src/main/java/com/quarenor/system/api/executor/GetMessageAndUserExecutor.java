/*
 * Loads a user by handing the stored user id to a LoadUserExecutor, then adds the carried Message
 * to that executor's Bundle so the receiver gets both together. writeToParcel writes the user id
 * and then the message, and the private parcel constructor reads them back in that same order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Message;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

public class GetMessageAndUserExecutor extends UserIdExecutor {

    public static final String       NAME          = "GetMessageAndUserExecutor.NAME";

    public static final String       MESSAGE_PARAM = "com.quarenor.services.GetMessageAndUserExecutor.params.message";

    /**
     * Message carried through unchanged; it is never sent to the API, only returned under
     * MESSAGE_PARAM.
     */
    private final Message            mMessage;

    public static Parcelable.Creator<GetMessageAndUserExecutor> CREATOR = new Parcelable.Creator<GetMessageAndUserExecutor>() {
        @Override
        public GetMessageAndUserExecutor createFromParcel(Parcel source) {
            return new GetMessageAndUserExecutor(source);
        }

        @Override
        public GetMessageAndUserExecutor[] newArray(int size) {
            return new GetMessageAndUserExecutor[size];
        }
    };

    public GetMessageAndUserExecutor(String userid, Message message) {
        super(userid);

        mMessage = message;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        // Runs the user load synchronously on the same Api and Context; if it throws an
        // ApiException, that exception propagates and the message is never added.
        LoadUserExecutor executor = new LoadUserExecutor(mUserid);

        Bundle bundle = executor.execute(manager, context);
        bundle.putParcelable(MESSAGE_PARAM, mMessage);

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserid);
        dest.writeParcelable(mMessage, flags);
    }

    private GetMessageAndUserExecutor(Parcel in) {
        super(in.readString());

        mMessage = in.readParcelable(Message.class.getClassLoader());
    }

}
