/*
 * Unblocks a list of user ids in one authorized multi-request call, with one "User.unblock"
 * request per id. For each id whose unblock succeeded, the matching local blocked-profile row is
 * deleted. processApiResult turns the response into a list and pairs each response with the id at
 * the same index. It commits all deletions as one batch and returns the per-index results, which
 * go into the Bundle under RESULT. An empty id list skips both the network and storage and returns
 * an empty Bundle.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnblockProfilesExecutor extends Executor {

    /**
     * Key for a boolean array whose index i reports the unblock result for mUserids index i.
     */
    public final static String RESULT = "RESULT";
    public static final String NAME = "UnblockProfilesExecutor";

    /**
     * The ids are kept in request order; that order is what lets each result be matched back to
     * its id.
     */
    private final ArrayList<String> mUserids;

    public UnblockProfilesExecutor(ArrayList<String> userids) {
        mUserids = userids;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        Bundle bundle = new Bundle();

        // With no ids, the returned Bundle has no RESULT entry, so callers must allow for it being
        // absent.
        if (!mUserids.isEmpty()) {

            try {

                List<ApiRequest> apiRequests = new ArrayList<>();

                for (String userId : mUserids) {

                    // Capacity 1 because each request carries only the "userid" parameter.
                    Map<String, Object> requestParams = new HashMap<>(1);
                    requestParams.put("userid", userId);

                    ApiRequest apiRequest = new ApiRequest("User.unblock", requestParams, SuccessResponse.class);
                    apiRequests.add(apiRequest);
                }

                // Every request uses the same method name, so the result map holds all their
                // responses under the single "User.unblock" key.
                Map<String, ?> apiResult = manager.executeMultipleAuthorized(apiRequests);
                boolean[] result = processApiResult(context, apiResult, mUserids);

                bundle.putBooleanArray(RESULT, result);

            } catch (RemoteException e) {
                // Storage errors thrown by processApiResult are wrapped so callers only handle
                // ApiException.
                throw new ApiException(e);
            } catch (OperationApplicationException e) {
                throw new ApiException(e);
            }
        }

        return bundle;
    }

    private boolean[] processApiResult(final Context context, Map<String, ?> apiResult, ArrayList<String> userIds)
            throws RemoteException, OperationApplicationException {

        List<SuccessResponse> deleteResponses;

        // Several calls to the same method come back as a list, a single call as one response
        Object apiMethodResult = apiResult.get("User.unblock");

        // e.g. three ids yield a List of three responses, while one id yields a lone
        // SuccessResponse that is wrapped below in a one-element list, so the loop treats both the
        // same.
        if (apiMethodResult instanceof List) {
            deleteResponses = (List<SuccessResponse>) apiMethodResult;
        } else {
            deleteResponses = new ArrayList<>();
            deleteResponses.add((SuccessResponse) apiMethodResult);
        }

        TwooContentProviderBatchClient txClient = new TwooContentProviderBatchClient();
        txClient.start();
        int deleteResponsesSize = deleteResponses.size();
        // The array is sized by the response count, and response i is paired with userIds.get(i),
        // which relies on one response per id in request order.
        boolean[] result = new boolean[deleteResponsesSize];
        for (int i = 0; i < deleteResponsesSize; i++) {

            result[i] = deleteResponses.get(i).isSuccess();
            // Failed unblocks keep their local row; e.g. results [true, false, true] for ids [a,
            // b, c] delete only the rows for a and c.
            if (result[i]) {
                final String userId = userIds.get(i);
                txClient.removeProfilesblockedWithUserid(userId);
            }
        }
        // All deletions land in this single commit; no row is removed locally before it.
        txClient.commit(context);

        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole ArrayList is written as one Serializable and cast back to ArrayList by the
        // Parcel constructor.
        dest.writeSerializable(mUserids);
    }

    private UnblockProfilesExecutor(Parcel in) {
        mUserids = (ArrayList) in.readSerializable();
    }

    public static Parcelable.Creator<UnblockProfilesExecutor> CREATOR = new Parcelable.Creator<UnblockProfilesExecutor>() {
        @Override
        public UnblockProfilesExecutor createFromParcel(Parcel source) {
            return new UnblockProfilesExecutor(source);
        }

        @Override
        public UnblockProfilesExecutor[] newArray(int size) {
            return new UnblockProfilesExecutor[size];
        }
    };
}
