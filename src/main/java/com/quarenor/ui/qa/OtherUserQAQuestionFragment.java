/*
 * Lets the user answer another user's question, or change their own answer, with an explanation
 * that each answer marks optional or mandatory. fillView builds one MyProfileQAAnswerView row per
 * entry of the question's answer map, in the same order as mAnswers, so the index of the checked
 * row (getSelectedAnswer) picks the answer to send. Submitting sends an AnswerQuestionExecutor.
 * When it finishes in edit mode the screen returns to the QA list; otherwise an
 * AskQuestionExecutor follows, and its success flag chooses between opening chat and returning.
 * The question is kept in the saved instance state across recreation.
 */
package com.quarenor.ui.qa;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.util.UIUtil;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Answer;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AnswerQuestionExecutor;
import com.quarenor.system.api.executor.AskQuestionExecutor;
import com.quarenor.system.api.executor.Executor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.util.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Map;

@EFragment(R.layout.fragment_otheruserqaquestion)
public class OtherUserQAQuestionFragment extends TwooProfileFragment {

	@FragmentArg("question")
	protected Question question;
	@FragmentArg("user")
	protected User mUser;
	@FragmentArg("isedit")
	protected boolean mIsEdit;
	@ViewById(R.id.qa_otheruser_answer_question)
	TextView mQuestionTitle;
	@ViewById(R.id.qa_otheruser_answer_title)
	TextView mTitle;
	@ViewById(R.id.qa_otheruser_answer_question_positive)
	Button mPositive;
	@ViewById(R.id.qa_otheruser_answer_question_negative)
	Button mNegative;
	@ViewById(R.id.qa_otheruser_answer_frame)
	LinearLayout mAnswerFrame;
	@ViewById(R.id.qa_otheruser_answer_explain_title)
	TextView mExplainTitle;
	@ViewById(R.id.qa_otheruser_answer_explain)
	EditText mExplain;
	@ViewById(R.id.qa_otheruser_answer_seperator)
	View mSeperator;
	@ViewById(R.id.loading)
	ViewGroup mLoadingFrame;

	/**
	 * Ids of the pending ask and answer requests; 0 means none is pending. CommErrorEvent and
	 * CommFinishedEvent are matched against them.
	 */
	private int mAskQuestionRequestId;
	private int mAnswerQuestionRequestId;
	/**
	 * Answers in the same order as the rows in mAnswerFrame; rebuilt by every fillView.
	 */
	private ArrayList<Answer> mAnswers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the fragment is recreated, the question saved in onSaveInstanceState is read back
		// into the field.
		if (savedInstanceState != null) {
			question = (Question) savedInstanceState.getSerializable("question");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("question", question);
	}

	@AfterViews
	protected void updateUI() {
		// The content is hidden behind the loading frame while the views are set up and is shown
		// again at the end.
		isLoading(true);

		mExplain.setVisibility(View.VISIBLE);
		mExplainTitle.setVisibility(View.VISIBLE);
		// Submit stays disabled until an answer row is clicked or the explanation is edited.
		mPositive.setEnabled(false);

		if (mIsEdit) {
			// In edit mode a getMyAnswer() of zero or less gets the reveal title and the done
			// label, and anything else gets the update label. Outside edit mode the button names
			// the ask action, worded by the other user's gender.
			if (question.getMyAnswer() <= 0) {
				mTitle.setText(Sentence.from(R.string.qa_otheruser_answer_reveal).put("user", mUser.getGender()).format());			
				mPositive.setText(Sentence.get(R.string.qa_answer_button_done));
			} else {
				mTitle.setText(Sentence.from(R.string.qa_otheruser_answer_title).put("user", mUser.getGender()).format());
				mPositive.setText(Sentence.get(R.string.qa_answer_button_update));
			}
		}
		else {
			mTitle.setText(Sentence.get(R.string.qa_otheruser_askquestion_answer_title));
			mPositive.setText(Sentence.from(R.string.qa_otheruser_askquestion_a_question).put("user", mUser.getGender()).format());
		}

		// set view up with the question
		fillView();
		
		// check if explanation was entered
		mExplain.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit of the explanation enables submit, even one that clears the text.
				mPositive.setEnabled(true);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		isLoading(false);

	}

