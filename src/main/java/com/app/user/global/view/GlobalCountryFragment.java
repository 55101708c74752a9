/*
 * Shows a three-column grid of live videos, loaded page by page through a shared download wrapper,
 * and fetches a banner with every refresh. The first load and pull-to-refresh both go through
 * pullToRefresh, which restarts paging at position 1 and requests the banner. Stopping at the last
 * row asks for the next page. Page results come back as handler messages with code 2147; each one
 * clears the in-progress flag, updates the end-of-list flag and shows or hides the empty view. The
 * adapter is registered with the wrapper under key "31", and a static instance count decides when
 * onDestroy may clear its data.
 */
package com.app.user.global.view;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.global.adapter.GlobalThreeAdapter;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.net.callback.ResultCallback;
import app.live.request2.BannerListRequest;
import app.search.log.SearchLogger;

public class GlobalCountryFragment extends PostALGBaseFrag implements  View.OnClickListener {

    public RecyclerView recyclerView;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public CountryFragmentHost listener;
    /**
     * Holds the last scroll state seen by the scroll listener. onStartPostALGData passes it to the
     * impression and swipe reporting.
     */
    public int scrollState;
    /**
     * Guards continueQuery so only one page request is outstanding at a time; handleQueryResult
     * clears it.
     */
    public boolean queryInProgress = false;
    /**
     * Comes from the last successful result's has-more flag and is reset to false at the start of
     * every query. While it is true, scrolling to the end requests no further page.
     */
    public boolean noMoreData = false;
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
    public GlobalThreeAdapter adapter;
    /**
     * Mirrors setUserVisibleHint. A finished query calls setHandler2Post(true) only while this is
     * true.
     */
    public boolean userVisible = false;
    public int pageFrom;

    /**
     * Counts instances across the process: onCreate adds one and onDestroy removes one. onDestroy
     * clears the adapter data only when the count is back at 0.
     */
    public static int instanceCount = 0;

    public static GlobalCountryFragment newInstance(int pageFrom) {
        final GlobalCountryFragment fragment = new GlobalCountryFragment();
        fragment.pageFrom = pageFrom;
        return fragment;
    }

