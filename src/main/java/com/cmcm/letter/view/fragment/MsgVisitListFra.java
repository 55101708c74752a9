/*
 * Shows a paged list of visit or share records in a pull-to-refresh list. onCreate reads the page
 * type from the arguments, and onCreateView inflates the view once and loads page 1. requestPage
 * sends a MsgVisitListMessage through HttpManager; its callback posts a Message to a main-thread
 * handler, which replaces or appends the adapter data. Pulling down reloads page 1 and pulling up
 * asks for the page after pageIndex.
 */
package com.cmcm.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.chatview.R;
import com.cmcm.letter.message.MsgVisitListMessage;
import com.cmcm.letter.view.adapter.MsgVisitAdapter;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * OnRefreshListener2 gives separate callbacks for pull-down and pull-up.
 */
public class MsgVisitListFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2{


    public static enum PageType {
        VISIT,
        SHARE;
    }

    public View mView;
    public PullToRefreshListView pullToRefreshList;
    public  ListView mListView;
    public View     progress;
    public MsgVisitAdapter mAdapter;
    public PageType pageType;
    /**
     * Allows at most one request in flight; it is cleared in the response callback, before the
     * handler runs.
     */
    public boolean requesting = false;
    /**
     * The last page that loaded successfully; it moves forward only when a later page succeeds.
     */
    public int pageIndex;
    public AccountInfo accountInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    public final void init() {
        // Requires arguments holding a PageType under "page_type"; if the arguments are missing,
        // getArguments() returns null and this call throws.
        pageType = (PageType) getArguments().getSerializable("page_type");
    }


    public final void initView() {
        pullToRefreshList = (PullToRefreshListView) mView.findViewById(R.id.plv_visit_list);
        // Both directions are enabled until an empty page turns pull-up off.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setOnRefreshListener(this);
        progress = mView.findViewById(R.id.progress_wait);
        mListView = pullToRefreshList.getRefreshableView();
        mAdapter = new MsgVisitAdapter(attachedActivity);
        mAdapter.setPageType(pageType);
        mListView.setAdapter(mAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view reuses it and does not reload data.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_msg_visit, container, false);
            initView();
            loadData();
        }

        return mView;
    }

    public final void loadData() {
        progress.setVisibility(View.VISIBLE);
        pageIndex = 1;
        accountInfo = AccountManager.getInstance().getCurrentAccount();
        requestPage(pageIndex);
    }

    public final void requestPage(final int index) {
        // Calls made while a request is pending are dropped, including pulls, without a response.
        if (requesting) {
            return;
        }
        requesting = true;
        // The server page type is 1 for VISIT and 2 for SHARE.
        MsgVisitListMessage message = new MsgVisitListMessage(pageType == PageType.VISIT ? 1 : 2, index, new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object obj) {
                requesting = false;
                Message msg = mHandler.obtainMessage();
                // Failure maps to 3, and success maps to 1 for page 1 and 2 for later pages; for
                // example a result of 1 for index 3 gives what = 2.
                msg.what = result != 1 ? 3 : (index == 1 ? 1 : 2);
                msg.arg1 = index;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(message);
    }

    /**
     * Bound to the main looper so the views are touched on the main thread whatever thread the
     * callback runs on.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// load first success
                    pullToRefreshList.onRefreshComplete();
                    progress.setVisibility(View.GONE);
                    if (msg.obj instanceof List) {
                        mAdapter.setData((List) msg.obj);
                    }
                    break;
                case 2:// load more success
                    // If page 3 fails, pageIndex stays 2, so the next pull-up asks for page 3
                    // again.
                    pageIndex = msg.arg1;
                    pullToRefreshList.onRefreshComplete();
                    progress.setVisibility(View.GONE);
                    if (msg.obj instanceof List) {
                        List data = (List) msg.obj;
                        // An empty page means there is nothing more to load, so only pull-down
                        // stays enabled.
                        if (data.isEmpty()) {
                            pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        mAdapter.appendData(data);
                    }
                    break;
                case 3: // load failed
                    progress.setVisibility(View.GONE);
                    pullToRefreshList.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down resets the index before the request, so later pull-ups count from page 1.
        pageIndex = 1;
        requestPage(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestPage(pageIndex + 1);
    }
}
