/*
 * Shows one question with its answer rows, so the user can answer it or change an earlier answer,
 * and sends the chosen answer with an optional explanation to the service. When a question is
 * passed in, updateUI fills the view with it. Without one, updateUI asks the service for an
 * unanswered question, and the reply handler shows the first result as a new question. Each reply
 * is matched to its request by the id that sendCallToService returned; the bus handlers compare
 * that id and reset it to 0. mIsEdit and mCancel decide whether a finished answer closes the
 * fragment or fetches the next question, and clicks on answer rows arrive as component events.
 */
package com.quarenor.ui.qa;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Answer;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AnswerQuestionExecutor;
import com.quarenor.system.api.executor.GetUnAnsweredQuestionsExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_myprofileqaquestion)
public class MyProfileQAQuestionFragment extends TwooProfileFragment {
	@ViewById(R.id.qa_answer_frame)
	LinearLayout					mAnswerFrame;
	@ViewById(R.id.qa_answer_question)
	TextView						mQuestionTitle;
	@ViewById(R.id.qa_answer_seperator)
	View							mSeparator;
	@FragmentArg("question")
	protected Question				question;
	@ViewById(R.id.qa_answer_question_positive)
	Button							mPositive;
	@ViewById(R.id.qa_answer_question_negative)
	Button							mNegative;
	@ViewById(R.id.loading)
	ViewGroup						mLoadingFrame;
	/**
	 * Id of the pending answer request, or 0 once its reply has been handled; each comm event is
	 * compared against it.
	 */
	private int						mAnswerQuestionRequestId;
	@FragmentArg("isnewquestion")
	protected boolean				isnewquestion;
	private int						mNewQuestionRequestId;
	@FragmentArg("questionid")
	protected String				questionid;
	/**
	 * True when editing an earlier answer; it is sent with the answer request and makes a finished
	 * answer close the fragment.
	 */
	private boolean					mIsEdit;
	@ViewById(R.id.qa_answer_explain)
	EditText						mExplain;
	@ViewById(R.id.qa_answer_explain_title)
	TextView						mExplainTitle;
	/**
	 * When true, the negative button leaves without sending, and a finished answer request closes
	 * the fragment instead of loading the next question.
	 */
	private boolean					mCancel;
	/**
	 * Built by fillView in the same order as the rows in mAnswerFrame, so the index from
	 * getSelectedAnswer picks the matching answer here.
	 */
	private ArrayList<Answer>		mAnswers;

	@AfterViews
	protected void updateUI() {
		if (question != null) {
			isLoading(false);
			// New question: Next answers and then loads another question, while Completed answers
			// and then closes.
			if (isnewquestion) {
				mIsEdit = false;
				mCancel = false;
				mPositive.setText(Sentence.get(R.string.qa_answer_button_next));
				mNegative.setText(Sentence.get(R.string.qa_answer_button_completed));
				fillView();
				mExplain.setVisibility(View.VISIBLE);
				mExplainTitle.setVisibility(View.VISIBLE);
			} else {
				// Editing: Update stays disabled until the explanation changes or an answer is
				// clicked, and Cancel leaves without sending.
				mIsEdit = true;
				mCancel = true;
				mPositive.setText(Sentence.get(R.string.qa_answer_button_update));
				mNegative.setText(Sentence.get(R.string.qa_answer_button_cancel));
				mExplain.setVisibility(View.VISIBLE);
				mExplainTitle.setVisibility(View.VISIBLE);
				fillView();
				mPositive.setEnabled(false);
			}
			mExplain.clearFocus();
			// Added after fillView has set the explanation text, so that prefilled text does not
			// reach this listener and enable the button.
			mExplain.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mPositive.setEnabled(true);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} else {
			// No question yet: the reply handler sets one and calls updateUI again.
			requestNewQuestion();
		}
	}

	@Override
	public void updateFragmentUI(User user) {
	}

