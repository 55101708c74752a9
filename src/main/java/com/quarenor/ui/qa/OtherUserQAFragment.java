/*
 * Shows another user's answered questions as a paged list and routes taps on them.
 * restartQuestions makes a fresh pager and asks the service for a page; the reply comes back as a
 * CommFinishedEvent matched by request id, and updateListView either builds the list from it or
 * appends it, then shows or hides the request-more link. A row tap is posted on the component bus
 * as an OtherUserQAView click and handled in onEventMainThread(ComponentEvent). A question whose
 * getMyAnswer() is zero or less goes straight to the answer screen; any other opens a confirm
 * dialog, whose reply is matched by mDialogRequestId. Replies only arrive while the bus
 * registrations are active.
 */
package com.quarenor.ui.qa;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.util.UIUtil;
import com.quarenor.R;
import com.quarenor.app.TwooApp;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetQuestionsForUserExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.OtherUserQAAdapter;
import com.quarenor.ui.base.TwooProfileFragment;
import com.linearlistview.LinearListView;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_otheruserqa)
public class OtherUserQAFragment extends TwooProfileFragment implements LinearListView.OnItemClickListener {

	@FragmentArg("user")
	protected User mUser;
	@ViewById(R.id.otheruser_qa_answered_list)
	LinearListView mQAListView;
	@ViewById(R.id.otheruser_qa_more_seperator)
	View mMoreSeperator;
	@ViewById(R.id.otheruser_qa_answer_seperator)
	View mSeperator;
	@ViewById(R.id.otheruser_qa_empty_questions)
	TextView mAskQuestion;
	@ViewById(R.id.otheruser_qa_requestmore)
	TextView mRequestMore;

	// service ids
	private int mQuestionsForUserRequestId;
	/**
	 * Replaced by every restartQuestions. nextPage moves it on before a load-more request, and
	 * setLastPageCount records the size of the page just received, which feeds hasNextPage.
	 */
	protected Pager mResultPager;
	private OtherUserQAAdapter mAdapter;
	/**
	 * Id of the open confirm dialog. DialogEvents with any other id are ignored, and it is reset
	 * to 0 once handled, so a repeated event does nothing.
	 */
	private int mDialogRequestId;
	/**
	 * Key into questions of the question whose dialog is open; it is read back when the dialog
	 * answers.
	 */
	private int mSelectedQuestion = 0;

	/**
	 * Questions loaded so far, keyed by question id. Null means nothing is loaded yet, which
	 * updateListView treats as starting a new list rather than appending.
	 */
	private HashMap<Integer, Question> questions;

	@AfterViews
	protected void updateUI() {
		if (mUser != null) {
			mAskQuestion.setText(Sentence.from(R.string.qa_otheruser_answer_a_question).put("user", mUser.getGender()).format());
			// load data if freshly displayed
			if (questions == null) {
				restartQuestions();
			}
			// show data instantly when re-creating (config change)
			else {
				// clear our results pagining data if already loaded data is
				// reloaded
				HashMap<Integer, Question> newQuestions = questions;
				// Nulling the field first makes updateListView rebuild the adapter from the kept
				// map instead of appending the map to itself.
				questions = null;

				updateListView(newQuestions);
			}
		}
	}

	@Click(R.id.otheruser_qa_empty_questions)
	protected void onAskEmptyQuestion() {
		Bus.COMPONENT.post(new ComponentEvent(OtherUserQAFragment.class, ComponentEvent.Action.ASK_QUESTION, questions));
	}

