/*
 * Requests a given number of random questions for a user through an authorized
 * "Questions.getRandomQuestions" call and returns them as an Integer-keyed map under
 * RESULT_QUESTIONS. An int array of exclusions can be sent as well; the two public constructors
 * differ only in whether that array is supplied. writeToParcel writes the user id, the count and
 * the array in that order, and the parcel constructor reads them back in the same order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Question;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetRandomQuestionsExecutor extends UserIdExecutor implements Parcelable {
	
	public static final String RESULT_QUESTIONS = "RESULT_QUESTIONS";

	public static final String COUNT_PARAM = "COUNT_PARAM";
	public static final String EXCLUDE_PARAM = "EXCLUDE_PARAM";
	public static final String USER_ID_PARAM = "USER_ID_PARAM";

	private final int mCount;
	/**
	 * Null when the two-argument constructor is used.
	 */
	private final int[] mExcludes;

	public static Parcelable.Creator<GetRandomQuestionsExecutor> CREATOR = new Parcelable.Creator<GetRandomQuestionsExecutor>() {
		@Override
		public GetRandomQuestionsExecutor createFromParcel(Parcel source) {
			return new GetRandomQuestionsExecutor(source);
		}

		@Override
		public GetRandomQuestionsExecutor[] newArray(int size) {
			return new GetRandomQuestionsExecutor[size];
		}
	};

	public GetRandomQuestionsExecutor(String userid, int count, int[] excludes) {
		super(userid);
		mCount = count;
		mExcludes = excludes;
	}
	
	public GetRandomQuestionsExecutor(String userid, int count) {
		super(userid);
		mCount = count;
		mExcludes = null;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("userid", mUserid);
		params.put("count", mCount);

		// The exclusion array is added only when it is present; a null array leaves the request
		// with just userid and count.
		if (mExcludes != null) {
			params.put("excude", mExcludes);
		}

		Type type = new TypeToken<HashMap<Integer, Question>>(){}.getType();

		HashMap<Integer, Question> questions = manager.executeSingleAuthorized("Questions.getRandomQuestions", params, type);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable(RESULT_QUESTIONS, questions);

		return bundle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUserid);
		dest.writeInt(mCount);
		// Parcel.writeIntArray writes a length of -1 for a null array and createIntArray turns
		// that back into null, so the no-exclusions case keeps its null through a parcel round
		// trip.
		dest.writeIntArray(mExcludes);
	}

	private GetRandomQuestionsExecutor(Parcel source) {
		super(source.readString());
		mCount = source.readInt();
		mExcludes = source.createIntArray();
	}

}
