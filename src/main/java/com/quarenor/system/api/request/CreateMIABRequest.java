/*
 * Sends a message and an amount to the "Miab.create" API call and turns the typed response into a
 * Bundle of result keys. The constructor captures both values, and executeRequest builds the
 * parameter map from them before calling api.executeSingle. The success flag and reason are copied
 * every time, while the item id, needed credits and bottle counts are copied only when the
 * response carries an item id. writeToParcel and the private Parcel constructor write and read the
 * two fields in matching order, so CREATOR can rebuild the request from a Parcel.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.CreateMIABResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class CreateMIABRequest extends Request {

    /**
     * Bundle keys for the sent and total bottle counts; executeRequest sets them next to the item
     * id.
     */
    public static final String RESULT_BOTTLES_SENT = "RESULT_BOTTLES_SENT";
    public static final String RESULT_BOTTLES_TOTAL = "RESULT_BOTTLES_TOTAL";    
    public static final String REASON_NOT_ALL_SENT = "not all sent";
    
    private final String mMessage;
    private final int mAmount;

    public CreateMIABRequest(String message, int amount) {
        mMessage = message;
        mAmount = amount;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("message", mMessage);
        requestParams.put("amount", mAmount);
        CreateMIABResponse apiResponse = api.executeSingle("Miab.create", requestParams, CreateMIABResponse.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, apiResponse.isSuccess());
        bundle.putString(RESULT_REASON, apiResponse.getReason());        
        // getItemid returns a reference that can be null, and putLong takes a primitive long, so
        // this check keeps the unboxing from throwing; a response without an item id yields a
        // Bundle holding only the success and reason entries.
        if (apiResponse.getItemid() != null) {
            bundle.putLong(RESULT_ITEM_ID, apiResponse.getItemid());
            bundle.putLong(RESULT_CREDITS_NEEDED, apiResponse.getNeededCredits());
            bundle.putInt(RESULT_BOTTLES_SENT, apiResponse.getBottlesSent());
            bundle.putInt(RESULT_BOTTLES_TOTAL, apiResponse.getTotalBottles());            
        }
        return bundle;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: message first, then amount.
        dest.writeString(mMessage);
        dest.writeInt(mAmount);
    }

    public static Parcelable.Creator<CreateMIABRequest> CREATOR = new Parcelable.Creator<CreateMIABRequest>() {
        public CreateMIABRequest createFromParcel(Parcel in) {
            return new CreateMIABRequest(in);
        }

        public CreateMIABRequest[] newArray(int size) {
            return new CreateMIABRequest[size];
        }
    };

    private CreateMIABRequest(Parcel in) {
        mMessage = in.readString();
        mAmount = in.readInt();
    }
}