	@Override
	public void registerToEventBus() {
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
		Bus.COMPONENT.register(this, ComponentEvent.class);
		Bus.DIALOG.register(this, DialogEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMM.unregister(this);
		Bus.COMPONENT.unregister(this);
		Bus.DIALOG.unregister(this);
	}

	public void onEventMainThread(ComponentEvent event) {
		// Handles row clicks from this fragment's onItemClick and from OtherUserQAView, since both
		// post with OtherUserQAView as the source.
		if (event.componentClass.equals(OtherUserQAView.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
			if (((Question) event.selectedData).getMyAnswer() <= 0) {
				// The question and the flag true go in the swap event, the same shape the dialog's
				// POSITIVE choice sends.
				Bus.COMPONENT.post(new SwapFragmentEvent(OtherUserQAFragment.class, new Pair<Question, Boolean>((Question) event.selectedData, true)));
			} else {
				mDialogRequestId = IntentHelper.generateServiceRequestId();
				// Map keys are Integer, so the question id is narrowed to int.
				mSelectedQuestion = (int) ((Question) event.selectedData).getQuestionId();
				// The dialog has positive, negative and neutral buttons; the choice comes back as
				// a DialogEvent carrying mDialogRequestId.
				DialogHelper.showConfirmSomethingDialog(getActivity().getSupportFragmentManager(), mDialogRequestId, R.string.qa_otheruser_dialog_title,
						R.string.qa_otheruser_dialog_message, R.string.qa_otheruser_dialog_edit, R.string.qa_otheruser_dialog_cancel,
						R.string.qa_otheruser_dialog_chat, 0);
			}
		}
	}

	public void onEventMainThread(DialogEvent event) {
		if (event.dialogclass.equals(ConfirmSomethingDialog.class)) {
			if (event.requestId == mDialogRequestId) {
				// reset dialog request id
				mDialogRequestId = 0;

				// go to open chat with this question
				if (event.action.equals(DialogEvent.Action.NEUTRAL)) {
					// NEUTRAL opens chat with the stored question and POSITIVE reopens it in the
					// answer screen. The negative choice matches neither branch and only clears
					// the request id.
					Bus.COMPONENT.post(new ComponentEvent(OtherUserQAFragment.class, ComponentEvent.Action.OPENCHAT, questions.get(mSelectedQuestion)));
				}
				// go to answer question screen
				if (event.action.equals(DialogEvent.Action.POSITIVE)) {
					Bus.COMPONENT.post(new SwapFragmentEvent(OtherUserQAFragment.class, new Pair<Question, Boolean>(questions.get(mSelectedQuestion), true)));
				}
			}
		}
	}

	// error
	public void onEventMainThread(CommErrorEvent event) {
		// Only a failure of the pending question request is handled. Clearing the id lets
		// onRequestMoreClick send again; isLoading does nothing in this class.
		if (event.requestId == mQuestionsForUserRequestId) {
			mQuestionsForUserRequestId = 0;
			isLoading(false);
		}
	}

	public void onEventMainThread(CommFinishedEvent event) {
		// On success
		if (event.requestId == mQuestionsForUserRequestId) {
			mQuestionsForUserRequestId = 0;
			// The executor's result map. The first reply after a restart builds the list and later
			// ones are appended.
			HashMap<Integer, Question> newQuestions = (HashMap<Integer, Question>) event.bundle.getSerializable("RESULT_QUESTIONS");
			updateListView(newQuestions);
		}
	}

	@Override
	public void updateFragmentUI(User user) {
		mUser = user;
		mAskQuestion.setText(Sentence.from(R.string.qa_otheruser_answer_a_question).put("user", mUser.getGender()).format());
		// A new user throws away the loaded questions and the paging state.
		restartQuestions();
	}

	@Override
	public void isLoading(boolean isLoading) {
		// stub

	}

	private void requestQuestionsForUser() {
		// A non-zero id means a request is in flight; Comm events are matched against it.
		mQuestionsForUserRequestId = Apihelper.sendCallToService(getActivity(), new GetQuestionsForUserExecutor(mUser.getUserid(), mResultPager));
	}

	public void setUser(User user) {
		mUser = user;
	}

	@Click(R.id.otheruser_qa_requestmore)
	public void onRequestMoreClick() {
		boolean hasNextPage = mResultPager.hasNextPage();
		// Loads the next page only when the pager expects more, no request is pending and the
		// device is online; otherwise the tap is ignored.
		if (hasNextPage && mQuestionsForUserRequestId == 0 && TwooApp.connectivity().isOnline()) {
			mResultPager.nextPage();
			requestQuestionsForUser();
		}
	}

	public void restartQuestions() {
		questions = null;
		// The list stays hidden until the first page arrives.
		mQAListView.setVisibility(View.GONE);
		// Pages of 5 with no upper bound.
		mResultPager = new Pager(5, Long.MAX_VALUE);

		requestQuestionsForUser();
	}

	private void updateListView(HashMap<Integer, Question> newQuestions) {
		if (questions == null) {
			questions = newQuestions;

			// An empty first page hides the list and creates no adapter.
			if (newQuestions.size() == 0) {
				mQAListView.setVisibility(View.GONE);
			} else {
				mAdapter = new OtherUserQAAdapter(getActivity(), new ArrayList<Question>(questions.values()));
				mQAListView.setAdapter(mAdapter);
				mQAListView.setOnItemClickListener(this);
				
				
				mAdapter.notifyDataSetChanged();
				mQAListView.setVisibility(View.VISIBLE);
			}
		} else {
			// Later pages merge into the map by question id and are appended to the adapter in the
			// map's iteration order.
			questions.putAll(newQuestions);
			mAdapter.addAll(new ArrayList<Question>(newQuestions.values()));
			mAdapter.notifyDataSetChanged();
		}
		// The size of the page just received decides, through the pager, whether the request-more
		// link and its separator stay visible.
		mResultPager.setLastPageCount(newQuestions == null ? 0 : newQuestions.size());
		UIUtil.switchVisibility(mRequestMore, mResultPager.hasNextPage());
		UIUtil.switchVisibility(mMoreSeperator, mResultPager.hasNextPage());
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position, long id) {
			// The item is looked up by the row id cast to int and re-posted as an OtherUserQAView
			// click, so it takes the same path as a tap on the row view.
			Bus.COMPONENT.post(new ComponentEvent(OtherUserQAView.class, ComponentEvent.Action.CLICK, mAdapter.getItem((int)id)));
	}
}
