/*
 * Revokes private-photo access for a list of user ids, first on the server and then in the local
 * content provider. execute sends all ids in one Photo.removePrivateAccess call. It then deletes
 * local rows only for the ids the server returns, batching the deletes between start and commit of
 * a TwooContentProviderBatchClient. Provider errors from the commit are rethrown as ApiException.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.data.PhotoRemovePrivateAccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemoveAccessPrivatePhotosExecutor extends Executor {

	public static final String RESULT = "RESULT";

	public static Parcelable.Creator<RemoveAccessPrivatePhotosExecutor> CREATOR = new Creator<RemoveAccessPrivatePhotosExecutor>() {

		@Override
		public RemoveAccessPrivatePhotosExecutor createFromParcel(Parcel source) {
			return new RemoveAccessPrivatePhotosExecutor(source);
		}

		@Override
		public RemoveAccessPrivatePhotosExecutor[] newArray(int size) {
			return new RemoveAccessPrivatePhotosExecutor[size];
		}

	};

	/**
	 * Ids whose access is revoked; the whole list is parcelled as one Serializable.
	 */
	private final ArrayList<String> mUserids;

	public RemoveAccessPrivatePhotosExecutor(ArrayList<String> userids) {
		mUserids = userids;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		Bundle bundle = new Bundle();

		// An empty list makes no request and returns a Bundle without RESULT, so a caller's
		// getBoolean(RESULT) yields the default false.
		if (!mUserids.isEmpty()) {
			try {


                Map<String, Object> removeParams = new HashMap<String, Object>(1);
                removeParams.put("userids", mUserids);

                PhotoRemovePrivateAccessResponse response = manager.executeSingleAuthorized(
                        "Photo.removePrivateAccess", removeParams, PhotoRemovePrivateAccessResponse.class);

                // The local deletes follow the server's returned ids, not mUserids, and they run
                // whether or not isSuccess() is true.
                ArrayList<Integer> useridsResponse = response.getUserids();

                TwooContentProviderBatchClient client = new TwooContentProviderBatchClient();
                // start opens the batch; each removal below is queued and applied together by
                // commit.
                client.start();

                for (Integer userId : useridsResponse) {
                    client.removeProfilesprivateaccessWithUserid(String.valueOf(userId));
                }

                client.commit(context);
                // RESULT is set only after the commit succeeds; a commit failure throws before any
                // Bundle is returned.
                bundle.putBoolean(RESULT, response.isSuccess());

			} catch (RemoteException e) {
				throw new ApiException(e);
			} catch (OperationApplicationException e) {
				throw new ApiException(e);
			}

		}
		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(mUserids);
	}

	private RemoveAccessPrivatePhotosExecutor(Parcel in) {
		mUserids = (ArrayList<String>) in.readSerializable();
	}
}
