/*
 * Pushes the email-notification choices from a Settings object to the server and reports failure
 * only. Each of the eight preferences is read from the nested EmailNotifications object and sent
 * as its enum constant name. The whole Settings object is what travels through a Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.EmailNotifications;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class UpdateSettingsRequest extends Request {

	private final Settings mSettings;

	public UpdateSettingsRequest(Settings settings) {
		mSettings = settings;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle bundle = new Bundle();

		// Only the email-notification part of the settings is read and sent.
		EmailNotifications settingsmail = mSettings.getEmailnotifications();

		Map<String, Object> params;
		params = new HashMap<String, Object>();
		// name() sends each value's constant name as a string, so renaming an enum constant
		// changes what the server receives.
		params.put("updateMail", settingsmail.getUpdateMail().name());
		params.put("notificationLikeMail", settingsmail.getNotificationLikeMail().name());
		params.put("notificationVisitorMail", settingsmail.getNotificationVisitorMail().name());
		params.put("notificationMatchMail", settingsmail.getNotificationMatchMail().name());
		params.put("notificationMessageMail", settingsmail.getNotificationMessageMail().name());
		params.put("notificationsPurchase", settingsmail.getNotificationsPurchase().name());
		params.put("offersAndPromotionsMail", settingsmail.getOffersAndPromotionsMail().name());
		params.put("tipsAndTricksMail", settingsmail.getTipsAndTricksMail().name());

		SuccessResponse response = api.executeSingle("Settings.updateEmailNotifications", params, SuccessResponse.class);

		// RESULT_SUCCESS is put only when the server reports failure, and then as false. A
		// successful update returns an empty bundle.
		if (!response.isSuccess()) {
			bundle.putBoolean(Request.RESULT_SUCCESS, response.isSuccess());
		}
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole Settings object is serialized, so its class must stay Serializable.
		dest.writeSerializable(mSettings);
	}

	public static Parcelable.Creator<UpdateSettingsRequest> CREATOR = new Parcelable.Creator<UpdateSettingsRequest>() {

		@Override
		public UpdateSettingsRequest createFromParcel(Parcel source) {
			return new UpdateSettingsRequest(source);
		}

		@Override
		public UpdateSettingsRequest[] newArray(int size) {
			return new UpdateSettingsRequest[size];
		}

	};

	private UpdateSettingsRequest(Parcel in) {
		mSettings = (Settings) in.readSerializable();
	}
}
