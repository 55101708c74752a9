/*
 * Saves the auto-reply settings, a hi reply and a thanks reply, each with an enabled flag and a
 * message. It sends these four values from a Settings object to "Settings.saveAutoReply" and
 * returns the success flag. The whole Settings object is parcelled through Java serialization,
 * although only these four values are sent.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class UpdateAutoReplyDetailsRequest extends Request implements Parcelable {

    private Settings mSettings;

    public UpdateAutoReplyDetailsRequest(Settings settings) {
        mSettings = settings;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("autoReplyHiEnabled", mSettings.isHasHiReplyEnabled());
        // A null message is sent as an empty string, so the server always receives a string; for
        // example, a missing hi message goes out as "".
        params.put("autoReplyHiMessage", mSettings.getHiReplyMessage() == null ? "" : mSettings.getHiReplyMessage());
        params.put("autoReplyThanksEnabled", mSettings.isHasThanksReplyEnabled());
        params.put("autoReplyThanksMessage", mSettings.getThanksReplyMessage() == null ? "" : mSettings.getThanksReplyMessage());
        // The shared state is not updated here; only the success flag is returned.
        SuccessResponse success = api.executeSingle("Settings.saveAutoReply", params, SuccessResponse.class);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean(RESULT_SUCCESS, success.isSuccess());
        return resultBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the full Settings; the Parcel constructor reads it back with readSerializable and
        // casts it to Settings.
        dest.writeSerializable(mSettings);
    }

    private UpdateAutoReplyDetailsRequest(Parcel in) {
        mSettings = (Settings) in.readSerializable();
    }

    public static Parcelable.Creator<UpdateAutoReplyDetailsRequest> CREATOR = new Parcelable.Creator<UpdateAutoReplyDetailsRequest>() {
        @Override
        public UpdateAutoReplyDetailsRequest createFromParcel(Parcel source) {
            return new UpdateAutoReplyDetailsRequest(source);
        }

        @Override
        public UpdateAutoReplyDetailsRequest[] newArray(int size) {
            return new UpdateAutoReplyDetailsRequest[size];
        }
    };
}
