/*
 * Shows the world live list for tab 75 in a three-column grid, with pull-to-refresh and paging at
 * the bottom. Loading goes through VideoListDownloadWrapper: startQuery resets the tab's position
 * and queries from the head, and continueQuery asks for the next page. The wrapper replies with
 * message 101 on handler, which handleQueryResult turns into bottom-status, empty-state and
 * refresh-spinner updates. The querying flag keeps at most one request in flight, and hasMoreData,
 * taken from each successful reply, decides whether reaching the bottom starts another page; the
 * adapter is registered with the wrapper under key "75" in initView and removed in onDestroy.
 */
package com.app.user;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.live.uicommon.R;
import com.app.user.World.adapter.WorldLiveAdapter;
import com.app.user.fra.BaseFra;
import com.app.view.ServerFrescoImage;

public class WorldLiveFragment extends BaseFra {

    public View rootView;

    public SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView recyclerView;

    /**
     * Passed to the adapter and used for every query; it holds the adapter's registration under
     * key "75".
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();

    public WorldLiveAdapter adapter;

    public ServerFrescoImage starLogo;

    public TextView noResultView;

    /**
     * Starts true so the first bottom scroll may page; after that it mirrors mHasMoreData from the
     * last successful reply.
     */
    public boolean hasMoreData = true;

    /**
     * Set before each request and cleared in handleQueryResult; while it is true, startQuery,
     * continueQuery and the scroll listener do nothing.
     */
    public boolean querying;

    /**
     * Used as a string key in setPosition, while the other calls use the literal "75"; the two
     * must stay equal for the position reset to hit the same entry.
     */
    public int tabId = 75;
    public final void setEmptyState(boolean isEmpty) {
        starLogo.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        noResultView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }
    public final void continueQuery() {
        if (querying) {
            return;
        }

        querying = true;
        // The current item count for key "75" is passed on with false as the last argument, where
        // startQuery passes true.
        int maxPosition = HomePageDataMgr.getInstance().getCountOf("75");
        downloadWrapper.continueQueryAroundMsg(handler, maxPosition,false);
    }
    public final void handleQueryResult(Message msgResult) {
        // onNetRequestEnd runs for every message, even one without a result object.
        onNetRequestEnd();
        if (msgResult != null && msgResult.obj != null) {
            if (msgResult.obj instanceof VideoListDownloadWrapper.MsgResultInfo) {
                VideoListDownloadWrapper.MsgResultInfo msgResultInfo = (VideoListDownloadWrapper.MsgResultInfo) msgResult.obj;
                // A head reply with no object shows the empty state at once; the count check below
                // can hide it again if the adapter still has items.
                if (msgResultInfo.object == null && msgResultInfo.fromHead) {
                    setEmptyState(true);
                }
                // Result 1 takes the server's more-data flag and sets bottom status 1; any other
                // result keeps hasMoreData unchanged and sets status 2.
                if (msgResultInfo.result == 1) {
                    hasMoreData = msgResultInfo.mHasMoreData;
                    adapter.setBottomStatus(1);
                } else {
                    adapter.setBottomStatus(2);
                }
            }
            // The empty state is derived from the adapter count after the reply, so it is hidden
            // whenever any item is present.
            setEmptyState(adapter.getItemCount() <= 0);
            querying = false;
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * 主要用于更新数据
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the activity is gone, and only what 101 is handled.
            if (msg != null && isActivityAlive()) {
                switch (msg.what) {
                    case 101:
                        handleQueryResult(msg);
                        break;
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public final void initData() {
        // Posting to the refresh layout runs the spinner and the request from the view's message
        // queue, after the current call has returned.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onNetRequestStart();
                swipeRefreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
    }

    public final void pullToRefresh() {
        startQuery();
    }
    public void startQuery() {
        if (querying) {
            return;
        }
        querying = true;
        // A refresh resets the tab's position to 1 before querying from the head.
        HomePageDataMgr.getInstance().setPosition("" + tabId, 1);
        int maxPosition = HomePageDataMgr.getInstance().getCountOf("75");
        downloadWrapper.continueQueryAroundMsg(handler, maxPosition, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadWrapper != null) {
            // Unregisters this adapter; if no adapter for "75" is left registered, its items are
            // cleared and the list is redrawn empty.
            downloadWrapper.removeAdapter("75", adapter);
            if (VideoListDownloadWrapper.getAdapters("75") == null && adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
        if (handler != null) {
            // Drops pending messages so no query result reaches the fragment after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing rootView keeps initView, and with it the adapter registration with the wrapper,
        // to once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_world_live, container, false);
            initView();
        }
        return rootView;
    }

    public final void initView() {
        /* 下拉刷新 Begin */
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.world_swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.world_recycler_view);
        starLogo = rootView.findViewById(R.id.star_logo);
        noResultView = rootView.findViewById(R.id.world_no_result);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same path as the first load; if a query is already running,
                // startQuery returns and the spinner stays until that reply is handled.
                initData();
            }
        });
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new NewItemOffsetDecoration());
        adapter = new WorldLiveAdapter(getActivity(), downloadWrapper);
        recyclerView.setAdapter(adapter);

        downloadWrapper.addAdapter("75", adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At the bottom (no further downward scroll) with no query running, paging starts
                // only if hasMoreData is true, and bottom status 0 is shown before the request.
                if (!recyclerView.canScrollVertically(1) && !querying) {
                    if (hasMoreData) {//根据后台给予的标记决定是否进行翻页操作
                        adapter.setBottomStatus(0);
                        adapter.notifyDataSetChanged();
                        continueQuery();
                    }
                }
            }
        });
        /* 下拉刷新 End */
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
