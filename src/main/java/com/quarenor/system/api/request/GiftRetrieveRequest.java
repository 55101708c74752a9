/*
 * Fetches the gift list from the "Gifts.getGifts" API method with no parameters and returns it in
 * a Bundle under RESULT_KEY. The request holds no state, so its parcel form is empty and the
 * creator rebuilds it from nothing.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Gift;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GiftRetrieveRequest extends Request {

    public static final String RESULT_KEY = "com.quarenor.services.executor.GiftRetrieveExecutor.RESULT_KEY";

    @Override
    public Bundle executeRequest() throws ApiException {
        // The TypeToken keeps the generic element type, so the response is parsed as a list of
        // Gift and not as untyped values.
        Type type = new TypeToken<List<Gift>>() {}.getType();
        List<Gift> gifts = (ArrayList)api.executeSingle("Gifts.getGifts", null, type);

        Bundle resultBundle = new Bundle();
        // The list is stored as a Serializable, which is why it is cast to ArrayList.
        resultBundle.putSerializable(RESULT_KEY, (ArrayList) gifts);

        return resultBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public GiftRetrieveRequest() {
    }

    private GiftRetrieveRequest(Parcel in) {
    }

    public static Parcelable.Creator<GiftRetrieveRequest> CREATOR = new Parcelable.Creator<GiftRetrieveRequest>() {
        public GiftRetrieveRequest createFromParcel(Parcel source) {
            return new GiftRetrieveRequest(source);
        }

        public GiftRetrieveRequest[] newArray(int size) {
            return new GiftRetrieveRequest[size];
        }
    };
}
