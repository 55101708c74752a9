/*
 * Lists comment notices in pages of ten. The first page loads only when the fragment's view exists
 * and the fragment is visible to the user; later pages load when the list is pulled up from its
 * end. Results come back through a ResultCallback and are posted as message 34 to the handler. The
 * handler applies them only while the fragment is still attached to a live activity. page is
 * shared by the request and the handler: it starts at 1 and moves on only when a page returns
 * items.
 */
package com.app.dynamic.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.dynamic.view.adapter.LetterNoticeCommentLikeAdapter;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.dynamic.feed.detail.FeedDetailModel;
import app.net.callback.ResultCallback;

public class LetterNoticeCommentFra extends BaseFra {
    public PullToRefreshListView listView;
    public LetterNoticeCommentLikeAdapter commentAdapter;
    public FeedDetailModel repository;
    public FrameLayout emptyLayout;

    /**
     * loadIfReady needs both viewCreated and visibleHint, and loadRequested limits the first load
     * to a single request.
     */
    public boolean viewCreated;
    public boolean visibleHint;
    public boolean loadRequested;
    public int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_notice_comment, container, false);
            initView();
        }
        return mRootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        repository = FeedDetailModel.getSharedInstance();
        // Covers a visible hint set before the view existed: setUserVisibleHint then stored true
        // but could not load, so the load starts here.
        if (getUserVisibleHint()) {
            loadIfReady();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHint = isVisibleToUser;
        loadIfReady();
    }
    public void loadIfReady() {
        if (viewCreated && visibleHint && !loadRequested) {
            showLoading();
            requestComments();
            loadRequested = true;
        }
    }

    public final void requestComments() {
        // Each call asks for the current page; the callback wraps code and data in a Message so
        // the handler can apply them.
        repository.loadCounts("comment", page, 10, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                Message message = Message.obtain();
                message.obj = data;
                message.what = 34;
                message.arg1 = code;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the activity is finishing or destroyed, or after the
            // fragment is detached, are dropped.
            if (msg == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || !isAdded()) {
                return;
            }

            switch (msg.what) {

                case 34:
                    listView.onRefreshComplete();
                    hideLoading();
                    // Success means code 1 with a FeedPage; page 1 clears the list first and shows
                    // the empty view only when it has no items.
                    if (msg.arg1 == 1
                            && msg.obj !=null && msg.obj instanceof FeedDetailModel.FeedPage) {
                        FeedDetailModel.FeedPage feedPage = (FeedDetailModel.FeedPage) msg.obj;
                        if (page == 1) {
                            commentAdapter.clear();
                            updateEmptyView(feedPage.items.size() == 0);
                        }
                        commentAdapter.addItems(feedPage.items);
                        commentAdapter.notifyDataSetChanged();
                        // Example: page 1 returns 10 items, so page becomes 2; a page with no
                        // items leaves page unchanged, so the next pull asks for the same page
                        // again.
                        if (feedPage.items.size() > 0) {
                            page ++;
                        }
                        return;
                    }
                    // A failed first page shows the empty view; a failed later page leaves the
                    // list as it is.
                    if (page == 1) {
                        updateEmptyView(true);
                    }
            }

        }
    };
    public final void initView() {
        emptyLayout = mRootView.findViewById(R.id.notice_no_layout);

        listView = (PullToRefreshListView) mRootView.findViewById(R.id.comment_list);
        // Pulling up from the end requests the next page; the pull-down handler does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                requestComments();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }
        });
        commentAdapter = new LetterNoticeCommentLikeAdapter(getActivity());
        listView.setAdapter(commentAdapter);
    }

    /**
     * The list and the empty layout are shown one at a time, never together.
     */
    public final void updateEmptyView(boolean show) {
        if (show) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

}
