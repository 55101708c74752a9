/*
 * Fetches the list of import tools, given as integers, through the authorized API and returns it
 * under EXTRA_TOOLS with no success flag. The executor has no fields, so its parcel form is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetImportToolsExecutor extends Executor {

	public static final String EXTRA_TOOLS = "com.quarenor.services.GetImportToolsExecutor.extra.EXTRA_TOOLS";

	@SuppressWarnings("unchecked")
	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		// The TypeToken makes the elements deserialize as Integer. The cast to ArrayList relies on
		// Gson's default List implementation and gives putSerializable a Serializable list.
		final Type listType = new TypeToken<List<Integer>>() {
		}.getType();
		final ArrayList<Integer> list = (ArrayList<Integer>) manager.executeSingleAuthorized("invite.getImportTools",
				null, listType);

		final Bundle response = new Bundle();
		response.putSerializable(EXTRA_TOOLS, list);
		return response;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public GetImportToolsExecutor() {
	}

	private GetImportToolsExecutor(final Parcel in) {
	}

	public static Parcelable.Creator<GetImportToolsExecutor> CREATOR = new Parcelable.Creator<GetImportToolsExecutor>() {
		@Override
		public GetImportToolsExecutor createFromParcel(final Parcel source) {
			return new GetImportToolsExecutor(source);
		}

		@Override
		public GetImportToolsExecutor[] newArray(final int size) {
			return new GetImportToolsExecutor[size];
		}
	};
}
