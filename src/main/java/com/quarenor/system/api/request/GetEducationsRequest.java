/*
 * Fetches the education options from the user clustering API and returns them unchanged under
 * RESULT_KEY. The request carries no fields, so its Parcel methods write and read nothing.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Education;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class GetEducationsRequest extends Request {

	/**
	 * This is the Bundle key for the map, which callers read back as a Serializable.
	 */
	public static final String			RESULT_KEY	= "com.quarenor.services.executor.GetEducationsExecutor.RESULT_KEY";

	public static Parcelable.Creator<GetEducationsRequest>	CREATOR	= new Parcelable.Creator<GetEducationsRequest>() {
                                               										public GetEducationsRequest createFromParcel(
                                               												Parcel source) {
                                               											return new GetEducationsRequest(source);
                                               										}



                                               										public GetEducationsRequest[] newArray(int size) {
                                               											return new GetEducationsRequest[size];
                                               										}
                                               									};



	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {}



	public GetEducationsRequest() {}



	private GetEducationsRequest(Parcel in) {}



	@Override
	public Bundle executeRequest() throws ApiException {


		// TypeToken supplies the generic TreeMap type, so the reply is built as a map sorted by
		// its String keys and the Bundle holds the educations in key order.
		Type type = new TypeToken<TreeMap<String, Education>>() {}.getType();
		// No params are sent and no success flag is set, so an API failure shows up only as the
		// ApiException.
		TreeMap<String, Education> data = (TreeMap<String, Education> ) api.executeSingle("userClustering.getEducations", null, type);

		Bundle bundle = new Bundle();
		bundle.putSerializable(RESULT_KEY, data);

		return bundle;
	}

}