	@Override
	public void isLoading(boolean isLoading) {
		if (isLoading) {
			mLoadingFrame.setVisibility(View.VISIBLE);
			mQuestionTitle.setVisibility(View.GONE);
			mAnswerFrame.setVisibility(View.GONE);
			mSeparator.setVisibility(View.GONE);
			mPositive.setVisibility(View.GONE);
			mNegative.setVisibility(View.GONE);
			mExplain.setVisibility(View.GONE);
			mExplainTitle.setVisibility(View.GONE);
		} else {
			mLoadingFrame.setVisibility(View.GONE);
			mQuestionTitle.setVisibility(View.VISIBLE);
			mAnswerFrame.setVisibility(View.VISIBLE);
			mSeparator.setVisibility(View.VISIBLE);
			mPositive.setVisibility(View.VISIBLE);
			mNegative.setVisibility(View.VISIBLE);
			mExplain.setVisibility(View.VISIBLE);
			mExplainTitle.setVisibility(View.VISIBLE);
		}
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

	@Click(R.id.qa_answer_question_negative)
	protected void onCompletedClick() {
		// getSelectedAnswer returns the row count when nothing is checked, so this branch runs
		// only when an answer is chosen. mCancel takes the result of the explanation check, so a
		// sent answer closes the fragment when its reply arrives; if the check fails, nothing is
		// sent and mCancel stays false.
		if ((getSelectedAnswer() < question.getAnswers().size()) && !mCancel) {
			mCancel = checkMandatoryPrerequisite();
			answerQuestion();
		} else {
			// No answer chosen, or in edit mode: swap away without sending anything.
			Bus.COMPONENT.post(new SwapFragmentEvent(MyProfileQAQuestionFragment.class));
		}
	}

	@Click(R.id.qa_answer_question_positive)
	protected void onNextClick() {
		answerQuestion();
	}

	private void answerQuestion() {
		if (getSelectedAnswer() < question.getAnswers().size()) {
			if (checkMandatoryPrerequisite()) {
				isLoading(true);
				// A non-empty explanation goes with the request; otherwise the executor form
				// without an explanation is used.
				if (mExplain.getText().length() > 0) {
					mAnswerQuestionRequestId = Apihelper.sendCallToService(getActivity(), new AnswerQuestionExecutor(
							String.valueOf(question.getQuestionId()), mAnswers.get(getSelectedAnswer()).getId(), mIsEdit,
							mExplain.getText().toString()));
				} else {
					mAnswerQuestionRequestId = Apihelper.sendCallToService(getActivity(), new AnswerQuestionExecutor(
							String.valueOf(question.getQuestionId()), mAnswers.get(getSelectedAnswer()).getId(), mIsEdit));
				}
				ActivityHelper.hideSoftKeyboard(getActivity());
			} else {
				// The chosen answer needs an explanation and the field is empty, so focus moves
				// there for the user to type one.
				ToastUtil.show(getActivity(), R.string.qa_answer_explain_error);
				mExplain.requestFocus();
			}
		} else {
			ToastUtil.show(getActivity(), R.string.qa_answer_select_error);
		}
	}

	private void requestNewQuestion() {
		if (questionid == null) {
			mNewQuestionRequestId = Apihelper.sendCallToService(getActivity(), new GetUnAnsweredQuestionsExecutor(1));
		} else {
			mNewQuestionRequestId = Apihelper.sendCallToService(getActivity(), new GetUnAnsweredQuestionsExecutor(1));
		}
	}

	/**
	 * True when the chosen answer needs no explanation or some text has been typed. Callers must
	 * first make sure an answer is selected: with no row checked, getSelectedAnswer equals
	 * mAnswers.size() and get would throw.
	 */
	private boolean checkMandatoryPrerequisite() {
		return !mAnswers.get(getSelectedAnswer()).getExplanation_mandatory()
				|| ((mExplain.getText().length() > 0));
	}

	public void onEventMainThread(CommErrorEvent event) {
		if (event.requestId == mAnswerQuestionRequestId) {
			mAnswerQuestionRequestId = 0;
			// Resets the flag that onCompletedClick may have set, so a failed Completed can be
			// tried again: false for a new question, true when editing.
			mCancel = mIsEdit;
			isLoading(false);
		}
		if (event.requestId == mNewQuestionRequestId) {
			mNewQuestionRequestId = 0;
			ToastUtil.show(getActivity(), Sentence.get(R.string.qa_get_question_error));
		}
	}

	public void onEventMainThread(CommFinishedEvent event) {
		if (event.requestId == mAnswerQuestionRequestId) {
			mAnswerQuestionRequestId = 0;
			// After Update or Completed the fragment finishes; after Next the following question
			// is fetched.
			if (mIsEdit || mCancel) {
				mCancel = false;
				Bus.COMPONENT.post(new ComponentEvent(MyProfileQAQuestionFragment.class, ComponentEvent.Action.FINISH));
			} else {
				requestNewQuestion();
			}
		}
		if (event.requestId == mNewQuestionRequestId) {
			mNewQuestionRequestId = 0;
			HashMap<Integer, Question> questions = (HashMap<Integer, Question>) event.bundle.getSerializable("RESULT_QUESTIONS");
			if ((questions != null) && !questions.isEmpty()) {
				// Takes whichever entry the map yields first and shows it as a new question.
				question = (Question) questions.values().toArray()[0];
				isnewquestion = true;
				updateUI();
			} else {
				ToastUtil.show(getActivity(), Sentence.get(R.string.qa_get_question_error));
			}
		}
	}

	public void onEventMainThread(ComponentEvent event) {
		// These two lines run for every ComponentEvent, not only for answer clicks.
		mExplain.setVisibility(View.VISIBLE);
		mExplainTitle.setVisibility(View.VISIBLE);
		if (event.componentClass.equals(MyProfileQAAnswerView.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
			// Unchecks every row; a child that is not an answer row fails the cast and is skipped.
			for (int i = 0; i < mAnswerFrame.getChildCount(); i++) {
				try {
					((MyProfileQAAnswerView) mAnswerFrame.getChildAt(i)).setChecked(false);
				} catch (Exception e) {
				}
			}
			((MyProfileQAAnswerView) event.selectedData).setChecked(true);
			mPositive.setEnabled(true);
			// The newly checked row is now the one getSelectedAnswer finds, so the title shows
			// whether its answer needs an explanation.
			if (mAnswers.get(getSelectedAnswer()).getExplanation_mandatory()) {
				mExplainTitle.setText(R.string.qa_answer_explain_mandatory);
			} else {
				mExplainTitle.setText(R.string.qa_answer_explain_optional);
			}
		}
	}

	private void fillView() {
		mQuestionTitle.setText(question.getQuestion());
		mAnswerFrame.removeAllViews();
		// The rows follow mAnswers, so a row's index picks its answer.
		mAnswers = new ArrayList<Answer>();
		for (Map.Entry<Integer, String> entry : question.getAnswers().entrySet()) {
			// The answer id is the map key as text; for example, key 3 gives the id "3".
			Answer answer = new Answer(String.valueOf(entry.getKey()), entry.getValue());
			mAnswers.add(answer);
			MyProfileQAAnswerView qaView = MyProfileQAAnswerView_.build(getActivity());
			qaView.bind(answer);
			// Pre-checks the row that matches the user's saved answer.
			if (entry.getKey() == question.getMyAnswer()) {
				qaView.setChecked(true);
			}
			mAnswerFrame.addView(qaView);
		}
		mExplain.setText(question.getExplanation());

	}

	/**
	 * Index of the first checked row, or the row count when none is checked. For example, three
	 * rows with none checked gives 3, which callers treat as no selection.
	 */
	private int getSelectedAnswer() {
		int counter = 0;
		while (counter < mAnswerFrame.getChildCount()) {
			if (((MyProfileQAAnswerView) mAnswerFrame.getChildAt(counter)).isChecked()) {
				break;
			}
			counter++;
		}
		return counter;
	}
}
