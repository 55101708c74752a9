/*
 * A fragment that lists the user's own answered questions in pages, offers a prompt to answer the
 * next unanswered question, and shows a match score as a menu item. Each request sent through
 * Requestor returns an id. Results arrive as CommFinishedEvent and are routed by comparing against
 * those ids. On a fresh start, onCreate asks for the score and onActivityCreated starts the
 * question loads. onViewStateRestored then builds the adapter and either shows the LOADING state
 * or refills the list from saved state. Results from the edit screen come back through
 * onActivityResult with request codes 114 and 115.
 */
package com.quarenor.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import icepick.State;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.Questions;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetHighestPossibleMatchScoreRequest;
import com.quarenor.system.api.request.GetNewQuestionRequest;
import com.quarenor.system.api.request.GetQuestionsForSelfRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.adapter.QuestionListAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.data.endless.EndlessAbsListviewListener;
import com.quarenor.ui.custom.data.ui.ContinuesListView;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;

public class MyQuestionListFragment extends TwooFragment implements AdapterView.OnItemClickListener, EndlessAbsListviewListener.OnRequestedNextPageListener
{

   @Bind(R.id.questionlist_state_view)
   MultiStateView mStateView;

   @Bind(R.id.questionlist_next_question)
   TextView mNewQuestionText;

   @Bind(R.id.questionlist_list)
   ContinuesListView mQuestionsListView;

   @Bind(R.id.questionlist_answer_next_question)
   LinearLayout mNextquestion;

   @Bind (R.id.questionlist_empty_state)
   IntroView mIntro;

   private QuestionListAdapter mQuestionListAdapter;

   /**
    * Ids of the requests in flight. The next-question and paging ids are reset to 0 once their
    * result arrives, so 0 means "none pending".
    */
   private int mMatchScoreRequestId;
   private int mGetNextQuestionRequestId;
   private int mPaginatedSearchRequestId;

   @State
   protected Pager mResultPager;

   @State
   protected Questions mQuestions;

   @State
   Question mNextQuestion;

