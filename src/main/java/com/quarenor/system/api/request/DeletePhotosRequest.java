/*
 * Deletes photos from an album by batching one Photo.delete call per id into a single
 * multi-request, then removing each confirmed photo from the current user's photo collection in
 * state. The result is a boolean array under RESULT, one entry per response, and an empty id list
 * returns an empty bundle. The album is parceled as its enum ordinal, with -1 standing for null.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.PhotoCollection;
import com.quarenor.model.data.PhotoDeleteResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delete one or more photo's from online gallery
 **/
public class DeletePhotosRequest extends Request {

	/**
	 * Bundle key for the per-photo success array; it is absent when no ids were given.
	 */
	public static final String RESULT = "RESULT";

	private final PhotoAlbum mAlbum;
	private final ArrayList<String> mIds;

	public DeletePhotosRequest(PhotoAlbum album, ArrayList<String> ids) {
		super();

		mAlbum = album;
		mIds = ids;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle returnBundle = new Bundle();

		// The id list must not be null; an empty list skips the server call and leaves RESULT out
		// of the bundle.
		if (!mIds.isEmpty()) {
			List<ApiRequest> requests = new ArrayList<>();
			for (String id : mIds) {
				Map<String, Object> params = new HashMap<>(1);
				params.put("photoid", id);
				requests.add(new ApiRequest("Photo.delete", params, PhotoDeleteResponse.class));
			}

			// Results are keyed by method name, so all the deletes come back under the single key
			// Photo.delete.
			Map<String, ?> rawResults = api.executeMultiple(requests);
			returnBundle.putBooleanArray(RESULT, processApiResult(rawResults, mIds, mAlbum, state));
		}

		return returnBundle;
	}

	@SuppressWarnings("unchecked")
	private boolean[] processApiResult(Map<String, ?> result, ArrayList<String> photoIds, PhotoAlbum album, State state) {
		// The entry for Photo.delete may be a list or a single response; a single one is wrapped
		// in a list so the loop below handles both.
		Object responseRaw = result.get("Photo.delete");
		List<PhotoDeleteResponse> responses;

		if (responseRaw instanceof List) {
			responses = (List<PhotoDeleteResponse>) responseRaw;
		} else {
			responses = new ArrayList<>();
			responses.add((PhotoDeleteResponse) responseRaw);
		}

		PhotoCollection collection = state.getCurrentUser().getPhotos();
		int resultLength = responses.size();
		boolean[] resultValue = new boolean[resultLength];

		// Responses are matched to ids by position, e.g. responses [true, false] for ids [a, b]
		// remove only a from the album.
		for (int i = 0; i < resultLength; i++) {
			resultValue[i] = responses.get(i).isSuccess();

			if (resultValue[i]) {
				collection.removePhoto(album, photoIds.get(i));
			}
		}

		return resultValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ordinal depends on the order of PhotoAlbum's constants, so reordering them changes
		// what a parceled value means.
		dest.writeInt(mAlbum == null ? -1 : mAlbum.ordinal());
		dest.writeSerializable(mIds);
	}

	@SuppressWarnings("unchecked")
	private DeletePhotosRequest(Parcel in) {
		int tmpMAlbum = in.readInt();
		// Turns -1 back into null; any other value indexes PhotoAlbum.values().
		mAlbum = tmpMAlbum == -1 ? null : PhotoAlbum.values()[tmpMAlbum];
		mIds = (ArrayList<String>) in.readSerializable();
	}

	public static Parcelable.Creator<DeletePhotosRequest> CREATOR = new Parcelable.Creator<DeletePhotosRequest>() {
		public DeletePhotosRequest createFromParcel(Parcel source) {
			return new DeletePhotosRequest(source);
		}

		public DeletePhotosRequest[] newArray(int size) {
			return new DeletePhotosRequest[size];
		}
	};
}
