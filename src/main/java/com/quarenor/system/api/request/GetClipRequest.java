/*
 * Fetches one clip by id through a single API call and returns it under CLIP in a Bundle. The id
 * is the only state and travels through the Parcel as one int.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ClipResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class GetClipRequest extends Request {

	/**
	 * This is the Bundle key under which executeRequest stores the clip.
	 */
	public static final String	CLIP	= "com.quarenor.services.executor.GetClipRequest.CLIP";

	private final int			mClipId;



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mClipId);
	}



	public GetClipRequest(int clipId) {
		super();
		mClipId = clipId;
	}



	public static final Parcelable.Creator<GetClipRequest>	CREATOR	= new Parcelable.Creator<GetClipRequest>() {
                                        								public GetClipRequest createFromParcel(Parcel source) {
                                        									return new GetClipRequest(source);
                                        								}



                                        								public GetClipRequest[] newArray(int size) {
                                        									return new GetClipRequest[size];
                                        								}
                                        							};



	protected GetClipRequest(Parcel in) {
		// This is read with readInt, mirroring the single writeInt in writeToParcel.
		this.mClipId = in.readInt();
	}



	@Override
	public Bundle executeRequest() throws ApiException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clipId", mClipId);

		// Only the clip from this response goes into the Bundle, and no success flag is set.
		ClipResponse response = api.executeSingle("clip.getVideo", params, ClipResponse.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable(CLIP, response.getClip());
		return bundle;
	}

}
