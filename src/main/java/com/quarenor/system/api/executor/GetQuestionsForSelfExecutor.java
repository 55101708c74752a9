/*
 * Fetches the current user's own questions one page at a time through an authorized
 * "Questions.getQuestionsForSelf" call and returns the Questions result under RESULT_QUESTIONS.
 * Paging comes from the Pager kept by PaginatedSearchExecutor; that Pager is parcelled as a
 * Serializable and restored through the superclass constructor.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Questions;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class GetQuestionsForSelfExecutor extends PaginatedSearchExecutor {

	public static final String RESULT_QUESTIONS = "RESULT_QUESTIONS";

	public static Parcelable.Creator<GetQuestionsForSelfExecutor> CREATOR = new Parcelable.Creator<GetQuestionsForSelfExecutor>() {
		@Override
		public GetQuestionsForSelfExecutor createFromParcel(Parcel source) {
			return new GetQuestionsForSelfExecutor(source);
		}

		@Override
		public GetQuestionsForSelfExecutor[] newArray(int size) {
			return new GetQuestionsForSelfExecutor[size];
		}
	};

	public GetQuestionsForSelfExecutor(Pager pager) {
		super(pager);
	}

	@Override
	public Bundle execute(Api manager, Context context) throws ApiException {
		HashMap<String, Object> params = new HashMap<String, Object>();

		// When there is no pager, the request goes out with an empty parameter map.
		if (mPager != null) {
			// For example, a pager with page size 20 and start index 40 sends limit=20 and
			// start=40.
			params.put("limit", mPager.getPageSize());
			params.put("start", mPager.getStartPageIndex());
		}

		Questions questions = manager.executeSingleAuthorized("Questions.getQuestionsForSelf", params, Questions.class);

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
		// Parcel.writeSerializable accepts null, so an executor built without a pager comes back
		// from the parcel with a null pager.
		dest.writeSerializable(mPager);
	}

	private GetQuestionsForSelfExecutor(Parcel in) {
		super((Pager) in.readSerializable());
	}

}
