/*
 * Shows like notices in a list that is pulled from its end, fetched through the shared
 * NoticePresenter under the "like" category, ten per page. The adapter type is the same one the
 * comment page uses. Loading is lazy: onViewCreated and setUserVisibleHint both call loadIfReady.
 * It requests data only once the view exists and the page is visible, and only the first time.
 * showEmptyView switches between the list and the empty layout.
 */
package com.cmcm.dynamic.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.feed.notice.view.fragment.LikeLoadCallback2;
import app.feed.notice.view.fragment.LikeNoticeHandler;
import app.feed.notice.view.fragment.LikeRefreshListener;

import com.cmcm.chatview.R;
import com.cmcm.dynamic.presenter.NoticePresenter;
import com.cmcm.dynamic.view.adapter.LetterNoticeCommentLikeAdapter;
import com.cmcm.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LetterNoticeLikeFra extends BaseFra  {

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

    public Handler mHandler = new LikeNoticeHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the adapter and refresh listener are
        // created once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_notice_like, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        // Must be assigned before loadIfReady, because loadLikes calls it directly.
        mPresenter = NoticePresenter.getInstance();
        if (getUserVisibleHint()) {
            loadIfReady();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfReady();
    }

    public void loadIfReady() {
        // Example: setUserVisibleHint(true) before the view exists only records userVisible;
        // onViewCreated then passes all three checks and loads.
        if (viewCreated && userVisible && !dataLoaded) {
            showLoading();
            loadLikes();
            dataLoaded = true;
        }
    }

    /**
     * true hides the list and shows the empty layout, false does the reverse; initView must have
     * run first.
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
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.like_list);
        // Only a pull from the end of the list reaches LikeRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new LikeRefreshListener(this));
        mAdapter = new LetterNoticeCommentLikeAdapter(getActivity());
        listView.setAdapter(mAdapter);
    }

    public final void loadLikes() {
        mPresenter.loadFeedNotices("like", page, 10, new LikeLoadCallback2(this));
    }
}
