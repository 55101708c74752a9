/*
 * Searches users by a query value through an authorized "network.searchUsers" call, replaces the
 * locally stored network profile list with the results through a batch client, and returns the
 * result count. The batch is started, cleared, filled and then committed with the Context. Storage
 * failures are rethrown as ApiException. Only the query string is parcelled.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class GetNetworkPeopleListExecutor extends Executor {

	/**
	 * Bundle key for the number of profiles the search returned, stored as a long.
	 */
	public static final String															count	= "count";

	private final String																mQuery;

	public static Parcelable.Creator<GetNetworkPeopleListExecutor>	CREATOR	= new Parcelable.Creator<GetNetworkPeopleListExecutor>() {
																																					@Override
																																					public GetNetworkPeopleListExecutor createFromParcel(Parcel source) {
																																						return new GetNetworkPeopleListExecutor(
																																								source);
																																					}

																																					@Override
																																					public GetNetworkPeopleListExecutor[] newArray(
																																							int size) {
																																						return new GetNetworkPeopleListExecutor[size];
																																					}
																																				};

	public GetNetworkPeopleListExecutor(String queryValue) {
		super();
		mQuery = queryValue;
	}

	public Bundle execute(Api api, Context context) throws ApiException {

		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("value", mQuery);

		Type t = new TypeToken<List<User>>() {
		}.getType();

		// The Gson TypeToken captures List<User>, so the JSON array is deserialized into User
		// objects rather than generic maps.
		List<User> profiles = api.executeSingleAuthorized("network.searchUsers", params, t);

		try {

			TwooContentProviderBatchClient p = new TwooContentProviderBatchClient();
			p.start();

			// removing profiles
			p.removeAllProfilesnetwork();

			// Because the stored profiles were cleared first, the stored list reflects only this
			// search; an empty result leaves it empty after the commit.
			for (User profile : profiles) {
				// The thumbnail URL is stored only when the profile has an avatar; otherwise null
				// is passed in its place.
				String img = null;
				if (profile.getAvatar() != null) {
					img = profile.getAvatar().getThumbnailUrl();
				}
				p.addProfilesnetwork(	profile.getUserid(),
															profile.getFirstName(),
															img,
															profile.getGender(),
															profile.getBirthdate(),
															profile.getIsOnline());
			}

			// The batch built since start() is committed here with the given Context; a
			// RemoteException or OperationApplicationException from it is wrapped in ApiException
			// below.
			p.commit(context);

		} catch (RemoteException e) {
			throw new ApiException(e);
		} catch (OperationApplicationException e) {
			throw new ApiException(e);
		}

		Bundle bundle = new Bundle();
		// The count comes from the API's list, so a search that returns 12 users puts 12L under
		// count.
		bundle.putLong(count, profiles.size());
		bundle.putBoolean(RESULT_SUCCESS, true);

		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mQuery);
	}

	private GetNetworkPeopleListExecutor(Parcel in) {
		this(in.readString());
	}

}
