/*
 * Sends the user's rate-our-app choice to the server, adds feedback text when the caller provides
 * it, and returns the success flag. The one-argument constructor leaves mFeedback null, and that
 * null is what makes executeRequest omit the feedback parameter.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class SaveRateOurAppFeedbackRequest extends Request {

    public static Parcelable.Creator<SaveRateOurAppFeedbackRequest> CREATOR = new Parcelable.Creator<SaveRateOurAppFeedbackRequest>() {

        @Override
        public SaveRateOurAppFeedbackRequest createFromParcel(Parcel parcel) {
            return new SaveRateOurAppFeedbackRequest(parcel);
        }

        @Override
        public SaveRateOurAppFeedbackRequest[] newArray(int size) {
            return new SaveRateOurAppFeedbackRequest[size];
        }
    };

    private final String mSelected;
    /**
     * Not final because the one-argument constructor never assigns it, which leaves it null.
     */
    private String mFeedback;

    public SaveRateOurAppFeedbackRequest(String selected, String feedback) {
        mSelected = selected;
        mFeedback = feedback;
    }

    public SaveRateOurAppFeedbackRequest(String selected) {
        mSelected = selected;

    }

    @Override
    public Bundle executeRequest() throws ApiException {
        final Map<String, Object> params = new HashMap<>();
        params.put("selected", mSelected);

        // When there is no feedback, the key is left out of the map altogether rather than being
        // sent with a null value.
        if (mFeedback != null) {
            params.put("feedback", mFeedback);
        }

        SuccessResponse response = api.executeSingle("user.saveAppFeedback", params, SuccessResponse.class);

        final Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, response.isSuccess());
        return result;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mSelected);
        // May be null. Parcel.writeString accepts null and readString returns it, so a request
        // without feedback still has none after unparcelling.
        parcel.writeString(mFeedback);
    }

    private SaveRateOurAppFeedbackRequest(Parcel parcel) {
        mSelected = parcel.readString();
        mFeedback = parcel.readString();
    }

    // endregion
}
