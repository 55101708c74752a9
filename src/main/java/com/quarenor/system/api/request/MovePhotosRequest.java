/*
 * Moves photos into another album. It batches one Photo.move call per photo id, plus a User.self
 * call, and counts how many moves the server reports as successful. A finished batch returns the
 * count, the album and success=true. A failed batch returns the total id count and success=false.
 * An empty id list sends nothing and returns an empty Bundle.
 */
package com.quarenor.system.api.request;

import android.content.ContentResolver;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovePhotosRequest extends Request {

	public static final String RESULT_SUCCESS = "RESULT_SUCCES";
	public static final String RESULT_SUCCESS_COUNT = "RESULT_SUCCESS_COUNT";
	public static final String RESULT_ALBUM = "RESULT_ALBUM";

	private final PhotoAlbum mAlbum;
	private final ArrayList<String> mIds;

	public MovePhotosRequest(PhotoAlbum album, ArrayList<String> ids) {
		mAlbum = album;
		mIds = ids;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle extras = new Bundle();

		// With no ids there is no API call and none of the result keys are set.
		if (!mIds.isEmpty()) {
			try {
				List<ApiRequest> apiRequests = new ArrayList<>();

				for (String id : mIds) {
					Map<String, Object> params = new HashMap<>(1);
					params.put("photoid", id);
					// mAlbum must be non-null here, because its code is read for every photo.
					params.put("type", mAlbum.getCode());

					apiRequests.add(new ApiRequest("Photo.move", params, SuccessResponse.class));
				}
				
				apiRequests.add(new ApiRequest("User.self", null, User.class));

				try {
					Map<String, ?>  responses = api.executeMultiple(apiRequests);
					
					int resultCount = processApiResult(context.getContentResolver(), responses, mIds, mAlbum);
					extras.putInt(RESULT_SUCCESS_COUNT, resultCount);
					extras.putSerializable(RESULT_ALBUM, mAlbum);
					extras.putBoolean(RESULT_SUCCESS, true);
				} catch (ApiException e) {
					// A batch failure reports every id in the count. For example, with 3 ids the
					// result is a count of 3 and success=false.
					extras.putInt(RESULT_SUCCESS_COUNT, mIds.size());
					extras.putBoolean(RESULT_SUCCESS, false);
				}
			} catch (RemoteException e) {
				throw new ApiException(e);
			} catch (OperationApplicationException e) {
				throw new ApiException(e);
			}
		}

		return extras;
	}

	/**
	 * Counts successful Photo.move responses. For example, three responses of true, false and true
	 * give 2.
	 */
	private int processApiResult(ContentResolver resolver, Map<String, ?> results, ArrayList<String> ids, PhotoAlbum albumType)
			throws RemoteException, OperationApplicationException, ApiException {
		int count = 0;

		// A single move yields one response, several yield a list
		Object resultsObject = results.get("Photo.move");
		List<SuccessResponse> actionResults;
		if (resultsObject instanceof List<?>) {
			actionResults = (List<SuccessResponse>) resultsObject;
		} else {
			actionResults = new ArrayList<>();
			actionResults.add((SuccessResponse) resultsObject);
		}
		
		for (SuccessResponse response : actionResults) {
			if (response.isSuccess()) {
				count += 1;
			}
			
		}

		return count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null album is written as -1. The reader maps -1 back to null and any other value
		// through PhotoAlbum.values(), so both ends rely on the same enum declaration order.
		dest.writeInt((mAlbum == null ? -1 : mAlbum.ordinal()));
		dest.writeStringList(mIds);
	}

	private MovePhotosRequest(Parcel in) {
		int ordinal = in.readInt();
		mAlbum = (ordinal == -1 ? null : PhotoAlbum.values()[ordinal]);
		mIds = new ArrayList<>();
		in.readStringList(mIds);
	}

	public static Parcelable.Creator<MovePhotosRequest> CREATOR = new Parcelable.Creator<MovePhotosRequest>() {
		public MovePhotosRequest createFromParcel(Parcel source) {
			return new MovePhotosRequest(source);
		}

		public MovePhotosRequest[] newArray(int size) {
			return new MovePhotosRequest[size];
		}
	};

}
