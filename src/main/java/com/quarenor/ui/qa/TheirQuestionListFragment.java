/*
 * Shows another user's questions as a list that loads one page at a time over the network.
 * newInstance sets the user and an empty Questions list. onActivityCreated wires the adapter, then
 * either starts in the loading state with a fresh Pager or replays the questions it already holds.
 * onResume requests a page while nothing has been loaded. Each reply arrives on the comm bus as a
 * CommFinishedEvent matched by request id, and its questions are appended both to mQuestions,
 * which is kept for saved state, and to the adapter.
 */
package com.quarenor.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.Questions;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetQuestionsForUserRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.adapter.QuestionListAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.data.endless.EndlessAbsListviewListener;
import com.quarenor.ui.custom.data.ui.ContinuesListView;
import com.quarenor.ui.helper.IntentHelper;

import icepick.Icicle;

public class TheirQuestionListFragment extends TwooFragment implements AdapterView.OnItemClickListener, EndlessAbsListviewListener.OnRequestedNextPageListener {

    private QuestionListAdapter mQuestionListAdapter;

    @Bind(R.id.layout_switch)
    MultiStateView mStateView;

    @Bind(R.id.list_questions)
    ContinuesListView mQuestionsListView;

    @Icicle
    protected Pager mResultPager;

    @Icicle
    protected Questions mQuestions;

    @Icicle
    protected User mUser;

    /**
     * Id of the page request in flight, or 0 when none is pending; requestedNextPage relies on the
     * 0 to avoid sending overlapping requests.
     */
    private int mPaginatedSearchRequestId;

    public static TheirQuestionListFragment newInstance(final User user) {
        final TheirQuestionListFragment fragment = new TheirQuestionListFragment();

        fragment.mUser = user;
        // Starting empty makes onResume fetch the first page and makes onActivityCreated take the
        // loading branch.
        fragment.mQuestions = new Questions();

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_question_list, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mQuestionListAdapter = new QuestionListAdapter(getActivity(), mUser, getState());
        mQuestionsListView.setAdapter(mQuestionListAdapter);
        mQuestionsListView.setRequestedNextPageListener(this);
        mQuestionsListView.setOnItemClickListener(this);

        // On a first start the loading view shows and a new Pager is created with its max set to
        // Long.MAX_VALUE. Otherwise the existing or restored pager is kept and the questions
        // already held are replayed into the freshly created adapter.
        if (savedInstanceState == null && mQuestions.isEmpty()) {
            mStateView.setState(MultiStateView.ContentState.LOADING);

            mResultPager = new Pager();
            mResultPager.setMax(Long.MAX_VALUE);
        } else {
            mStateView.setState(MultiStateView.ContentState.CONTENT);
            mQuestionListAdapter.addAll(mQuestions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so a user whose first page came back empty gets the request
        // sent again each time the fragment resumes.
        if (mQuestions.isEmpty()) {
            getQuestions();
        }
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

    private void getQuestions() {
        // mResultPager must already be set, either in onActivityCreated or by restored state,
        // since it is passed with the request.
        mPaginatedSearchRequestId = Requestor.send(getActivity(), new GetQuestionsForUserRequest(mUser.getUserid(), mResultPager));
    }


    public void onEventMainThread(final ComponentEvent event) {
        // A click reported by IntroView switches to the content view whatever the loading state.
        if (event.componentClass.equals(IntroView.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
            mStateView.setState(MultiStateView.ContentState.CONTENT);
        }
    }

    public void onEventMainThread(final CommFinishedEvent event) {
        // Replies to other requests are ignored. Resetting the id to 0 lets requestedNextPage send
        // the next page.
        if (event.requestId == mPaginatedSearchRequestId) {
            mPaginatedSearchRequestId = 0;

            // Bundle.getInt yields 0 when "count" is absent, so the pager then records a last page
            // count of 0.
            final Integer count = event.bundle.getInt("count");
            mResultPager.setLastPageCount(count);

            final Questions questions = (Questions) event.bundle.getSerializable("RESULT_QUESTIONS");

            // Appending to both mQuestions and the adapter keeps the saved state in step with what
            // is on screen.
            mQuestions.addAll(questions);
            mQuestionListAdapter.addAll(questions);


            // The empty view shows only when nothing has been loaded in total, for example when
            // the first page returns 0 items; an empty later page keeps the content view.
            if (mQuestions.size() == 0) {
                mStateView.setState(MultiStateView.ContentState.EMPTY);
            } else {
                mStateView.setState(MultiStateView.ContentState.CONTENT);
            }
        }

    }

    @Override
    public void requestedNextPage() {
        final boolean canGetNextPage = mResultPager.hasNextPage();
        Timber.i("requestedNextPage, and can i? " + canGetNextPage);
        // Example: while the page 1 request is pending the id is non-zero, so scroll triggers are
        // ignored. Once its CommFinishedEvent resets the id to 0, the next trigger advances the
        // pager and sends the following page.
        if (canGetNextPage && mPaginatedSearchRequestId == 0) {
            mResultPager.nextPage();
            getQuestions();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The tapped question is copied with flipClone, given the current user's id and opened for
        // editing under request code 115, which onActivityResult checks for.
        final Question question = mQuestionListAdapter.getItem(position).flipClone();
        question.setUserId(getState().getCurrentUser().getUserid());

        startActivityForResult(IntentHelper.getIntentMyProfileEditQuestion(getActivity(), question, false), 115);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results for request 115 are handled. flipClone is applied to the returned
        // question again, as on the way out, before the adapter row is updated.
        if (requestCode == 115 && resultCode == Activity.RESULT_OK) {
            final Question question = ((Question) data.getSerializableExtra("RETURN_QUESTION")).flipClone();
            mQuestionListAdapter.updateQuestion(question);
        }
    }

}
