/*
 * Moves a list of photos into one album. Each id becomes a Photo.move request, and a User.self
 * request is added, all sent as one authorized multi-call. execute builds the batch and hands the
 * combined result map to processApiResult, which counts the confirmed moves. execute then writes
 * the count, the album and a success flag into a Bundle. The album and the id list are the only
 * state, and writeToParcel and the Parcel constructor must handle them in the same order.
 */
package com.quarenor.system.api.executor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovePhotosExecutor extends Executor
{
    /**
     * Bundle keys under which execute reports its outcome; callers must read the result with these
     * exact strings.
     */
    public static final String RESULT_SUCCESS = "RESULT_SUCCES";
    public static final String RESULT_ALBUM = "RESULT_ALBUM";
    public static final String RESULT_SUCCESS_COUNT = "RESULT_SUCCESS_COUNT";
    /**
     * Target album whose code is sent as the type parameter of every move request.
     */
    private final PhotoAlbum mAlbum;
    private final ArrayList<String> mIds;

    public MovePhotosExecutor(PhotoAlbum album, ArrayList<String> ids)
    {
        super();
        this.mAlbum = album;
        this.mIds = ids;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException
    {
        Bundle bundle = new Bundle();

        // With no ids no request is made and an empty Bundle is returned, so none of the result
        // keys is set.
        if (!this.mIds.isEmpty())
        {
            try
            {
                List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();

                // One Photo.move request per id; e.g. ids a, b and c give three move requests,
                // followed by the single User.self request.
                for (String photoId : this.mIds)
                {
                    Map<String, Object> requestParams = new HashMap<String, Object>(1);
                    requestParams.put("photoid", photoId);
                    requestParams.put("type", this.mAlbum.getCode());

                    ApiRequest apiRequest = new ApiRequest("Photo.move", requestParams, SuccessResponse.class);
                    apiRequests.add(apiRequest);
                }

                apiRequests.add(new ApiRequest("User.self", null, User.class));

                try
                {
                    // The whole batch runs as one authorized call; the result map is keyed by
                    // method name, so all Photo.move responses share one entry.
                    Map<String, ?> apiResult = manager.executeMultipleAuthorized(apiRequests);
                    int successCounter = processApiResult(context.getContentResolver(), apiResult, this.mIds, this.mAlbum);

                    bundle.putInt(RESULT_SUCCESS_COUNT, successCounter);
                    bundle.putSerializable(RESULT_ALBUM, this.mAlbum);
                    bundle.putBoolean(RESULT_SUCCESS, true);
                }
                catch (ApiException e)
                {
                    // Show api error, at least 1 of them failed
                    bundle.putInt(RESULT_SUCCESS_COUNT, e.getResponsesWithErrors().size());
                    bundle.putBoolean(RESULT_SUCCESS, false);
                }
            }
            catch (RemoteException e)
            {
                // RemoteException and OperationApplicationException are rethrown as ApiException,
                // so callers of execute handle one exception type.
                throw new ApiException(e);
            }
            catch (OperationApplicationException e)
            {
                throw new ApiException(e);
            }
        }

        return bundle;
    }

    private int processApiResult(ContentResolver resolver, Map<String, ?> apiResult, ArrayList<String> photoIds, PhotoAlbum albumType) throws RemoteException, OperationApplicationException, ApiException
    {
        // All move responses come back under the single Photo.move key, as either one object or a
        // list.
        Object apiMethodResult = apiResult.get("Photo.move");

        // A single request yields one response, several yield a list
        List<SuccessResponse> moveResponses;
        if (apiMethodResult instanceof List<?>)
        {
            moveResponses = (List<SuccessResponse>) apiMethodResult;
        }
        else
        {
            moveResponses = new ArrayList<SuccessResponse>();
            moveResponses.add((SuccessResponse) apiMethodResult);
        }

        int successCounter = 0;
        // Counts only responses flagged successful; e.g. three responses of which two succeed give
        // 2.
        for (SuccessResponse response : moveResponses)
        {
            if (response.isSuccess())
            {
                ++successCounter;
            }
        }

        return successCounter;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null album is written as -1, otherwise as its enum ordinal, which the Parcel
        // constructor maps back through PhotoAlbum.values().
        dest.writeInt(this.mAlbum == null ? -1 : this.mAlbum.ordinal());
        dest.writeStringList(this.mIds);
    }

    public static Parcelable.Creator<MovePhotosExecutor> CREATOR = new Parcelable.Creator<MovePhotosExecutor>()
    {
        @Override
        public MovePhotosExecutor createFromParcel(Parcel source)
        {
            return new MovePhotosExecutor(source);
        }

        @Override
        public MovePhotosExecutor[] newArray(int size)
        {
            return new MovePhotosExecutor[size];
        }
    };

    private MovePhotosExecutor(Parcel in)
    {
        int tmpMAlbum = in.readInt();
        // Reverses writeToParcel: -1 gives null, and any other value indexes the enum, so the enum
        // order must be the same for writer and reader.
        this.mAlbum = tmpMAlbum == -1 ? null : PhotoAlbum.values()[tmpMAlbum];

        this.mIds = new ArrayList<String>();
        in.readStringList(mIds);
    }
}
