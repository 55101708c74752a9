/*
 * Lists the user's own questions and answers on the profile, fetched from the service in pages of
 * five and kept across instance-state saves. updateUI runs once the views exist and either
 * requests the first page or rebuilds the list from restored questions. Results arrive as COMM bus
 * events and are accepted only when their request id matches the one stored when the call was
 * sent. Each page is added to both the held Questions and the adapter, and the pager's state
 * afterwards decides whether the request-more row shows.
 */
package com.quarenor.ui.qa;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.util.UIUtil;
import com.quarenor.R;
import com.quarenor.app.TwooApp;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.Questions;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetQuestionsForSelfExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.MyProfileQAAdapter;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.ui.custom.NiceProgressBar;
import com.linearlistview.LinearListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_myprofileqa)
public class MyProfileQAFragment extends TwooProfileFragment implements LinearListView.OnItemClickListener
{
	@ViewById(R.id.qa_seperator) View mSeperator;
	@ViewById(R.id.qa_answer_button) TextView mNewQuestion;
	@ViewById(R.id.qa_completed_questions_subcopy) TextView mQASubcopy;
	@ViewById(R.id.qa_completeness_progress) NiceProgressBar mCompletenessProgress;
	@ViewById(R.id.qa_answered_scrollview) LinearListView mQAListView;
	@ViewById(R.id.qa_answer_empty) TextView mNewQuestionEmpty;
	@ViewById(R.id.qa_answer_seperator) View mAnswerSeperator;
	@ViewById(R.id.qa_more_seperator) View mMoreSeperator;
	@ViewById(R.id.qa_requestmore) TextView mRequestMore;

	@ViewById(R.id.loading) ViewGroup mLoadingFrame;

    private MyProfileQAAdapter mAdapter;
    /**
     * Every question fetched so far, in page order; null until the first page arrives or a saved
     * list is restored.
     */
    private Questions questions;

	/**
	 * Id of the request in flight, or 0 when none is; events carrying any other id are ignored.
	 */
	private int mQuestionsForSelfRequestId;

