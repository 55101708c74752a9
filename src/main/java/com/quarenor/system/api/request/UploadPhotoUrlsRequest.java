/*
 * Asks the server to import photos from a list of URLs into one album. It returns the success flag
 * plus how many URLs were submitted. The album is parcelled as an enum ordinal and the list by
 * Java serialization.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadPhotoUrlsRequest extends Request {

	public static final String RESULT_COUNT = "RESULT_COUNT";

	private final PhotoAlbum mAlbum;
	private final ArrayList<String> mUrls;

	public UploadPhotoUrlsRequest(PhotoAlbum album, ArrayList<String> urls) {
		mAlbum = album;
		mUrls = urls;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle bundle = new Bundle();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("urls", mUrls);
		params.put("type", mAlbum.getCode());
		SuccessResponse response = api.executeSingle("photo.uploadURL", params, SuccessResponse.class);
		// The flag is stored through putSerializable as a boxed Boolean under RESULT_SUCCESS.
		bundle.putSerializable(RESULT_SUCCESS, response.isSuccess());
		// The count is the size of the submitted list, not a number confirmed by the server.
		bundle.putInt(RESULT_COUNT, mUrls.size());
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// -1 marks a null album. Otherwise an ordinal such as 2 maps back via
		// PhotoAlbum.values()[2], so writer and reader need the same constant order.
		dest.writeInt(mAlbum == null ? -1 : mAlbum.ordinal());
		dest.writeSerializable(mUrls);
	}

	public static Parcelable.Creator<UploadPhotoUrlsRequest> CREATOR = new Parcelable.Creator<UploadPhotoUrlsRequest>() {

		@Override
		public UploadPhotoUrlsRequest createFromParcel(Parcel source) {
			return new UploadPhotoUrlsRequest(source);
		}

		@Override
		public UploadPhotoUrlsRequest[] newArray(int size) {
			return new UploadPhotoUrlsRequest[size];
		}

	};

	private UploadPhotoUrlsRequest(Parcel in) {
		int pos = in.readInt();
		mAlbum = pos == -1 ? null : PhotoAlbum.values()[pos];
		mUrls = (ArrayList<String>) in.readSerializable();
	}
}
