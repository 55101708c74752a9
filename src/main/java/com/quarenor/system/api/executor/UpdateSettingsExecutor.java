/*
 * Sends the user's email notification choices to the server through
 * "Settings.updateEmailNotifications". Each of the eight notification values is sent by its enum
 * constant name, taken from the EmailNotifications part of the given Settings. The returned Bundle
 * is empty on success and carries RESULT_SUCCESS=false only when the server reports failure. The
 * whole Settings object is written to a Parcel as a Serializable so CREATOR can rebuild the
 * executor.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.EmailNotifications;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class UpdateSettingsExecutor extends Executor {

    private final Settings mSettings;

    public UpdateSettingsExecutor(Settings settings) {
        this.mSettings = settings;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle bundle = new Bundle();

        // Only the email notification part of the Settings is sent; this executor ignores every
        // other setting.
        EmailNotifications mail = mSettings.getEmailnotifications();

        HashMap<String, Object> params = new HashMap<String, Object>();
        // name() gives the enum constant's declared name, so renaming a constant changes the value
        // sent; each getter must return a non-null value here.
        params.put("updateMail", mail.getUpdateMail().name());
        params.put("notificationLikeMail", mail.getNotificationLikeMail().name());
        params.put("notificationVisitorMail", mail.getNotificationVisitorMail().name());
        params.put("notificationMatchMail", mail.getNotificationMatchMail().name());
        params.put("notificationMessageMail", mail.getNotificationMessageMail().name());
        params.put("notificationsPurchase", mail.getNotificationsPurchase().name());
        params.put("offersAndPromotionsMail", mail.getOffersAndPromotionsMail().name());
        params.put("tipsAndTricksMail", mail.getTipsAndTricksMail().name());

        SuccessResponse response = manager.executeSingleAuthorized("Settings.updateEmailNotifications", params, SuccessResponse.class);

        // A caller reading RESULT_SUCCESS has to treat a missing key as success, because nothing
        // is put into the Bundle when the update succeeds.
        if (!response.isSuccess()) {
            bundle.putBoolean(Executor.RESULT_SUCCESS, response.isSuccess());
        }
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.mSettings);
    }

    public static Parcelable.Creator<UpdateSettingsExecutor> CREATOR = new Parcelable.Creator<UpdateSettingsExecutor>() {
        @Override
        public UpdateSettingsExecutor createFromParcel(Parcel source) {
            return new UpdateSettingsExecutor(source);
        }

        @Override
        public UpdateSettingsExecutor[] newArray(int size) {
            return new UpdateSettingsExecutor[size];
        }
    };

    private UpdateSettingsExecutor(Parcel in) {
        super();
        this.mSettings = (Settings) in.readSerializable();
    }
}
