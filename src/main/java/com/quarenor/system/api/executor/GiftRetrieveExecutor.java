/*
 * Fetches the gift list through the authorized "Gifts.getGifts" call with no parameters and
 * returns it under RESULT_KEY. There is no state, so writeToParcel writes nothing and the Parcel
 * constructor ignores its source.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Gift;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GiftRetrieveExecutor extends Executor {

    public static final String RESULT_KEY = "com.quarenor.services.executor.GiftRetrieveExecutor.RESULT_KEY";

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        String method = "Gifts.getGifts";
        // The requested type is List<Gift>, while the result is assigned to ArrayList<Gift>. This
        // depends on the deserializer building an ArrayList for a List, which is Gson's default.
        Type type = new TypeToken<List<Gift>>() {
        }.getType();

        ArrayList<Gift> giftResponse = manager.executeSingleAuthorized(method, null, type);
        Bundle result = new Bundle();

        // Stored as a Serializable ArrayList, so a reader gets the list back with getSerializable
        // and a cast.
        result.putSerializable(RESULT_KEY, giftResponse);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private GiftRetrieveExecutor(Parcel in) {

    }

    public GiftRetrieveExecutor() {
    }

    public static Parcelable.Creator<GiftRetrieveExecutor> CREATOR = new Parcelable.Creator<GiftRetrieveExecutor>() {
        @Override
        public GiftRetrieveExecutor createFromParcel(Parcel source) {
            return new GiftRetrieveExecutor(source);
        }

        @Override
        public GiftRetrieveExecutor[] newArray(int size) {
            return new GiftRetrieveExecutor[size];
        }
    };
}
