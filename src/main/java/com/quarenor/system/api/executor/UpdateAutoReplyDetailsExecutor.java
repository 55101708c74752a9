/*
 * Saves the auto-reply values from a Settings object through the authorized
 * "Settings.saveAutoReply" method and returns the call's success flag under RESULT_SUCCESS. Only
 * the hi and thanks enabled flags and their two messages are sent. The Settings object is the only
 * state and crosses a Parcel as a Serializable.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class UpdateAutoReplyDetailsExecutor extends Executor implements Parcelable {

    /**
     * Supplies the four auto-reply values; execute reads it only to build the request.
     */
    private Settings mSettings;

    public UpdateAutoReplyDetailsExecutor(Settings settings) {
        mSettings = settings;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("autoReplyHiEnabled", mSettings.isHasHiReplyEnabled());
        // A null message is sent as an empty string, so both message keys always carry a string
        // value; the thanks message below is handled the same way.
        requestParams.put("autoReplyHiMessage", mSettings.getHiReplyMessage() == null ? "" : mSettings.getHiReplyMessage());
        requestParams.put("autoReplyThanksEnabled", mSettings.isHasThanksReplyEnabled());
        requestParams.put("autoReplyThanksMessage", mSettings.getThanksReplyMessage() == null ? "" : mSettings.getThanksReplyMessage());

        // Nothing is fetched back or stored locally; only the response's success flag reaches the
        // caller.
        SuccessResponse response = manager.executeSingleAuthorized("Settings.saveAutoReply", requestParams, SuccessResponse.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Settings is written whole as a Serializable, so every Settings field travels, not just
        // the four that execute sends.
        dest.writeSerializable(mSettings);
    }

    private UpdateAutoReplyDetailsExecutor(Parcel in) {
        // Reads back the object written by writeToParcel; the cast expects that same Settings
        // instance type.
        mSettings = (Settings) in.readSerializable();
    }

    public static Parcelable.Creator<UpdateAutoReplyDetailsExecutor> CREATOR = new Parcelable.Creator<UpdateAutoReplyDetailsExecutor>() {
        @Override
        public UpdateAutoReplyDetailsExecutor createFromParcel(Parcel source) {
            return new UpdateAutoReplyDetailsExecutor(source);
        }

        @Override
        public UpdateAutoReplyDetailsExecutor[] newArray(int size) {
            return new UpdateAutoReplyDetailsExecutor[size];
        }
    };
}
