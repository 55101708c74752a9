/*
 * Fetches job suggestions for a query from "UserClustering.getJobSuggestions" and replaces the
 * whole job suggestion table with them. It returns an empty Bundle. The query string is the only
 * state and is parcelled on its own.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.R;
import com.quarenor.model.data.Job;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.jobsuggestion.JobsuggestionColumns;
import com.quarenor.system.storage.sql.jobsuggestion.JobsuggestionContentValues;
import com.quarenor.system.translations.Sentence;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobSuggestRequest extends Request {
	
	private final String mQuery;

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle args = new Bundle();
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("query", mQuery);

		Type type = new TypeToken<List<Job>>() {}.getType();
		List<Job> results = (List<Job>) api.executeSingle("UserClustering.getJobSuggestions", params, type);
		Timber.d("Results: " + results.size());
		// Old rows are deleted only after the server call has returned, so a failed call leaves
		// the previous suggestions in place.
		context.getContentResolver().delete(JobsuggestionColumns.CONTENT_URI, null, null);
		
		// With no suggestions, store a single "loading" placeholder entry
		if (results.isEmpty()) {
			// The placeholder uses id 0 and the localized loading text. As a result, the table
			// holds at least one row after every successful call.
			Job job = new Job();
			job.setId(0L);
			job.setJob(Sentence.get(R.string.loading));
			results.add(job);
		}
		
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		for (Job job : results) {
			// Each job becomes one row, with its text as the name and its id as jid.
			JobsuggestionContentValues v = new JobsuggestionContentValues();
			v.putName(job.getJob());
			v.putJid(job.getId());
			list.add(v.values());
		}
		
		// All rows go in through a single bulkInsert call. For example, two suggestions give an
		// array of two ContentValues.
		context.getContentResolver().bulkInsert(JobsuggestionColumns.CONTENT_URI, list.toArray(new ContentValues[list.size()]));

		return args;
	}

	public JobSuggestRequest(String query) {
		mQuery = query;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The query is the only value written, and the private Parcel constructor reads it back
		// into mQuery.
		dest.writeString(mQuery);
	}
	
	private JobSuggestRequest(Parcel in) {
		mQuery = in.readString();
	}

	public static Parcelable.Creator<JobSuggestRequest> CREATOR = new Parcelable.Creator<JobSuggestRequest>() {
		public JobSuggestRequest createFromParcel(Parcel source) {
			return new JobSuggestRequest(source);
		}

		public JobSuggestRequest[] newArray(int size) {
			return new JobSuggestRequest[size];
		}
	};
}