	@Override
	public void registerToEventBus() {
		Bus.COMPONENT.register(this, ComponentEvent.class);
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);

	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMPONENT.unregister(this);
		Bus.COMM.unregister(this);

	}
	
	@Click(R.id.qa_otheruser_answer_question_negative)
	protected void onCompletedClick() {
		// Leaves without sending anything by asking for the QA list through QA_OTHER.
		Bus.COMPONENT.post(new ComponentEvent(OtherUserQAQuestionFragment.class, ComponentEvent.Action.QA_OTHER));
	}
	
	@Click(R.id.qa_otheruser_answer_question_positive)
	protected void onNextClick() {
		answerQuestion();
	}
	
	/**
	 * getSelectedAnswer returns the child count when no row is checked, and the size test catches
	 * that. For example, with 3 answers and none checked it returns 3, which is not below 3, so
	 * the select-error toast is shown.
	 */
	private void answerQuestion() {
		// check if a valid answer was selected
		if (getSelectedAnswer() < question.getAnswers().size()) {
			// check if the prerequisite is met
			if (checkMandatoryPrerequisite()) {
				isLoading(true);
				// The explanation is sent only when it is non-empty; otherwise the constructor
				// without it is used.
				if (mExplain.getText().length() > 0) {
					mAnswerQuestionRequestId = Apihelper
							.sendCallToService(
									getActivity(),
									new AnswerQuestionExecutor(String.valueOf(question.getQuestionId()), mAnswers.get(
											getSelectedAnswer()).getId(), mIsEdit, mExplain.getText().toString()));
				} else {
					mAnswerQuestionRequestId = Apihelper
							.sendCallToService(
									getActivity(),
									new AnswerQuestionExecutor(String.valueOf(question.getQuestionId()), mAnswers.get(
											getSelectedAnswer()).getId(), mIsEdit));
				}
			} else {
				ToastUtil.show(getActivity(), R.string.qa_answer_explain_error);
				mExplain.requestFocus();
			}
		} else {
			ToastUtil.show(getActivity(), R.string.qa_answer_select_error);
		}
	}
	
	/**
	 * True unless the selected answer requires an explanation and the text is empty. It expects a
	 * checked row, which answerQuestion ensures before calling it.
	 */
	private boolean checkMandatoryPrerequisite() {
		if (mAnswers.get(getSelectedAnswer()).getExplanation_mandatory()) {
			if (mExplain.getText().length() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	public void onEventMainThread(CommErrorEvent event) {
		// A failure of either request clears its id and shows the content again, leaving the user
		// on this screen.
		if (event.requestId == mAnswerQuestionRequestId) {
			mAnswerQuestionRequestId = 0;
			isLoading(false);
		}
		if (event.requestId == mAskQuestionRequestId) {
			mAskQuestionRequestId = 0;
			isLoading(false);
		}
	}

	public void onEventMainThread(CommFinishedEvent event) {
		if (event.requestId == mAnswerQuestionRequestId) {
			mAnswerQuestionRequestId = 0;
			isLoading(false);
			// In edit mode the answer is the whole job. A new answer instead asks the question to
			// the other user, passing their id and the question id, with the loading frame shown
			// again.
			if (mIsEdit) {
				Bus.COMPONENT.post(new ComponentEvent(OtherUserQAQuestionFragment.class, ComponentEvent.Action.QA_OTHER));
			} else {
				isLoading(true);
				
				mAskQuestionRequestId = Apihelper.sendCallToService(getActivity(), new AskQuestionExecutor(mUser.getUserid(), String.valueOf(question.getQuestionId())));
				
			}
		}
		if (event.requestId == mAskQuestionRequestId) {
			isLoading(false);
			// The RESULT_SUCCESS flag of the ask reply chooses between opening chat and going back
			// to the QA list.
			if (event.bundle.getBoolean(Executor.RESULT_SUCCESS)) {
				Bus.COMPONENT.post(new ComponentEvent(OtherUserQAQuestionFragment.class, ComponentEvent.Action.OPENCHAT));
			} else {
				Bus.COMPONENT.post(new ComponentEvent(OtherUserQAQuestionFragment.class, ComponentEvent.Action.QA_OTHER));
			}
		}
	}

	public void onEventMainThread(ComponentEvent event) {

		// The explanation fields are made visible for any component event, before the source is
		// checked.
		mExplain.setVisibility(View.VISIBLE);
		mExplainTitle.setVisibility(View.VISIBLE);
		
		if (event.componentClass.equals(MyProfileQAAnswerView.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
			// Every row is unchecked first, so only the clicked one stays checked; a child that is
			// not an answer view is skipped by the catch.
			for (int i = 0; i < mAnswerFrame.getChildCount() ;i++) {
				try {
					((MyProfileQAAnswerView) mAnswerFrame.getChildAt(i)).setChecked(false);
				} catch (Exception e) {}
			}
			mPositive.setEnabled(true);
			((MyProfileQAAnswerView) event.selectedData).setChecked(true);
			
			// The label follows the new selection, since getSelectedAnswer reads the
			// checked answer.
			if (!mAnswers.get(getSelectedAnswer()).getExplanation_mandatory()) {
				mExplainTitle.setText(R.string.qa_answer_explain_optional);
			} else {
				mExplainTitle.setText(R.string.qa_answer_explain_mandatory);
			}


		}
	}

	private void fillView() {
		// set question title
		mQuestionTitle.setText(question.getQuestion());

		// add all possible answers; the rows follow mAnswers, so a row's index picks its answer
		mAnswerFrame.removeAllViews();
		// Rebuilt on each call, together with the rows, so indexes in both stay aligned.
		mAnswers = new ArrayList<Answer>();
		for (Map.Entry<Integer, String> entry : question.getAnswers().entrySet()) {
			Answer answer = new Answer(String.valueOf(entry.getKey()), entry.getValue());
			mAnswers.add(answer);
			MyProfileQAAnswerView answerView = MyProfileQAAnswerView_.build(getActivity());
			answerView.bind(answer);
			// The row for the user's current answer starts checked. If no key matches, no row is
			// checked and submit needs a click.
			if (entry.getKey() == question.getMyAnswer()) {
				answerView.setChecked(true);
			}
			mAnswerFrame.addView(answerView);
		}
		
		// set explanation text
		mExplain.setText(question.getExplanation());
	}

	@Override
	public void updateFragmentUI(User user) {
		// stub
	}

	@Override
	public void isLoading(boolean isLoading) {
		// The loading frame and the content are always shown the opposite way to each other.
		UIUtil.switchVisibility(mLoadingFrame, isLoading);
		UIUtil.switchVisibility(mQuestionTitle, !isLoading);
		UIUtil.switchVisibility(mAnswerFrame, !isLoading);
		UIUtil.switchVisibility(mSeperator, !isLoading);
		UIUtil.switchVisibility(mPositive, !isLoading);
		UIUtil.switchVisibility(mNegative, !isLoading);
		UIUtil.switchVisibility(mExplain, !isLoading);
		UIUtil.switchVisibility(mExplainTitle, !isLoading);
		UIUtil.switchVisibility(mTitle, !isLoading);
		
	}
	
	private int getSelectedAnswer() {
		int counter = 0;
		// Gives the index of the first checked row, or the child count if none is checked. With
		// rows unchecked, checked, unchecked it returns 1.
		while (counter < mAnswerFrame.getChildCount() && ((MyProfileQAAnswerView)mAnswerFrame.getChildAt(counter)).isChecked() == false) {
			counter++;
		}
		return counter;
	}

}