    /**
     * Receives the page results that queryGlobalCountry posts here. It ignores any message whose
     * code is not 2147 and any message that arrives after the activity is gone.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (msg == null || msg.what != 2147) {
                return;
            }
            handleQueryResult(msg);
        }
    };

    /**
     * Any result code other than 1 is a failure: the footer goes to status 2 and every row is
     * redrawn. noMoreData keeps the false that continueQuery set, so a later scroll to the end can
     * retry.
     */
    public final void handleQueryResult(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        if (result.result != 1) {
            adapter.setBottomStatus(2);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } else {
            noMoreData = !result.mHasMoreData;
        }
        queryInProgress = false;
        refreshLayout.setRefreshing(false);
        // The list counts as empty when it has no items, or when its only item has type 1020. In
        // that second case a single entry still shows the empty view.
        if (adapter.getItemCount() == 0 ||
                (adapter.getItemCount() == 1 && adapter.getData().size() > 0 && adapter.getData().get(0).type == 1020)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (userVisible) {
            setHandler2Post(true);
        }
    }

    /**
     * Paging state lives in HomePageDataMgr under key "31". A pull-down resets the position to 1
     * before it is read; whatever getCountOf returns is sent as the page index. The wrapper posts
     * the outcome to handler with code 2147.
     */
    public final void continueQuery(boolean pullDown) {
        if (queryInProgress) {
            return;
        }
        // Cleared before the request so a failed page does not block further loading; a successful
        // result sets it again from its has-more flag.
        queryInProgress = true;
        noMoreData = false;
        if (pullDown) {
            HomePageDataMgr.getInstance().setPosition("31", 1);
        }
        int pageIndex = HomePageDataMgr.getInstance().getCountOf("31");

        downloadWrapper.queryGlobalCountry(handler, pageIndex, pullDown, 2147, pageFrom);
    }

    public final void pullToRefresh() {
        continueQuery(true);
        requestBanner();
    }

    /**
     * Stays true from sending a banner request until its callback runs, so repeated refreshes
     * don't stack banner requests.
     */
    public boolean bannerLoading;
    public final void requestBanner() {
        if (bannerLoading) {
            return;
        }
        BannerListRequest request = new BannerListRequest(2, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                // Reset before the posted work runs, and also when that work is later dropped
                // because the activity is gone.
                bannerLoading = false;
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Only a successful BannerData result changes the list. An empty banner
                        // list calls clearEntries1020 for "31", and a non-empty one is stored as
                        // the banner. A failure leaves the current items as they are.
                        if (resultCode == 1 && result != null && result instanceof BannerData) {
                            BannerData data = (BannerData) result;
                            if (data.data == null || data.data.isEmpty()) {
                                HomePageDataMgr.getInstance().clearEntries1020("31");
                            } else {
                                HomePageDataMgr.getInstance().setBannerData("31", data);
                            }
                            adapter.notifyDataSetChanged();
                            RecyclerViewBanner.reportBannerEvent(2, 1, "");
                        }
                    }
                });
            }
        });
        // Set after the request is built and before it is sent, so the guard above covers the
        // whole request.
        bannerLoading = true;
        HttpManager.getInstance().send(request);
    }

    public void setListener(CountryFragmentHost listener) {
        this.listener = listener;
    }

    /**
     * Builds the grid and a fresh adapter each time the view is created. onCreateView reuses
     * rootView, so the recycler view may already carry a decoration and a scroll listener from an
     * earlier pass.
     */
    public final void initView() {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            refreshLayout.setEnabled(true);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        int spaceCount = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(act, spaceCount));
        // An existing decoration marks a reused view. The decoration here and the scroll listener
        // below are added only on the first setup, so recreating the view doesn't stack
        // duplicates.
        boolean firstSetup = recyclerView.getItemDecorationCount() == 0;
        if (firstSetup) {
            recyclerView.addItemDecoration(new NewItemOffsetDecoration());
        }
        recyclerView.setItemAnimator(null);

        // Unregisters the previous adapter before replacing it, so the wrapper stops pushing "31"
        // data into a list that is no longer shown.
        if (adapter != null) {
            downloadWrapper.removeAdapter("31", adapter);
        }
        adapter = new GlobalThreeAdapter(getActivity());
        // The start page comes from the host intent extra that GlobalListNewActivity's launch
        // methods set, and it defaults to 0 when the extra is absent.
        byte intentStartPage = act.getIntent().getByteExtra("lm_view_start_page", (byte)0);
        // The second page value is 13 when the host is GlobalListNewActivity and 0 for any other
        // host.
        if (act instanceof GlobalListNewActivity) {
            adapter.setPageInfo(intentStartPage, (byte) 13);
        } else {
            adapter.setPageInfo(intentStartPage, (byte) 0);
        }

        adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo items, Bitmap smallPic, int postion) {
                if (items != null) {
                    byte liveType = getmPostUtil().getLiveType(items, (byte) 0);
                    // Reports the click with its position mapped through getVideoPosition for
                    // "31". With pageFrom 1 it also sends a search source event, but only when
                    // both the video id and the user id are non-empty.
                    getmPostUtil().addAndPostSwipeData("GlobalCountryFragment",
                            9, items.getVid(), items.getUserId(),
                            PostALGDataUtil.getVideoPosition("31", postion),
                            (byte) 3, PostALGDataUtil.getLabelId(items), PostALGDataUtil.getLabelName(items), liveType, (byte) 2);
                    if (pageFrom == 1) {
                        if (!TextUtils.isEmpty(items.getVid()) && !TextUtils.isEmpty(items.getUserId())) {
                            SearchLogger.reportSearchSource(2, "2", items.getVid(), items.getUserId());
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        downloadWrapper.addAdapter("31", adapter);

        // Posted so the spinner appears and the first load starts once the layout is attached.
        // This runs on every view setup, not only the first.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });

        if (firstSetup) recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                    // grid set above. Example: 30 items, the scroll goes idle with position 29 as
                    // the last visible item and noMoreData is false; the footer goes to status 0
                    // and the next page is requested.
                    int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1 && !noMoreData) {
                        adapter.setBottomStatus(0);
                        adapter.notifyDataSetChanged();
                        continueQuery(false);
                    }
                    // Reporting is switched on when scrolling stops and off while the list is
                    // moving.
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        emptyView = rootView.findViewById(R.id.global_no_result);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {

            default:
        }
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "GlobalCountryFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy.
        instanceCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated; initView relies on this and
        // detects reuse through the item decoration count.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_global_country_2, container, false);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postDataUtil) {
        // Does nothing until initView has built the list. Both reports use the scroll state the
        // listener saved.
        if (recyclerView != null && adapter != null) {
            postDataUtil.addImpInfo2Post(scrollState, recyclerView, adapter.getData(), "GlobalCountryFragment");
            postDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE,
                    "31", scrollState, recyclerView, adapter.getData(), 9, (byte) 0, "VideoNewFra", true, (short)-1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("31", adapter);
            // the shared list is cleared only once no instance uses it anymore
            if (VideoListDownloadWrapper.getAdapters("31") == null) {
                if (adapter != null && instanceCount == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Drops pending messages so a query that finishes after destruction never reaches
        // handleQueryResult.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only recorded here; it takes effect when the next query result arrives.
        userVisible = isVisibleToUser;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws every row so items rebind under the new configuration.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface CountryFragmentHost {
    }
}
