/*
 * Fetches the authorized "Spotlight.get" user list and replaces the locally stored spotlight
 * profiles with it in one batch transaction. execute deserializes the response as a List<User>
 * through a Gson TypeToken. It then queues a removal of all stored spotlight rows, queues one
 * insert per user and commits against the given Context. Storage failures from the batch client
 * reach callers as ApiException. The executor has no fields, so its parcel form is empty.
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
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.lang.reflect.Type;
import java.util.List;

public class SpotlightSearchExecutor extends Executor {

    public SpotlightSearchExecutor() {
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        Bundle bundle = new Bundle();
        try {

            // The anonymous TypeToken subclass captures the generic List<User> type, which a class
            // literal cannot express, so the response is deserialized into User elements.
            Type type = new TypeToken<List<User>>(){}.getType();
            List<User> searchResponse = (List<User>) manager.executeSingleAuthorized("Spotlight.get", null, type);
            Timber.d("Results: "+searchResponse.size());
            TwooContentProviderBatchClient twooContentProviderBatchClient = new TwooContentProviderBatchClient();
            twooContentProviderBatchClient.start();
            // The removal is queued before the inserts in the same batch, so after commit the
            // table holds only this response's users; an empty response leaves it empty.
            twooContentProviderBatchClient.removeAllProfilesspotlight();

            for (User user : searchResponse){

                // url stays null when the user has no avatar, so that row is stored without a
                // thumbnail.
                String url = null;
                if (user.getAvatar() != null) {
                    url = user.getAvatar().getThumbnailUrl();
                }

                twooContentProviderBatchClient.addProfilesspotlight(
                        user.getUserid(), url, user.getGender(),user.getBirthdate(), user.getPhotos().getPhotoCountProfile(),
                        user.getPhotos().getPhotoCountPublic(), user.getPhotos().getPhotoCountPrivate(),
                        user.getIsOnline()
                );
            }
            // Nothing is written until commit; a RemoteException or OperationApplicationException
            // from the batch is wrapped below, so callers only handle ApiException.
            twooContentProviderBatchClient.commit(context);
        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }

        // The Bundle carries no values; success is signalled only by no exception being thrown.
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    private SpotlightSearchExecutor(Parcel in) {

    }

    public static Parcelable.Creator<SpotlightSearchExecutor> CREATOR = new Parcelable.Creator<SpotlightSearchExecutor>() {
        @Override
        public SpotlightSearchExecutor createFromParcel(Parcel source) {
            return new SpotlightSearchExecutor(source);
        }

        @Override
        public SpotlightSearchExecutor[] newArray(int size) {
            return new SpotlightSearchExecutor[size];
        }
    };
}
