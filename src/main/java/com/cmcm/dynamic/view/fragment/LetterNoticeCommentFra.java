/*
 * Shows comment notices in a list that is pulled from its end, fetched through the shared
 * NoticePresenter under the "comment" category, ten per page. An empty layout can be swapped in
 * instead of the list. Loading is lazy: onViewCreated and setUserVisibleHint both call
 * loadIfReady. It requests data only once the view exists and the page is visible, and only the
 * first time.
 */
package com.cmcm.dynamic.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.feed.notice.view.fragment.CommentLoadCallback2;
import app.feed.notice.view.fragment.CommentNoticeHandler;
import app.feed.notice.view.fragment.CommentRefreshListener;

import com.cmcm.chatview.R;
import com.cmcm.dynamic.presenter.NoticePresenter;
import com.cmcm.dynamic.view.adapter.LetterNoticeCommentLikeAdapter;
import com.cmcm.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LetterNoticeCommentFra extends BaseFra  {

    public PullToRefreshListView listView;
    public LetterNoticeCommentLikeAdapter mAdapter;
    public FrameLayout emptyLayout;

    public NoticePresenter mPresenter;

    /**
     * Page number passed to the presenter; it starts at 1 and nothing in this class changes it.
     */
    public int page = 1;
    public boolean viewCreated;
    public boolean userVisible;
    /**
     * Set right after the first request is sent, whatever its outcome, so later visibility changes
     * never trigger another load.
     */
    public boolean dataLoaded;

    public Handler mHandler = new CommentNoticeHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation, the adapter and the refresh
        // listener are set up once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_notice_comment, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Must be assigned before loadIfReady runs, because loadComments calls it directly.
        mPresenter = NoticePresenter.getInstance();
        if (getUserVisibleHint()) {
            loadIfReady();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfReady();
    }

    public void loadIfReady() {
        // Example: a visible hint that arrives before the view exists only records userVisible;
        // the load then happens from onViewCreated once viewCreated is true.
        if (viewCreated && userVisible && !dataLoaded) {
            showLoading();
            loadComments();
            dataLoaded = true;
        }
    }

    /**
     * true hides the list and shows the empty layout, false does the reverse; initView must have
     * run, or both fields are null.
     */
    public final void showEmptyView(final boolean showFlag) {
        if (showFlag) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        emptyLayout = (FrameLayout) mRootView.findViewById(R.id.notice_no_layout);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.comment_list);
        // Only a pull from the end of the list reaches the refresh listener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new CommentRefreshListener(this));
        mAdapter = new LetterNoticeCommentLikeAdapter(getActivity());
        listView.setAdapter(mAdapter);
    }

    public final void loadComments() {
        mPresenter.loadFeedNotices("comment", page, 10, new CommentLoadCallback2(this));
    }
}
