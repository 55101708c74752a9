/*
 * Adds a photo, with an optional message, to the spotlight and, when the server accepts, rebuilds
 * the local spotlight table from a fresh server list. On success it records an analytics event,
 * fetches the spotlight list and settings in one batched call, stores the settings in State, and
 * replaces every spotlight row in a single content-provider batch. The outcome fields are returned
 * in a bundle whether or not the add succeeded.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.midelin.statemachine.StateMachine;
import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpotlightAddExecutor extends Executor {

    private final String mPhotoid;
    private final String mMessage;

    /**
     * Reason value callers can compare with RESULT_REASON; execute passes the server's reason
     * through as is.
     */
    public static final String REASON_QUEUED = "spotlightqueued";

    public SpotlightAddExecutor(final String pPhotoid, final String pMessage) {
        mPhotoid = pPhotoid;
        mMessage = pMessage;
    }

    @Override
    public Bundle execute(final Api pApi, final Context pContext) throws ApiException {

        final Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("photoid", mPhotoid);
        // The message key is left out when null, so then only photoid is sent.
        if (mMessage != null) {
            params.put("message", mMessage);
        }
        final ItemIdResponse response = pApi.executeSingleAuthorized("Spotlight.add", params, ItemIdResponse.class);

        if (response.isSuccess()) {
            Tracker.getTracker().trackEvent("spotlight", "buy", "", 0);

            final List<ApiRequest> requests = new ArrayList<ApiRequest>(2);

            // The TypeToken carries the generic List<User> type so the batched response can be
            // parsed as a list of users.
            final Type listToken = new TypeToken<List<User>>() {
            }.getType();
            requests.add(new ApiRequest("Spotlight.get", null, listToken));
            requests.add(new ApiRequest("Settings.get", null, Settings.class));

            // Results come back keyed by method name and are read out below with unchecked casts.
            final Map<String, ?> responseMap = pApi.executeMultipleAuthorized(requests);

            final List<User> searchResponse = (List<User>) responseMap.get("Spotlight.get");

            StateMachine.get(State.class).setSettings((Settings) responseMap.get("Settings.get"));

            Timber.d("Results: " + searchResponse.size());

            // Additionally we force an update to the spotlight table
            try {
                final TwooContentProviderBatchClient batchClient = new TwooContentProviderBatchClient();
                batchClient.start();
                // Removing every row first makes the table match the returned list exactly, with
                // no entries left from earlier lists.
                batchClient.removeAllProfilesspotlight();

                for (final User user : searchResponse) {
                    String avatar = null;
                    // Users without an avatar get a null thumbnail column.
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

                // Rows are written only when commit runs; its failures are wrapped as ApiException
                // and no bundle is returned.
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
        bundle.putLong(RESULT_ITEM_ID, response.getItemid());
        // A credits-needed value of zero or less is reported as 1.
        bundle.putLong(RESULT_CREDITS_NEEDED, response.getNeededCredits() > 0 ? response.getNeededCredits() : 1);
        return bundle;
    }

    public static Parcelable.Creator<SpotlightAddExecutor> CREATOR = new Parcelable.Creator<SpotlightAddExecutor>() {
        @Override
        public SpotlightAddExecutor createFromParcel(final Parcel pSource) {
            return new SpotlightAddExecutor(pSource);
        }

        @Override
        public SpotlightAddExecutor[] newArray(final int pSize) {
            return new SpotlightAddExecutor[pSize];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        // Photo id then message; the Parcel constructor reads them in this order.
        pDest.writeString(mPhotoid);
        pDest.writeString(mMessage);
    }

    private SpotlightAddExecutor(final Parcel pSource) {
        mPhotoid = pSource.readString();
        mMessage = pSource.readString();
    }
}
