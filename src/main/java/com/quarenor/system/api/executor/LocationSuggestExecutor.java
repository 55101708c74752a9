/*
 * Fetches location suggestions for a city query without authorization, optionally across all
 * countries, and replaces the stored location suggestions with them in one content-provider batch.
 * The returned bundle is always empty, and callers read the suggestions from the store. Unlike the
 * job suggestions, an empty answer leaves the store empty. Failures while applying the batch are
 * rethrown as ApiException.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Location;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSuggestExecutor extends Executor {

    private final String mQuery;
    /**
     * The flag is sent unchanged as the allCountries request parameter.
     */
    private final boolean mAllcountries;

    public LocationSuggestExecutor(String query, final boolean allcountries) {
        mQuery = query;
        mAllcountries = allcountries;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle bundle = new Bundle();
        try {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("city", mQuery);
            requestParams.put("allCountries", mAllcountries);

            Type type = new TypeToken<List<Location>>() {
            }.getType();

            List<Location> responseList = (List<Location>) manager.executeSingleUnauthorized("location.suggest",
                    requestParams, type);

            Timber.d("Results: " + responseList.size());

            TwooContentProviderBatchClient client = new TwooContentProviderBatchClient();
            client.start();
            // The removal is queued first in the same batch, so old rows are cleared and new rows
            // added when commit applies them together.
            client.removeAllLocationsuggestion();

            for (Location location : responseList) {
                // Each suggestion stores id, name, country, longitude, latitude and accuracy, with
                // longitude before latitude as in the client's signature.
                client.addLocationsuggestion(location.getId(), location.getName(), location.getCountry(),
                        location.getLongitude(), location.getLatitude(), location.getAccuracy());
            }

            // Nothing reaches the provider before commit runs.
            client.commit(context);

            return bundle;
        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }
    }

    // ___________________________________________________________________
    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQuery);
        // The boolean is parcelled as one byte, 1 or 0, and read back as true for any nonzero
        // value.
        dest.writeByte(mAllcountries ? (byte) 1 : (byte) 0);
    }

    private LocationSuggestExecutor(Parcel in) {
        mQuery = in.readString();
        mAllcountries = in.readByte() != 0;
    }

    public static Parcelable.Creator<LocationSuggestExecutor> CREATOR = new Parcelable.Creator<LocationSuggestExecutor>() {
        @Override
        public LocationSuggestExecutor createFromParcel(Parcel source) {
            return new LocationSuggestExecutor(source);
        }

        @Override
        public LocationSuggestExecutor[] newArray(int size) {
            return new LocationSuggestExecutor[size];
        }
    };
}
