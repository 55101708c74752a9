/*
 * Shows a two-column grid of video call items for feed 66 and loads it page by page through
 * VideoListDownloadWrapper, which reports each result to messageHandler as message 101. onCreate
 * creates the wrapper and then calls initView. initView registers the adapter with the wrapper,
 * wires pull-to-refresh and a scroll listener that asks for the next page at the list end, and
 * posts the first refresh. The loading flag allows one request at a time, and the handler clears
 * it and updates the bottom status, hasMore and the empty view. The adapter reads its items from
 * HomePageDataMgr under the same key "66", and PostALGDataUtil receives impression, swipe and
 * click records.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.util.PostALGDataUtil;

import app.home.request.NetworkToastHelper;
import app.net.callback.DensityUtil;

@SuppressWarnings("deprecation")
public class SevenVcallVideoListActivity extends PostALGBaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private VideoListDownloadWrapper downloadWrapper;

    private boolean hasMore = true;
    private SevenVcallVideoListAdapter adapter;
    private long lastRefreshTime;
    private TextView emptyView;
    /**
     * Turned into the string "66" for every HomePageDataMgr and wrapper call, which matches the
     * adapter's channelId, so both sides address the same stored list.
     */
    private int feedType = 66;
    private int scrollState;
    /**
     * Set when a request starts and cleared only when the handler receives message 101, so a pull,
     * a scroll to the end and onResume cannot start overlapping requests.
     */
    private boolean loading = false;
    private PostALGDataUtil postAlgDataUtil = new PostALGDataUtil();

    /**
     * Counts live instances of this screen across the process; onDestroy clears the shared list
     * only when the count drops to zero, so closing one of two open copies leaves the other's
     * items in place.
     */
    private static int instanceCount = 0;

    /**
     * Adds the current grid's impressions and swipe state to the given util; nothing is added
     * before initView has built the list and the adapter.
     */
    @Override
    public void onDataUtilReady(PostALGDataUtil postALGDataUtil) {
        if (recyclerView != null && adapter != null) {
            postALGDataUtil.addImpInfo2Post(recyclerView.getScrollState(),
                    recyclerView, adapter.getData(), "SevenVcallVideoListAct");
            postALGDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE,
                    "" + feedType, recyclerView.getScrollState(),
                    recyclerView, adapter.getData(),
                    101, (byte) 101, "SevenVcallVideoListAct", false, (short) -1);
        }
    }

    @Override
    public void initData2() {
        postParams = "SevenVcallVideoListAct";
    }

    /**
     * Starts one request unless one is already pending. A refresh first resets the stored position
     * for the feed to 1. The stored count for the feed is then read and sent with a page size of
     * 30, and the reply comes back as message 101 on messageHandler.
     */
    private void loadVideoList(final boolean isRefresh) {
        if (loading) {
            return;
        }

        loading = true;

        if (isRefresh) {
            HomePageDataMgr.getInstance().setPosition("" + feedType, 1);
        }
        int count = HomePageDataMgr.getInstance().getCountOf("" + feedType);
        downloadWrapper.queryNineVcallVideoList(1, messageHandler, isRefresh, count, 30, "" + feedType, 101, null);

        // Stamped when the request starts, not when it finishes; onResume measures its 30-second
        // window from here.
        lastRefreshTime = System.currentTimeMillis();
    }

    private void refresh() {
        loadVideoList(true);
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.gender_title);
        titleView.setText(R.string.multi_beam);
        recyclerView = (RecyclerView) findViewById(R.id.gender_video_recylerview);
        backButton = (ImageView) findViewById(R.id.gender_video_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must exist before it is registered with downloadWrapper below, and downloadWrapper must
        // already be built, which onCreate ensures.
        adapter = new SevenVcallVideoListAdapter(this);

        adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo data, Bitmap bitmap, int index) {
                LiveVideoPlayerFragment.startWatchVideoWithBytes(SevenVcallVideoListActivity.this, data, downloadWrapper, bitmap,
                        feedType,
                        -1, (byte) 101, (byte) 101);
                // After the player opens, the tap is recorded with the feed position derived from
                // the tapped index, the item's label and its live type.
                byte liveType = postAlgDataUtil.getLiveType(data, (byte) 0);
                postAlgDataUtil.addAndPostSwipeData("SevenVcallVideoListAct", 101, data.getVid(), data.getUserId(), PostALGDataUtil.getVideoPosition("" + feedType, index), (byte) 2, PostALGDataUtil.getLabelId(data), PostALGDataUtil.getLabelName(data), liveType, (byte) 2); //视频列表点击动作
            }
        });

        downloadWrapper.addAdapter("" + feedType, adapter);
        // Two columns; the adapter's span lookup gives type-1 items one column each and makes
        // every other row span both.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.gender_video_refresh);
        // The refresh switches exist only on MySwipeRefreshLayout; a plain SwipeRefreshLayout
        // keeps its defaults.
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refresh();
            }
        });

        // Posting runs the first load on a later pass of the main thread, after onCreate has
        // returned, with the spinner shown before the request starts.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refresh();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;
                // Load the next page once the last item is visible
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // For example, with 20 items the next page is requested only when position 19
                    // is visible. The adapter first shows bottom status 0, and the request is
                    // skipped while loading or when the last reply said there is no more data.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (!loading && hasMore) {
                            adapter.setBottomStatus(0);
                            adapter.notifyDataSetChanged();
                            loadVideoList(false);
                        }
                    }
                }

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleDataPost(true);
                } else {
                    scheduleDataPost(false);
                }
            }
        });

        emptyView = (TextView) findViewById(R.id.video_empty);
    }

    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A reply may arrive after the screen has closed; its views are then left untouched.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case 101:
                    refreshLayout.setRefreshing(false);
                    loading = false;
                    VideoListDownloadWrapper.MsgResultInfo msgResultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
                    // Result 1 sets bottom status 1 and takes hasMore from the reply. Any other
                    // result shows a network toast and sets status 2, leaving hasMore unchanged so
                    // a later scroll can retry.
                    if (msgResultInfo.result == 1) {
                        adapter.setBottomStatus(1);
                        hasMore = msgResultInfo.mHasMoreData;
                        adapter.notifyDataSetChanged();
                    } else {
                        NetworkToastHelper.showNetworkUnstable("SevenVcallVideoListAct");
                        adapter.setBottomStatus(2);
                        adapter.notifyDataSetChanged();
                    }

                    // Checked after either outcome, so a failed first load with no stored items
                    // shows the empty text.
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    scheduleDataPost(true);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        setContentView(R.layout.activity_ninevcall_videolist_2);

        // Created before initView, which registers the adapter with it.
        downloadWrapper = new VideoListDownloadWrapper();

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
        if (downloadWrapper != null) {
            // The stored list for "66" is cleared only when no adapter remains registered for that
            // key and this was the last open instance.
            downloadWrapper.removeAdapter(feedType + "", adapter);
            if (VideoListDownloadWrapper.getAdapters(feedType + "") == null) {
                if (adapter != null && instanceCount == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (messageHandler != null) {
            // Drops pending replies so none is handled after destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reload when the last request is older than 30 seconds
        long currTime = System.currentTimeMillis();
        // lastRefreshTime is still 0 on the first resume, whose load initView has already posted.
        // Later, a load started at time t is repeated on a resume after t + 30000 ms, but not on
        // one at t + 20000 ms.
        if (lastRefreshTime != 0 && currTime - lastRefreshTime > 30000L) {
            refreshLayout.setRefreshing(true);
            refresh();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
