/*
 * Uploads one video file addressed to a recipient id and returns the server's success flag. Plain
 * parameters and the file go in separate maps, matching the two map arguments of
 * executeSingleWithFiles. The File and the id are parcelled in a fixed order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadClipRequest extends Request {

	private final File mVideo;
	private final String mToId;

	public UploadClipRequest(File video, String toId) {
		mVideo = video;
		mToId = toId;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, File> file = new HashMap<String, File>(1);

        params.put("toId", mToId);
        // "video" is the key under which the file is handed to the upload call.
        file.put("video", mVideo);

		SuccessResponse response = api.executeSingleWithFiles("clip.uploadVideo", params, file, SuccessResponse.class);
        Bundle bundle = new Bundle();
		bundle.putBoolean(Request.RESULT_SUCCESS, response.isSuccess());
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Java serialization of a File carries its path, not the video data. The Parcel
		// constructor reads the path back first, then the id.
		dest.writeSerializable(mVideo);
		dest.writeString(mToId);
	}

	public static final Parcelable.Creator<UploadClipRequest> CREATOR = new Parcelable.Creator<UploadClipRequest>() {

		@Override
		public UploadClipRequest createFromParcel(Parcel source) {
			return new UploadClipRequest(source);
		}

		@Override
		public UploadClipRequest[] newArray(int size) {
			return new UploadClipRequest[size];
		}

	};

	/**
	 * This reading constructor is protected rather than private, so subclasses can also be built
	 * from a Parcel.
	 */
	protected UploadClipRequest(Parcel in) {
        mVideo = (File) in.readSerializable();
        mToId = in.readString();
	}
}
