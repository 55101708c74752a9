/*
 * Deletes a batch of photos from one album on the server and mirrors successful deletions in the
 * current user's local photo collection. execute builds one Photo.delete request per id and sends
 * them together in one authorized call. processApiResult then pairs each response with an id by
 * position, and removes that photo locally only when its response reports success. The per-photo
 * outcomes come back as a boolean array under RESULT, and the album and id list are carried across
 * a Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.PhotoCollection;
import com.quarenor.model.data.PhotoDeleteResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeletePhotosExecutor extends Executor {

    private final PhotoAlbum              mAlbum;
    /**
     * Photo ids in the order the requests are sent; processApiResult relies on this order to pair
     * each response with its id.
     */
    private final ArrayList<String> mIds;

    public static final String RESULT = "RESULT";

    public DeletePhotosExecutor(PhotoAlbum album, ArrayList<String> ids) {
        mAlbum = album;
        mIds = ids;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle bundle = new Bundle();

        // With no ids no request is made, and the returned Bundle has no RESULT entry, so readers
        // must handle its absence.
        if (!mIds.isEmpty()) {

            List<ApiRequest> apiRequests = new ArrayList<>();

            for (String photoId : mIds) {
                Map<String, Object> requestParams = new HashMap<>(1);
                requestParams.put("photoid", photoId);

                ApiRequest apiRequest = new ApiRequest("Photo.delete", requestParams,
                        PhotoDeleteResponse.class);
                apiRequests.add(apiRequest);
            }

            // All delete requests share one method name, so the result map holds their responses
            // under the single key Photo.delete.
            Map<String, ?> apiResult = manager.executeMultipleAuthorized(apiRequests);

            boolean[] result = processApiResult(apiResult, mIds, mAlbum);
            bundle.putBooleanArray(RESULT, result);
        }

        return bundle;
    }

    @SuppressWarnings("unchecked")
    private boolean[] processApiResult(Map<String, ?> apiResult, ArrayList<String> photoIds,
            PhotoAlbum albumType) {

        Object apiMethodResult = apiResult.get("Photo.delete");
        List<PhotoDeleteResponse> deleteResponses;
        // Several responses under one key arrive as a List, a single one as a bare
        // PhotoDeleteResponse. Wrapping the single case lets the loop below treat both alike:
        // deleting ids [a, b] yields a List of two, deleting [a] yields one object.
        if (apiMethodResult instanceof List<?>) {
            deleteResponses = (List<PhotoDeleteResponse>)apiResult.get("Photo.delete");
        } else {
            deleteResponses = new ArrayList<>();
            deleteResponses.add((PhotoDeleteResponse)apiMethodResult);
        }
        PhotoCollection photoCollection = StateMachine.get(State.class).getCurrentUser().getPhotos();

        int deleteResponsesSize = deleteResponses.size();
        boolean[] result = new boolean[deleteResponsesSize];
        // Index i of the responses is taken to match index i of photoIds. With ids [a, b] and
        // responses [true, false], only a is removed locally and RESULT is {true, false}.
        for (int i = 0; i < deleteResponsesSize; i++) {
            result[i] = deleteResponses.get(i).isSuccess();
            if(result[i]){
                String photoId = photoIds.get(i);
                photoCollection.removePhoto(albumType, photoId);
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null album is written as -1, and the Parcel constructor maps -1 back to null.
        // Otherwise the enum ordinal is stored, so reordering PhotoAlbum constants changes what an
        // existing parcel decodes to.
        dest.writeInt(mAlbum == null ? -1 : mAlbum.ordinal());
        dest.writeSerializable(this.mIds);
    }

    @SuppressWarnings("unchecked")
    private DeletePhotosExecutor(Parcel in) {
        int tmpMAlbum = in.readInt();
        this.mAlbum = tmpMAlbum == -1 ? null : PhotoAlbum.values()[tmpMAlbum];
        this.mIds = (ArrayList<String>)in.readSerializable();
    }

    /**
     * Parcelable rebuilds the executor through this creator; the constructor reads fields in the
     * same order writeToParcel wrote them.
     */
    public static Parcelable.Creator<DeletePhotosExecutor> CREATOR = new Parcelable.Creator<DeletePhotosExecutor>() {
        @Override
        public DeletePhotosExecutor createFromParcel(Parcel source) {
            return new DeletePhotosExecutor(source);
        }

        @Override
        public DeletePhotosExecutor[] newArray(int size) {
            return new DeletePhotosExecutor[size];
        }
    };
}