	protected Pager mResultPager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null)
		{
			questions = (Questions) savedInstanceState.getSerializable("questions");
		}
	}

	@AfterViews
	protected void updateUI()
	{
		mNewQuestion.setVisibility(View.GONE);
		mCompletenessProgress.bind(Sentence.get(R.string.qa_completed_questions_title), 0);

		mResultPager = new Pager();
		mResultPager.setMax(Long.MAX_VALUE); // Interpret as no maximum
		mResultPager.setPageSize(5);

		// A restored list skips the network: the adapter is rebuilt from it and the pager is
		// placed on its last page, so the next request asks for the page after it.
		if(questions == null)
		{
			requestQuestionsForSelf();
		}
		else
		{
			updateQuestions();

			// After a restore, the pager is moved to the last held page. For example, 12
			// restored questions are recorded as the third page with a last page of 2.
			advancePagerPast(questions.size());
		
			UIUtil.switchVisibility(mRequestMore, mResultPager.hasNextPage());
			UIUtil.switchVisibility(mMoreSeperator, mResultPager.hasNextPage());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putSerializable("questions", questions);
	}

	@Click(R.id.qa_answer_button)
	protected void onNewQuestion()
	{
		// The button and the empty-state text both post the same swap event naming this fragment
		// class.
		Bus.COMPONENT.post(new SwapFragmentEvent(MyProfileQAFragment.class));
	}

	@Click(R.id.qa_answer_empty)
	protected void onNewQuestionEmpty()
	{
		Bus.COMPONENT.post(new SwapFragmentEvent(MyProfileQAFragment.class));
	}
	
    @Override
    public void registerToEventBus() 
    {
        // Request results arrive on COMM and component events on COMPONENT; unRegisterFromEventBus
        // removes this fragment from both.
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() 
    {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }
    
	public void onEventMainThread(CommErrorEvent event)
	{
		if(event.requestId == mQuestionsForSelfRequestId)
		{
			// Cleared first so that onRequestMoreClick allows a new request.
			mQuestionsForSelfRequestId = 0;

			// The page that failed is asked for again on the next request.
			if(questions != null)
			{
				// A fresh pager undoes the nextPage call that onRequestMoreClick made before the
				// failed request.
				mResultPager = new Pager(5, Long.MAX_VALUE); // Interpret as no maximum
				advancePagerPast(questions.size());
			}

			isLoading(false);
		}
	}

	public void onEventMainThread(CommFinishedEvent event)
	{
		if(event.requestId == mQuestionsForSelfRequestId)
		{
			mQuestionsForSelfRequestId = 0;
			
			Questions newQuestions = (Questions) event.bundle.getSerializable("RESULT_QUESTIONS");
			
			// With nothing held yet, this page becomes the whole list.
			if(questions == null) // initial fetch (1st page)
			{
				questions = newQuestions;

				updateQuestions();

				mResultPager.setLastPageCount(newQuestions.size());
			}
			else if(newQuestions != null) // following fetches (2nd+ page)
			{
				// The next page goes after the questions already held.
				questions.addAll(newQuestions);

				// The adapter was built on a separate copy of the list, so the new page has to be
				// added to it here as well.
				mAdapter.addAll(new ArrayList<Question>(newQuestions));
				mAdapter.notifyDataSetChanged();

				mResultPager.setLastPageCount(newQuestions.size());
			}
			

			
			UIUtil.switchVisibility(mRequestMore, mResultPager.hasNextPage());
			UIUtil.switchVisibility(mMoreSeperator, mResultPager.hasNextPage());
			
			// Shown while some of the held questions have no answer of the user's.
			UIUtil.switchVisibility(mAnswerSeperator, getAnswered() != questions.size());
			// With 4 of 5 answered both views show; with 5 of 5 both are hidden.
			UIUtil.switchVisibility(mNewQuestion, getAnswered() != questions.size());
		}
	}
	
    private void updateQuestions()
    {
    	mNewQuestion.setVisibility(View.VISIBLE);
		// Percentage truncated toward zero: 3 answered of 8 gives 37. With 0 answered of 0 total,
		// NaN casts to 0.
		mCompletenessProgress.bind(Sentence.get(R.string.qa_completed_questions_title), (int)(100 * ((double) getAnswered() / (double) questions.size())));

		final boolean haveQuestions = questions.size() != 0;
		
		// Hide certain views if we don't have questions
		UIUtil.switchVisibility(mQAListView, haveQuestions);
		UIUtil.switchVisibility(mCompletenessProgress, haveQuestions);
		UIUtil.switchVisibility(mSeperator, haveQuestions);
		UIUtil.switchVisibility(mQASubcopy, haveQuestions);

		if(questions.size() != 0)
		{
			// The adapter gets its own copy of the list, so later appends to questions do not
			// reach it by themselves.
			mAdapter = new MyProfileQAAdapter(getActivity(), new ArrayList<Question>(questions));
			mQAListView.setAdapter(mAdapter);
			mQAListView.setOnItemClickListener(this);
			mAdapter.notifyDataSetChanged();
		}
    }

	/**
	 * The held questions that have the user's answer (D's list carries no answered/total counts).
	 */
	private int getAnswered()
	{
		int answered = 0;
		for (Question question : questions)
		{
			if (question.getMyAnswer() > 0) answered++;
		}
		return answered;
	}

	private void advancePagerPast(int held)
	{
		// Integer division rounds down to a multiple of five. Five held gives start 0 and a last
		// page of 5. Zero held gives (-1)/5, which Java truncates to 0, so start 0 and a last page
		// of 0.
		long start = 5L * ((held - 1) / 5); // first item of the last held page
		mResultPager.setStartPageIndex(start);
		mResultPager.setLastPageCount(held - start);
	}

	@Override
	public void updateFragmentUI(User user)
	{
	}

	@Override
	public void isLoading(boolean loading)
	{
	}

	private void requestQuestionsForSelf()
	{
	    // The pager is handed to the executor, and the returned id is kept so the matching COMM
	    // event can be recognised.
	    mQuestionsForSelfRequestId = Apihelper.sendCallToService(getActivity(), new GetQuestionsForSelfExecutor(mResultPager));
	}

	@Click(R.id.qa_requestmore)
	public void onRequestMoreClick()
	{
		final boolean fetchMore = mResultPager.hasNextPage();

		// Sends only when the pager has a next page, no request is in flight and the device is
		// online; otherwise the tap does nothing.
		if(fetchMore && mQuestionsForSelfRequestId == 0 && TwooApp.connectivity().isOnline())
		{
			// The pager moves on before sending, so the executor reads the next page's position.
			mResultPager.nextPage();

			requestQuestionsForSelf();
		}
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position, long id) 
	{
        // The adapter item is looked up by the row id cast to int, not by position, and is posted
        // on COMPONENT under MyProfileQAView.
        Bus.COMPONENT.post(new ComponentEvent(MyProfileQAView.class, ComponentEvent.Action.CLICK, mAdapter.getItem((int)id)));
	}
}
