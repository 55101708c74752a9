/*
 * Fetches the user's friends through the authorized API and writes each one into local storage in
 * a single TwooContentProviderBatchClient batch. It returns the number received under count, with
 * RESULT_SUCCESS set. Storage errors are rethrown as ApiException, so callers handle one exception
 * type.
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
import java.util.List;

public class GetFriendsListExecutor extends Executor {

	public static final String count = "count";

	@SuppressWarnings("unchecked")
	@Override
	public Bundle execute(final Api manager, final Context context) throws ApiException {
		final Type usersType = new TypeToken<List<User>>() {
		}.getType();
		final List<User> result = (List<User>) manager.executeSingleAuthorized("invite.getFriends", null, usersType);
		try {
			final TwooContentProviderBatchClient client = new TwooContentProviderBatchClient();
			// The batch is started before any friend is added and committed once after the loop,
			// so all rows are applied together.
			client.start();
			String avatar;
			for (final User user : result) {
				// Reset on each pass so a user without an avatar does not get the previous user's
				// thumbnail URL.
				avatar = null;
				if (user.getAvatar() != null) {
					avatar = user.getAvatar().getThumbnailUrl();
				}
				client.addFriend(user.getUserid(), user.getFirstName(), user.getGender(), avatar, user.getBirthdate());
			}
			// If the commit fails, the exception is wrapped below and no Bundle is returned.
			client.commit(context);
		} catch (final RemoteException e) {
			throw new ApiException(e);
		} catch (final OperationApplicationException e) {
			throw new ApiException(e);
		}

		final Bundle response = new Bundle();
		// The count is the size of the server's list; an empty list commits a batch with no
		// additions and reports 0.
		response.putInt(count, result.size());
		response.putBoolean(RESULT_SUCCESS, true);
		return response;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	}

	public GetFriendsListExecutor() {
	}

	private GetFriendsListExecutor(final Parcel in) {
	}

	public static Parcelable.Creator<GetFriendsListExecutor> CREATOR = new Parcelable.Creator<GetFriendsListExecutor>() {
		@Override
		public GetFriendsListExecutor createFromParcel(final Parcel source) {
			return new GetFriendsListExecutor(source);
		}

		@Override
		public GetFriendsListExecutor[] newArray(final int size) {
			return new GetFriendsListExecutor[size];
		}
	};
}
