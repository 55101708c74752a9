/*
 * Swaps the photo shown in the user's spotlight, then refreshes the local spotlight table from the
 * server. On success it logs an analytics event and fetches the spotlight list through the batched
 * API call. It then clears the table and inserts one row per returned user in a single batch.
 * Unlike adding, it does not reload settings and returns only success and reason.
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
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpotlightChangeExecutor extends Executor {

    private final String mPhotoid;

    public SpotlightChangeExecutor(final String pPhotoid) {
        mPhotoid = pPhotoid;
    }

    @Override
    public Bundle execute(final Api pApi, final Context pContext) throws ApiException {

        final Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("photoid", mPhotoid);
        // A SuccessResponse carries no item id or credits, so the bundle holds only success and
        // reason.
        final SuccessResponse response = pApi.executeSingleAuthorized("Spotlight.change", params, SuccessResponse.class);

        if (response.isSuccess()) {
            Tracker.getTracker().trackEvent("spotlight", "change", "", 0);

            final List<ApiRequest> requests = new ArrayList<ApiRequest>(2);

            final Type listToken = new TypeToken<List<User>>() {
            }.getType();
            // Only one request goes into the batch; its result is read from the map by method
            // name.
            requests.add(new ApiRequest("Spotlight.get", null, listToken));

            final Map<String, ?> responseMap = pApi.executeMultipleAuthorized(requests);

            final List<User> searchResponse = (List<User>) responseMap.get("Spotlight.get");

            Timber.d("Results: " + searchResponse.size());

            // Additionally we force an update to the spotlight table
            try {
                final TwooContentProviderBatchClient batchClient = new TwooContentProviderBatchClient();
                batchClient.start();
                // Clearing before inserting makes the table hold exactly the users just returned.
                batchClient.removeAllProfilesspotlight();

                // Each row takes id, thumbnail, gender, birthdate, three photo counts and online
                // state; getPhotos is dereferenced without a check.
                for (final User user : searchResponse) {
                    String avatar = null;
                    if (user.getAvatar() != null) {
                        avatar = user.getAvatar().getThumbnailUrl();
                    }
                    batchClient.addProfilesspotlight(
                            user.getUserid(),
                            avatar,
                            user.getGender(),
                            user.getBirthdate(),
                            user.getPhotos().getPhotoCountProfile(),
                            user.getPhotos().getPhotoCountPublic(),
                            user.getPhotos().getPhotoCountPrivate(),
                            user.getIsOnline());
                }

                // The delete and all inserts are applied when commit runs; its failures are
                // wrapped as ApiException.
                batchClient.commit(pContext);

            } catch (final RemoteException e) {
                throw new ApiException(e);
            } catch (final OperationApplicationException e) {
                throw new ApiException(e);
            }

        }

        final Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        bundle.putString(RESULT_REASON, response.getReason());
        return bundle;
    }

    public static Parcelable.Creator<SpotlightChangeExecutor> CREATOR = new Parcelable.Creator<SpotlightChangeExecutor>() {
        @Override
        public SpotlightChangeExecutor createFromParcel(final Parcel pSource) {
            return new SpotlightChangeExecutor(pSource);
        }

        @Override
        public SpotlightChangeExecutor[] newArray(final int pSize) {
            return new SpotlightChangeExecutor[pSize];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        // Only the photo id is parceled; the private constructor reads it back.
        pDest.writeString(mPhotoid);
    }

    private SpotlightChangeExecutor(final Parcel pSource) {
        mPhotoid = pSource.readString();
    }
}
