/*
 * Asks the server for job suggestions matching a query and replaces the locally stored job
 * suggestions with the result in one batch. An empty answer is stored as a single placeholder row,
 * so a successful call never leaves the store empty. The returned bundle is always empty, and
 * callers read the suggestions from the content provider. Failures while applying the batch are
 * rethrown as ApiException.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Job;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobSuggestExecutor extends Executor {

    private final String mQuery;

    public JobSuggestExecutor(String query) {
        mQuery = query;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle bundle = new Bundle();
        try {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("query", mQuery);

            // The anonymous TypeToken subclass captures the generic List<Job> type, so the parser
            // can build a typed list.
            Type type = new TypeToken<List<Job>>() {
            }.getType();

            List<Job> responseList = (List<Job>) manager.executeSingleAuthorized("UserClustering.getJobSuggestions",
                    requestParams, type);

            Timber.d("Results: " + responseList.size());

            TwooContentProviderBatchClient client = new TwooContentProviderBatchClient();
            client.start();
            // The removal is queued in the same batch before the additions, so old suggestions
            // disappear only when commit applies the new ones.
            client.removeAllJobsuggestion();

            if (responseList.isEmpty()) {
                // The placeholder has id 0 and the translated loading text as its label.
                Job noresults = new Job();
                noresults.setId((long) 0);
                noresults.setJob(Sentence.get(R.string.loading));
                responseList.add(noresults);
            }

            for (Job job : responseList) {
                client.addJobsuggestion(job.getId(), job.getJob());
            }

            // Nothing is written until commit. The RemoteException and
            // OperationApplicationException that applying the batch can raise are wrapped below.
            client.commit(context);

            return bundle;
        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQuery);
    }

    private JobSuggestExecutor(Parcel in) {
        mQuery = in.readString();
    }

    public static Parcelable.Creator<JobSuggestExecutor> CREATOR = new Parcelable.Creator<JobSuggestExecutor>() {
        @Override
        public JobSuggestExecutor createFromParcel(Parcel source) {
            return new JobSuggestExecutor(source);
        }

        @Override
        public JobSuggestExecutor[] newArray(int size) {
            return new JobSuggestExecutor[size];
        }
    };
}
