/*
 * Shows a pull-to-refresh list backed by the shared ConversationManager, switching to an
 * empty-state layout when there is nothing to show. onViewCreated registers a listener with the
 * manager, and setUserVisibleHint and onViewCreated both call loadIfVisible. That method starts
 * the first request only once the view exists and the fragment is visible. Each manager
 * notification posts a message to loadHandler, which copies noticeData's items into the adapter
 * and moves pageIndex forward. Pulling up from the end of the list requests the next page from
 * that offset.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.dynamic.view.adapter.LetterNoticeFollowAdapter;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.group.ConversationManager;
import app.family.data.ConversationList;
import app.config.FeatureFlags;
import app.context.AppState;
import app.prefs.AppPreferences;

public class LetterNoticeFollowFra extends BaseFra {
    private TextView emptyTextView;
    private boolean loadRequested;
    private ConversationList noticeData = new ConversationList();
    private boolean userVisible;
    private ConversationManager noticeManager;
    private boolean viewCreated;
    private FrameLayout emptyLayout;
    private int pageIndex = 0;
    private LetterNoticeFollowAdapter adapter;
    private PullToRefreshListView likeListView;

    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment. The listener
     * below posts here, so adapter and view changes run on that thread whatever thread calls
     * onNotify.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A notification can arrive after the activity has finished or the fragment has been
            // detached. Touching views or the adapter then would act on a dead screen, so such
            // messages are dropped.
            if (message != null && LetterNoticeFollowFra.this.getActivity() != null
                    && !LetterNoticeFollowFra.this.getActivity().isFinishing()
                    && !LetterNoticeFollowFra.this.getActivity().isDestroyed()
                    && LetterNoticeFollowFra.this.isAdded()) {
                switch (message.what) {
                    case 51:
                        LetterNoticeFollowFra.this.likeListView.onRefreshComplete();
                        LetterNoticeFollowFra.this.hideLoading();
                        if (LetterNoticeFollowFra.this.noticeData != null && LetterNoticeFollowFra.this.noticeData.getSize() > 0) {
                            // A zero offset means a first page. Stale rows are cleared first, and
                            // the list is shown unless items is empty.
                            if (LetterNoticeFollowFra.this.pageIndex == 0) {
                                LetterNoticeFollowFra.this.adapter.clearItems();
                                LetterNoticeFollowFra.this.updateEmptyView(LetterNoticeFollowFra.this.noticeData.items.size() == 0);
                            }
                            LetterNoticeFollowFra.this.adapter.setItems(LetterNoticeFollowFra.this.noticeData.items);
                            LetterNoticeFollowFra.this.adapter.notifyDataSetChanged();
                            // The offset for the next request is the number of items loaded so
                            // far. For example, after 30 items, a pull-up calls onStatsReported
                            // with 30 as its first argument.
                            LetterNoticeFollowFra.this.pageIndex = LetterNoticeFollowFra.this.noticeData.items.size();
                            break;
                        } else if (LetterNoticeFollowFra.this.pageIndex == 0) {
                            LetterNoticeFollowFra.this.updateEmptyView(true);
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    };

    private ConversationManager.NotifyListener noticeListener = new ConversationManager.NotifyListener() {
        @Override
        public void onNotify() {
            // Uses the same what value that handleMessage switches on; any other value is ignored
            // there.
            Message msg = Message.obtain();
            msg.what = 51;
            LetterNoticeFollowFra.this.loadHandler.sendMessage(msg);
        }
    };

    private void updateEmptyView(boolean show) {
        if (show) {
            this.likeListView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.likeListView.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    private void resetData() {
        this.noticeData.clearAll();
    }

    /**
     * Does nothing when called before initView has created the adapter.
     */
    public void setAdapterFlag(boolean flag) {
        if (this.adapter != null) {
            this.adapter.refreshData(flag);
        }
    }

    public void loadIfVisible() {
        // loadRequested is only ever set to true in this class, so the first load runs at most
        // once per fragment instance, however often visibility changes.
        if (this.viewCreated && this.userVisible && !this.loadRequested) {
            resetData();
            showLoading();
            requestPage();
            this.loadRequested = true;
        }
    }

    private void initView() {
        this.emptyLayout = (FrameLayout) this.mRootView.findViewById(R.id.notice_no_layout);
        this.emptyTextView = (TextView) this.mRootView.findViewById(R.id.tv_empty_show);
        this.emptyTextView.setText(getString(R.string.notice_no_new_fans));
        this.likeListView = (PullToRefreshListView) this.mRootView.findViewById(R.id.like_list);
        // Only pulling from the end triggers a load, so onPullUpToRefresh fetches the next page and onPullDownToRefresh does
        // nothing.
        this.likeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.likeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LetterNoticeFollowFra.this.requestPage();
            }
        });
        this.adapter = new LetterNoticeFollowAdapter(getActivity());
        this.likeListView.setAdapter(this.adapter);
    }

    private void requestPage() {
        // Nothing is returned from this call. The list changes only when the manager calls the
        // registered notifier, and the third argument depends on FeatureFlags.enabledA.
        if (FeatureFlags.enabledA) {
            this.noticeManager.onStatsReported(this.pageIndex, 1, 2);
        } else {
            this.noticeManager.onStatsReported(this.pageIndex, 1, 30);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept. When the view is recreated, initView does not run again, and
        // the same adapter and list keep their rows.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.fragment_notice_like, container, false);
            initView();
        }
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Records the current time in preferences whenever the view is torn down. Clearing the
        // notifier afterwards stops notifications from posting to this fragment's handler.
        AppPreferences.initInstance(AppState.getApplication()).setGreetMsgShowTime(System.currentTimeMillis());
        this.noticeManager.setNotifier(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws the rows when the fragment is shown again, since data may have changed while it
        // was hidden.
        if (!hidden && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.viewCreated = true;
        this.noticeManager = ConversationManager.getInstance();
        this.noticeManager.setNotifier(this.noticeListener);
        // setUserVisibleHint can run before the view exists, and loadIfVisible ignores that call.
        // This check starts the pending load once the view is ready.
        if (getUserVisibleHint()) {
            loadIfVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        loadIfVisible();
    }
}
