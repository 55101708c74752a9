/*
 * Shows a paged list of like notices. Once the view exists and the page is visible, pages of 10 of
 * type like are requested from the shared FeedDetailModel; each result is packed into a message
 * for the handler, which fills a LetterNoticeCommentLikeAdapter and switches between the list and
 * the empty layout. Pulling up at the end of the list requests the next page.
 */
package com.app.dynamic.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import app.dynamic.feed.detail.FeedDetailModel;

import com.app.dynamic.view.adapter.LetterNoticeCommentLikeAdapter;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LetterNoticeLikeFra extends BaseFra {
    /**
     * Message code used both when posting a load result and when handling it.
     */
    private static final int MSG_LOAD_DATA = 51;

    public FeedDetailModel detailModel;
    public PullToRefreshListView listView;
    public FrameLayout noLayout;
    public LetterNoticeCommentLikeAdapter adapter;

    /**
     * Next page to request, starting at 1; it advances only after a non-empty page, so an empty
     * page is requested again on the next pull-up.
     */
    public int page = 1;
    /**
     * These three flags gate loadIfReady so the first load runs once, only when the view exists
     * and is visible.
     */
    public boolean userVisible;
    public boolean viewCreated;
    public boolean loaded;

    /**
     * Runs on the looper of the creating thread and drops results once the activity is finishing
     * or destroyed or the fragment is detached.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || (getActivity() == null) || getActivity().isFinishing()
                    || getActivity().isDestroyed() || !isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_DATA: {
                    listView.onRefreshComplete();
                    hideLoading();
                    // Only result code 1 with a FeedPage counts as success. Example: page 1
                    // returns no items, so the empty layout shows and page stays 1.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof FeedDetailModel.FeedPage) {
                        FeedDetailModel.FeedPage feedPage = (FeedDetailModel.FeedPage) msg.obj;
                        if (page == 1) {
                            adapter.clear();
                            updateEmptyState(feedPage.items.size() == 0);
                        }
                        adapter.addItems(feedPage.items);
                        adapter.notifyDataSetChanged();
                        if (feedPage.items.size() > 0) {
                            page++;
                        }
                        return;
                    }
                    // A failure switches to the empty layout only on the first page; rows already
                    // loaded stay.
                    if (page == 1) {
                        updateEmptyState(true);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        detailModel = FeedDetailModel.getSharedInstance();
        // Loads right away if already visible at creation; otherwise setUserVisibleHint triggers
        // it.
        if (getUserVisibleHint()) {
            loadIfReady();
        }
    }

    public void loadIfReady() {
        if (!viewCreated || !userVisible || loaded) {
            return;
        }
        showLoading();
        loadLikes();
        // Set once the request starts, so a failed first load is not retried by a visibility
        // change.
        loaded = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfReady();
    }

    public final void loadLikes() {
        // The callback only packages code and result into a message so the list is updated on the
        // handler's thread.
        detailModel.loadCounts("like", page, 10, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                Message message = Message.obtain();
                message.obj = result;
                message.what = MSG_LOAD_DATA;
                message.arg1 = code;
                handler.sendMessage(message);
            }
        });
    }

    public final void initView() {
        noLayout = (FrameLayout) mRootView.findViewById(R.id.notice_no_layout);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.like_list);
        // Only pulling from the end loads more; pull-down does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLikes();
            }
        });
        adapter = new LetterNoticeCommentLikeAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflating and initView run once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_notice_like, container, false);
            initView();
        }
        return mRootView;
    }

    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            listView.setVisibility(View.GONE);
            noLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.GONE);
        }
    }
}
