/*
 * Deletes message threads both from the local conversation and inbox tables and on the server. The
 * result bundle starts with RESULT_SUCCESS false, so a null or empty id list makes no calls and
 * returns false with no RESULT_COUNT. For a non-empty list, local rows are removed first, then one
 * server call deletes every id and its success flag and the list size are returned. A leading byte
 * in the parcel marks whether the list was null.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.conversation.ConversationSelection;
import com.quarenor.system.storage.sql.inbox.InboxSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteMessageThreadsRequest extends Request {

	public static final String RESULT_COUNT = "com.quarenor.services.executor.DeleteMessageThreadsExecutor.RESULT_COUNT";

	private final List<String> mThreadids;

	public DeleteMessageThreadsRequest(List<String> threadids) {
		super();

		mThreadids = threadids;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle result = new Bundle();
		// Default result for a null or empty list; the caller gets false rather than an exception.
		result.putBoolean(RESULT_SUCCESS, false);

		if (mThreadids != null && !mThreadids.isEmpty()) {
			String[] threadids = mThreadids.toArray(new String[mThreadids.size()]);
			// Local rows are deleted before the server call, so if that call throws, the threads
			// are already gone from this device.
			new ConversationSelection().
					threadid(threadids).
					delete(context.getContentResolver());
			new InboxSelection().
					threadid(threadids).
					delete(context.getContentResolver());

			Map<String, Object> params = new HashMap<>(1);
			// The whole list goes in one parameter, so all threads are deleted in a single server
			// call.
			params.put("threadids", mThreadids);

			SuccessResponse deleteResult = api.executeSingle("Messages.deleteMultiple", params, SuccessResponse.class);
			result.putBoolean(RESULT_SUCCESS, deleteResult.isSuccess());
			// The count is the number of ids requested, not the number confirmed, e.g. 3 ids give
			// 3 even when success is false.
			result.putInt(RESULT_COUNT, mThreadids.size());
		}

		return result;
	}

	/* PARCELING */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Flag byte 0 means a null list and 1 means a list follows; the Parcel constructor checks
		// it first.
		if (mThreadids == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(mThreadids);
		}
	}

	protected DeleteMessageThreadsRequest(Parcel in) {
		// Only a 1 flag reads a list; any other value leaves the ids null.
		if (in.readByte() == 1) {
			mThreadids = new ArrayList<>();
			in.readList(mThreadids, String.class.getClassLoader());
		} else {
			mThreadids = null;
		}
	}

	public static final Parcelable.Creator<DeleteMessageThreadsRequest> CREATOR = new Parcelable.Creator<DeleteMessageThreadsRequest>() {
		@Override
		public DeleteMessageThreadsRequest createFromParcel(Parcel in) {
			return new DeleteMessageThreadsRequest(in);
		}

		@Override
		public DeleteMessageThreadsRequest[] newArray(int size) {
			return new DeleteMessageThreadsRequest[size];
		}
	};
}