   /**
    * -1 means no score is known yet; the menu item appears only once a score of zero or more is
    * set.
    */
   @State
   protected float matchscore = -1;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(2130903177, container, false);
      ButterKnife.bind(this, view);
      // Hidden until renderNextQuestion has a question to show.
      mNextquestion.setVisibility(View.GONE);
      return view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);

      // On a restore the score comes back from saved state, so it is only requested on a fresh
      // start.
      if (savedInstanceState == null)
         mMatchScoreRequestId = Requestor.send(getActivity(), new GetHighestPossibleMatchScoreRequest());
   }

   @Override
   public void onViewStateRestored(Bundle savedInstanceState)
   {
      super.onViewStateRestored(savedInstanceState);

      // The adapter is rebuilt for each new view, so restored questions must be added to it again
      // below.
      mQuestionListAdapter = new QuestionListAdapter(getActivity(), null, getState());
      mQuestionsListView.setOnItemClickListener(this);
      mQuestionsListView.setAdapter(mQuestionListAdapter);
      mQuestionsListView.setRequestedNextPageListener(this);

      if (savedInstanceState != null)
      {
         // Saved state with no questions received: restart paging from a new pager and fetch both
         // data sets again.
         if (mQuestions == null)
         {
            mResultPager = new Pager();
            mResultPager.setMax(Long.MAX_VALUE);
            getNextQuestion();
            getQuestions();
         }
         else
         {
            // The questions were saved, so the list can show immediately without waiting for a
            // request.
            mStateView.setState(MultiStateView.ContentState.CONTENT);
            mQuestionListAdapter.addAll(mQuestions);
            if (mNextQuestion != null)
               renderNextQuestion();
            else
               getNextQuestion();
         }
      }
      else
      {
         // Fresh start: show loading until the first page result switches the state.
         mStateView.setState(MultiStateView.ContentState.LOADING);
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      // Same fresh-start condition as onCreate, so together they send all three initial requests
      // exactly once.
      if (savedInstanceState == null)
      {
         mResultPager = new Pager();
         mResultPager.setMax(Long.MAX_VALUE);
         getNextQuestion();
         getQuestions();
      }
   }

   @Override
   public void onPrepareOptionsMenu(Menu menu)
   {
      // The menu is cleared on each call so that invalidating it does not add a second score item.
      menu.clear();
      if (matchscore >= 0)
      {
         // A score of 72.5 gives the title "72.5%".
         menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, matchscore + "%");
         // show as action if room, with text
         MenuItemCompat.setShowAsAction(menu.findItem(Menu.FIRST), 5);
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      switch (item.getItemId())
      {
         case Menu.FIRST:
            DialogHelper.showConfirmSomethingDialog(getFragmentManager(), IntentHelper.generateServiceRequestId(), R.string.qa_score_dialog_title, R.string.qa_score_dialog_body);
            return true;
      }
      return false;
   }

   @Override
   public void registerToEventBus()
   {
      Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
      Bus.COMPONENT.register(this, ComponentEvent.class);
   }

   @Override
   public void unRegisterFromEventBus()
   {
      Bus.COMM.unregister(this);
      Bus.COMPONENT.unregister(this);
   }

   @OnClick(R.id.questionlist_answer_next_question)
   protected void onClickNextAnswer()
   {
      // Request code 114 marks the answer-next-question flow in onActivityResult.
      startActivityForResult(IntentHelper.getIntentMyProfileEditQuestion(getActivity(), mNextQuestion, true), 114);
   }

   private void renderNextQuestion()
   {
      mNewQuestionText.setText(mNextQuestion.getQuestion());
      mNextquestion.setVisibility(View.VISIBLE);
   }

   private void getQuestions()
   {
      // Keeping the id lets the result be matched to this request and stops requestedNextPage from
      // starting an overlapping page load.
      mPaginatedSearchRequestId = Requestor.send(getActivity(), new GetQuestionsForSelfRequest(mResultPager));
   }

   private void getNextQuestion()
   {
      mGetNextQuestionRequestId = Requestor.send(getActivity(), new GetNewQuestionRequest());
   }

   public void onEventMainThread(ComponentEvent event)
   {
      // A click inside IntroView dismisses the empty state and reveals the list behind it.
      if (event.componentClass.equals(IntroView.class) && event.action.equals(ComponentEvent.Action.CLICK))
         mStateView.setState(MultiStateView.ContentState.CONTENT);
   }

   public void onEventMainThread(CommFinishedEvent event)
   {
      // The three ids are checked separately; a requestId matches at most one of them only while
      // they differ.
      if (event.requestId == mMatchScoreRequestId)
      {
         // A missing score falls back to -1, which keeps the item hidden. Invalidating the menu
         // reruns onPrepareOptionsMenu with the new value.
         matchscore = event.bundle.getFloat("com.quarenor.services.executor.GetHighestPossibleMatchScoreRequest.SCORE", -1);
         ActivityCompat.invalidateOptionsMenu(getActivity());
      }

      if (event.requestId == mGetNextQuestionRequestId)
      {
         mGetNextQuestionRequestId = 0;
         mNextQuestion = (Question) event.bundle.getSerializable("RESULT_QUESTION");
         renderNextQuestion();
      }

      if (event.requestId == mPaginatedSearchRequestId)
      {
         mPaginatedSearchRequestId = 0;
         // The page's count is handed to the pager, which hasNextPage uses when the next page is
         // requested.
         mResultPager.setLastPageCount(event.bundle.getInt("count"));
         mQuestions = (Questions) event.bundle.getSerializable("RESULT_QUESTIONS");
         mQuestionListAdapter.addAll(mQuestions);

         final int limit = getState().getUserSettings().getQaQuestionMinimumRequiredLimit();
         final int amount = getState().getUserSettings().getQaQuestionsAnsweredCount();

         // For example, with 4 answered and a minimum of 10, the intro shows that progress in the
         // EMPTY state instead of the list.
         if (amount < limit)
         {
            mIntro.bind(amount, limit);
            mStateView.setState(MultiStateView.ContentState.EMPTY);
         }
         else
         {
            mStateView.setState(MultiStateView.ContentState.CONTENT);
         }

      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);

      // A new answer was saved: replace the prompt with a fresh question, add the answered one to
      // the list, and refetch the score because answers changed.
      if (requestCode == 114 && resultCode == Activity.RESULT_OK)
      {
         // Add question was success
         mNextquestion.setVisibility(View.GONE);
         getNextQuestion();

         Question rquestion = (Question) data.getSerializableExtra("RETURN_QUESTION");
         mQuestionListAdapter.add(rquestion);

         mMatchScoreRequestId = Requestor.send(getActivity(), new GetHighestPossibleMatchScoreRequest());
      }
      // The user skipped the question, so only a different next question is fetched.
      if (requestCode == 114 && resultCode == Activity.RESULT_CANCELED)
      {
         // Add question was canceled, so next item please
         mNextquestion.setVisibility(View.GONE);
         getNextQuestion();
      }

      // Code 115 comes from onItemClick; the edited question replaces its entry, and the score is
      // refreshed.
      if (requestCode == 115 && resultCode == Activity.RESULT_OK)
      {
         // edit question was saved
         Question rquestion = (Question) data.getSerializableExtra("RETURN_QUESTION");
         mQuestionListAdapter.updateQuestion(rquestion);
         mMatchScoreRequestId = Requestor.send(getActivity(), new GetHighestPossibleMatchScoreRequest());
      }
   }

   @Override public void requestedNextPage()
   {
      boolean canag = mResultPager.hasNextPage();
      Timber.i("requestedNextPage, and can i? " + canag);

      // A page is loaded only when the pager allows it and no page request is pending, which keeps
      // pages in order.
      if (canag && mPaginatedSearchRequestId == 0)
      {
         mResultPager.nextPage();
         getQuestions();
      }
   }

   @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
   {
      // Opens the tapped question for editing; the result returns as code 115.
      startActivityForResult(IntentHelper.getIntentMyProfileEditQuestion(getActivity(), mQuestionListAdapter.getItem(position), false), 115);
   }
}
