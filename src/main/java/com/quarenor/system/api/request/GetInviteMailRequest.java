/*
 * Fetches the invite mail from the "invite.getInviteMail" API call and splits the response into
 * body and subject strings in the result Bundle, alongside RESULT_SUCCESS. The success flag is
 * fixed to true rather than read from the response, so it means only that executeSingle returned
 * without throwing. No parameters are sent and there are no fields to parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.EmailBodyResponse;
import com.quarenor.model.exception.ApiException;

public class GetInviteMailRequest extends Request {

    /**
     * Bundle keys for the body and subject read from the EmailBodyResponse.
     */
    public static final String BODY = "com.quarenor.services.executor.GetInviteMailExecutor.BODY";
    public static final String SUBJECT = "com.quarenor.services.executor.GetInviteMailExecutor.SUBJECT";

    public GetInviteMailRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        EmailBodyResponse result = api.executeSingle("invite.getInviteMail", null, EmailBodyResponse.class);

        Bundle response = new Bundle();
        response.putBoolean(RESULT_SUCCESS, true);
        response.putString(BODY, result.getBody());
        response.putString(SUBJECT, result.getSubject());
        return response;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetInviteMailRequest> CREATOR = new Parcelable.Creator<GetInviteMailRequest>() {
        public GetInviteMailRequest createFromParcel(Parcel in) {
            return new GetInviteMailRequest(in);
        }

        public GetInviteMailRequest[] newArray(int size) {
            return new GetInviteMailRequest[size];
        }
    };

    private GetInviteMailRequest(Parcel in) {
    }
}
