/*
 * Refreshes the app's settings, and optionally the game unlock triggers, and stores them in the
 * shared state inherited from Request. The returned Bundle is always empty, so callers read the
 * results from that state. A single boolean chooses between one call and a two-call batch, and
 * that boolean is the only value carried through a Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.Settings;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetSettingsRequest extends Request {

    /**
     * This defaults to false, so the no-argument constructor fetches settings only.
     */
    private boolean getGameUnlockTriggers;

    public GetSettingsRequest() {
    }

    public GetSettingsRequest(boolean getGameUnlockTriggers) {
        this.getGameUnlockTriggers = getGameUnlockTriggers;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Settings settings;
        // When true, both calls go into one executeMultiple batch, and each result is found in the
        // response map by its method name. When false, only Settings.get is sent, through
        // executeSingle.
        if (getGameUnlockTriggers) {
            List<ApiRequest> requests = new ArrayList<>();
            requests.add(new ApiRequest(
                    "Settings.get",
                    null,
                    Settings.class
            ));
            requests.add(new ApiRequest(
                    "payment.getGameUnlockTriggers",
                    null,
                    GameUnlockTriggers.class
            ));

            Map<String, ?> response = api.executeMultiple(requests);
            settings = (Settings) response.get("Settings.get");

            GameUnlockTriggers gameUnlockTriggers = (GameUnlockTriggers) response.get("payment.getGameUnlockTriggers");
            // The triggers are stored in state exactly as they came back from the batch, before
            // the settings are stored below.
            state.setGameUnlockTriggers(gameUnlockTriggers);
        } else {
            settings = api.executeSingle(
                        "Settings.get",
                        null,
                        Settings.class
                );
        }
        // A null settings result leaves the previously stored settings untouched.
        if (settings != null) {
            state.setSettings(settings);
        }

        return new Bundle();
    }

    public static final Parcelable.Creator<GetSettingsRequest> CREATOR = new Parcelable.Creator<GetSettingsRequest>() {
        public GetSettingsRequest createFromParcel(Parcel source) {
            return new GetSettingsRequest(source);
        }

        public GetSettingsRequest[] newArray(int size) {
            return new GetSettingsRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as a single byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(getGameUnlockTriggers ? (byte) 1 : (byte) 0);
    }

    protected GetSettingsRequest(Parcel in) {
        this.getGameUnlockTriggers = in.readByte() != 0;
    }
}
