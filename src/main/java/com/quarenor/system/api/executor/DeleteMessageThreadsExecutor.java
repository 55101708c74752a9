/*
 * Deletes several message threads in one batched server call, then removes the deleted ones from
 * local storage. execute builds one Messages.delete request per thread id, sends them together and
 * passes the result map to processApiResult. processApiResult matches responses to thread ids by
 * position and records each success flag. It queues local removals in a batch client that is
 * committed once at the end. The bundle holds the per-thread flags under RESULT and their count
 * under RESULT_COUNT. With an empty id list no request is made and the bundle is empty.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.MessagesDeleteResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteMessageThreadsExecutor extends Executor {

    /**
     * Result keys
     */
    public static final String RESULT = "com.quarenor.services.executor.DeleteMessageThreadsExecutor.RESULT";
    public static final String RESULT_COUNT = "com.quarenor.services.executor.DeleteMessageThreadsExecutor.RESULT_COUNT";

    public static final Parcelable.Creator<DeleteMessageThreadsExecutor> CREATOR = new Parcelable.Creator<DeleteMessageThreadsExecutor>() {
        @Override
        public DeleteMessageThreadsExecutor createFromParcel(final Parcel in) {
            return new DeleteMessageThreadsExecutor(in);
        }

        @Override
        public DeleteMessageThreadsExecutor[] newArray(final int size) {
            return new DeleteMessageThreadsExecutor[size];
        }
    };
    /**
     * Service params
     */
    private final List<String> mThreadids;

    /**
     * @param threadids threadids
     */
    public DeleteMessageThreadsExecutor(final List<String> threadids) {
        mThreadids = threadids;
    }

    @Override
    public Bundle execute(final Api manager, final Context context)
            throws ApiException {
        final Bundle bundle = new Bundle();
        // An empty list returns a bundle with neither RESULT nor RESULT_COUNT, so callers must
        // allow for missing keys.
        if (!mThreadids.isEmpty()) {
            final Type type = MessagesDeleteResponse.class;
            final List<ApiRequest> apiRequests = new ArrayList<>();
            for (final String threadId : mThreadids) {
                final Map<String, Object> requestParams = new HashMap<>(1);
                // Each id is parsed to an int, so a non-numeric id throws NumberFormatException
                // before the batch is sent.
                requestParams.put("threadid", Integer.parseInt(threadId));
                final ApiRequest apiRequest = new ApiRequest("Messages.delete", requestParams,
                        type);
                apiRequests.add(apiRequest);
            }
            // All requests share one method name, so their results come back under the single key
            // Messages.delete.
            final Map<String, ?> apiResult = manager
                    .executeMultipleAuthorized(apiRequests);
            try {
                final boolean[] result = processApiResult(context, mThreadids,
                        apiResult);
                bundle.putBooleanArray(RESULT, result);
                bundle.putInt(RESULT_COUNT, result.length);
            } catch (final RemoteException e) {
                throw new ApiException(e);
            } catch (final OperationApplicationException e) {
                throw new ApiException(e);
            }
        }
        return bundle;
    }

    private boolean[] processApiResult(final Context context, final List<String> threadIds, final Map<String, ?> apiResult)
            throws RemoteException, OperationApplicationException {
        final Object apiMethodResult = apiResult.get("Messages.delete");
        final List<MessagesDeleteResponse> deleteResponses;
        // a single request yields one response object instead of a list
        if (apiMethodResult instanceof List) {
            deleteResponses = (List<MessagesDeleteResponse>) apiMethodResult;
        } else {
            deleteResponses = new ArrayList<>();
            deleteResponses.add((MessagesDeleteResponse) apiMethodResult);
        }
        final TwooContentProviderBatchClient client = new TwooContentProviderBatchClient();
        client.start();
        final int deleteResponsesSize = deleteResponses.size();
        final boolean[] result = new boolean[deleteResponsesSize];

        // Response i is taken to belong to threadIds.get(i). Example: ids ["5","9"] with a success
        // and then a failure give [true, false], and only thread 5's conversation and inbox rows
        // are removed.
        for (int i = 0; i < deleteResponsesSize; i++) {
            result[i] = deleteResponses.get(i).isSuccess();
            if (result[i]) {
                final String threadId = threadIds.get(i);
                client.removeConversationWithThreadid(threadId);
                client.removeInboxWithThreadid(threadId);
            }
        }
        // One commit applies all queued removals together. It runs even when no response succeeded
        // and nothing was queued.
        client.commit(context);
        return result;
    }

    protected DeleteMessageThreadsExecutor(final Parcel in) {
        // A leading byte of 1 means a list follows and 0 means the list was null, mirroring
        // writeToParcel.
        if (in.readByte() == 0x01) {
            mThreadids = new ArrayList<>();
            in.readList(mThreadids, String.class.getClassLoader());
        } else {
            mThreadids = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        if (mThreadids == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mThreadids);
        }
    }

}
