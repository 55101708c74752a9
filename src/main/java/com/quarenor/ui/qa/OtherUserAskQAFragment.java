/*
 * Lists questions fetched for another user and lets the user pick one to ask them. updateUI
 * requests the questions at once, passing the ids from the questions argument when it is set. The
 * reply fills the frame with one MyProfileQAView per question. A row click either sends an ask
 * request, which posts an OPENCHAT event when it succeeds, or swaps to another fragment that
 * receives the question. Each reply is matched by its request id, which is reset to 0 once
 * handled.
 */
package com.quarenor.ui.qa;

import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarenor.util.UIUtil;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AskQuestionExecutor;
import com.quarenor.system.api.executor.GetRandomQuestionsExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooProfileFragment;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_askquestionqa)
public class OtherUserAskQAFragment extends TwooProfileFragment {
	@ViewById(R.id.loading)
	ViewGroup							mLoadingFrame;
	@ViewById(R.id.qa_askquestion_frame)
	LinearLayout						mRandomQuestionsFrame;
	private int							mGetRandomQuestionsRequestId;
	@FragmentArg("user")
	protected User						mUser;
	@FragmentArg("questions")
	protected HashMap<Integer, Question>	mQuestions;
	private int							mAskQuestionRequestId;
	private HashMap<Integer, Question>	mRandomQuestions;

	@AfterViews
	protected void updateUI() {
		requestRandomQuestions();
	}

	@Override
	public void updateFragmentUI(User user) {
	}

	@Override
	public void isLoading(boolean isLoading) {
		UIUtil.switchVisibility(mLoadingFrame, isLoading);
	}

	@Override
	public void registerToEventBus() {
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
		Bus.COMPONENT.register(this, ComponentEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMM.unregister(this);
		Bus.COMPONENT.unregister(this);
	}

	public void onEventMainThread(ComponentEvent event) {
		if (event.componentClass.equals(MyProfileQAView.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
			// A question whose getMyAnswer is above 0 is asked directly; any other question is
			// passed on in a fragment swap, paired with false.
			if (((Question) event.selectedData).getMyAnswer() > 0) {
				mAskQuestionRequestId = Apihelper.sendCallToService(getActivity(), new AskQuestionExecutor(mUser.getUserid(), String.valueOf(((Question) event.selectedData).getQuestionId())));
			} else {
				Bus.COMPONENT.post(new SwapFragmentEvent(OtherUserAskQAFragment.class, new Pair<Question, Boolean>((Question) event.selectedData, false)));
			}
		}
	}

	public void onEventMainThread(CommErrorEvent event) {
		// Either failure only hides the loading frame; nothing is retried.
		if (event.requestId == mGetRandomQuestionsRequestId) {
			mGetRandomQuestionsRequestId = 0;
			isLoading(false);
		}
		if (event.requestId == mAskQuestionRequestId) {
			mAskQuestionRequestId = 0;
			isLoading(false);
		}
	}

	public void onEventMainThread(CommFinishedEvent event) {
		if (event.requestId == mGetRandomQuestionsRequestId) {
			mGetRandomQuestionsRequestId = 0;
			// The bundle holds the questions as a serialized map, which is cast back to the map
			// type here.
			mRandomQuestions = (HashMap<Integer, Question>) event.bundle.getSerializable("RESULT_QUESTIONS");
			fillView();
			isLoading(false);
		}
		if (event.requestId == mAskQuestionRequestId) {
			mAskQuestionRequestId = 0;
			isLoading(false);
			Bus.COMPONENT.post(new ComponentEvent(OtherUserAskQAFragment.class, ComponentEvent.Action.OPENCHAT));

		}
	}

	private void requestRandomQuestions() {
		isLoading(true);
		// When questions were passed in, their ids are sent with the request.
		if (mQuestions != null) {
			mGetRandomQuestionsRequestId = Apihelper.sendCallToService(getActivity(), new GetRandomQuestionsExecutor(mUser.getUserid(), 10, getCurrentQuestionIds()));
		} else {
			mGetRandomQuestionsRequestId = Apihelper.sendCallToService(getActivity(), new GetRandomQuestionsExecutor(mUser.getUserid(), 10));
		}
	}

	private void fillView() {
		mRandomQuestionsFrame.removeAllViews();
		// Adds one row per returned question, in the map's iteration order.
		for (Integer key : mRandomQuestions.keySet()) {
			MyProfileQAView qaView = MyProfileQAView_.build(getActivity());
			qaView.bind(mRandomQuestions.get(key));
			mRandomQuestionsFrame.addView(qaView);
		}
	}

	/**
	 * Copies the keys of mQuestions into an array of the same size, in the map's iteration order;
	 * for example, keys 4 and 9 give {4, 9} or {9, 4}.
	 */
	private int[] getCurrentQuestionIds() {
		int[] ids = new int[mQuestions.size()];
		int index = 0;
		for (Integer key : mQuestions.keySet()) {
			ids[index] = key;
			index++;
		}
		return ids;
	}
}
