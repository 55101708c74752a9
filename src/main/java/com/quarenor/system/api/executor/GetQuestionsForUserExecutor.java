/*
 * Fetches questions for a given user through an authorized "Questions.getQuestionsForUser" call
 * and returns them as a map from Integer key to Question under RESULT_QUESTIONS. It sends paging
 * from the inherited Pager when one is set, plus the user id. writeToParcel writes the pager and
 * then the user id, and the private constructor reads them back in that order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Question;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetQuestionsForUserExecutor extends PaginatedSearchExecutor {

	public static final String LIMIT_PARAM = "LIMIT_PARAM";
	public static final String START_PARAM = "START_PARAM";
	public static final String PARAM_PAGER = "PARAM_PAGER";
	public static final String USER_ID_PARAM = "USER_ID_PARAM";

	public static final String RESULT_QUESTIONS = "RESULT_QUESTIONS";

	/**
	 * Id of the target user, always sent as the "userid" parameter, even when it is null.
	 */
	private final String mUserid;

	public static Parcelable.Creator<GetQuestionsForUserExecutor> CREATOR = new Parcelable.Creator<GetQuestionsForUserExecutor>() {
		@Override
		public GetQuestionsForUserExecutor createFromParcel(Parcel source) {
			return new GetQuestionsForUserExecutor(source);
		}

		@Override
		public GetQuestionsForUserExecutor[] newArray(int size) {
			return new GetQuestionsForUserExecutor[size];
		}
	};

	public GetQuestionsForUserExecutor(String userid, Pager pager) {
		super(pager);
		mUserid = userid;
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		HashMap<String, Object> params = new HashMap<String, Object>();

		if (mPager != null) {
			params.put("limit", mPager.getPageSize());
			params.put("start", mPager.getStartPageIndex());
		}

		params.put("userid", mUserid);

		// The TypeToken tells Gson to build a HashMap with Integer keys, so the JSON object's keys
		// are converted from strings to integers.
		Type t = new TypeToken<HashMap<Integer, Question>>() {
		}.getType();
		HashMap<Integer, Question> questions = manager.executeSingleAuthorized("Questions.getQuestionsForUser", params, t);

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
		dest.writeSerializable(mPager);
		dest.writeString(mUserid);
	}

	private GetQuestionsForUserExecutor(Parcel in) {
		// The pager has to be read before the user id because writeToParcel writes it first.
		super((Pager) in.readSerializable());
		mUserid = in.readString();
	}

}
