/*
 * Shows a single-column, pull-to-refresh list of PK videos for channel 61. The list data lives in
 * HomePageDataMgr under the channel key, and the adapter reads it from there. The activity asks
 * VideoListDownloadWrapper for pages, and each reply comes back to handler2 as message 101. The
 * loading flag keeps at most one fetch in flight. hasMoreData and the scroll listener decide when
 * to load more. A static activeCount lets onDestroy clear the shared channel data only when the
 * last open instance closes.
 */
package com.app.game.rendabex.ui;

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
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.live.uicommon.R;
import app.home.request.NetworkToastHelper;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.util.PostALGDataUtil;
import app.chatroom.LiveStatistics;

public class PKVideoListActivity extends PostALGBaseActivity {

    public PKVideoListAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    public TextView emptyView;

    /**
     * Changed only by successful replies; once false, reaching the bottom no longer fetches.
     */
    public boolean hasMoreData = true;
    public int scrollState;
    /**
     * Used as the string key "61" for HomePageDataMgr and the wrapper; PKVideoListAdapter
     * hardcodes the same key, so the two must stay equal.
     */
    public int channelId = 61;
    /**
     * True from the start of fetchVideoList until message 101 is handled; fetchVideoList returns
     * early while it is set.
     */
    public boolean loading = false;
    public PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
    /**
     * Static and shared by all instances; it is raised in onCreate and lowered in onDestroy.
     */
    public static int activeCount = 0;
    public ImageView backButton;
    public TextView titleText;

    public VideoListDownloadWrapper downloadWrapper;

    /**
     * Set when a fetch starts, not when its reply arrives; it stays 0 until the first fetch, and
     * onResume relies on that.
     */
    public long lastRefreshTime;

    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that land after the activity is finishing or destroyed are ignored.
            if(PKVideoListActivity.this.isFinishing() || PKVideoListActivity.this.isDestroyed()){
                return;
            }
            // 101: result of queryPKVideoList
            if (msg.what == 101) {
                refreshLayout.setRefreshing(false);
                loading = false;
                VideoListDownloadWrapper.MsgResultInfo msgResultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
                // Bottom status is 1 after success, 2 after failure, and 0 while a load-more is
                // pending (set by the scroll listener).
                if (msgResultInfo.result == 1) {
                    adapter.setBottomStatus(1);
                    // On failure hasMoreData keeps its old value, so scrolling to the bottom again
                    // retries.
                    hasMoreData = msgResultInfo.mHasMoreData;
                    adapter.notifyDataSetChanged();
                } else {
                    NetworkToastHelper.showNetworkUnstable("PKVideoListActivity");
                    adapter.setBottomStatus(2);
                    adapter.notifyDataSetChanged();
                }
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // Same call the scroll listener makes on becoming idle, so data is posted for each
                // newly loaded page.
                scheduleDataPost(true);
            }
        }
    };

    @Override
    public void onDataUtilReady(PostALGDataUtil postALGDataUtil) {
        // Skips the post until initView has created both the list and its adapter.
        if (recyclerView != null && adapter != null) {
            postALGDataUtil.addImpInfo2Post(recyclerView.getScrollState(), recyclerView, adapter.getData(), "PKVideoListActivity");
            postALGDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, channelId + "", recyclerView.getScrollState(), recyclerView, adapter.getData(), 104, (byte) 104, "PKVideoListActivity", false, (short) -1);
        }
    }

    @Override
    public void initData2() {
        postParams = "PKVideoListActivity";
    }


    /**
     * A refresh resets the channel's position in HomePageDataMgr to 1 before reading the count.
     * The count, a page size of 30, the channel key and reply code 101 go to the wrapper, which
     * answers on handler2.
     */
    public final void fetchVideoList(boolean isRefesh) {
        if (loading) {
            return;
        }
        loading = true;
        if (isRefesh) {
            HomePageDataMgr.getInstance().setPosition(channelId + "", 1);
        }
        int count = HomePageDataMgr.getInstance().getCountOf(channelId + "");
        downloadWrapper.queryPKVideoList(1, handler2, isRefesh, count, 30, channelId + "", 101, null);
        lastRefreshTime = System.currentTimeMillis();
    }

    public final void refreshVideoList() {
        fetchVideoList(true);
    }

    /**
     * Needs downloadWrapper to exist already, because the adapter is registered with it here;
     * onCreate creates it first.
     */
    public final void initView() {
        titleText = findViewById(R.id.gender_title);
        titleText.setText(R.string.rendabex_host_dialog_title);
        recyclerView = findViewById(R.id.gender_video_recylerview);
        backButton = findViewById(R.id.gender_video_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new PKVideoListAdapter(this);
        adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo info, Bitmap bitmap, int mLabelId) {
                LiveVideoPlayerFragment.startVideoFromCard(PKVideoListActivity.this, info, downloadWrapper, bitmap, channelId, mLabelId, (byte) 104, (byte) 104);
                byte type = postALGDataUtil.getLiveType(info, (byte) 0);
                postALGDataUtil.addAndPostSwipeData("PKVideoListActivity", 104, info.getVid(), info.getUserId(), PostALGDataUtil.getVideoPosition(channelId + "", mLabelId),
                        (byte) 1, PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info), type, (byte) 2);
            }
        });
        // Registered under the channel key; onDestroy removes it with the same key.
        downloadWrapper.addAdapter(channelId + "", adapter);
        // One span gives one column; the scroll listener casts to GridLayoutManager, so the
        // manager must stay of that type.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.gender_video_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshVideoList();
            }
        });
        // Posted to the view's queue so it runs after the layout is attached, starting the first
        // load with the spinner showing.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshVideoList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    // Load-more triggers only when scrolling stops with the last item in view. For
                    // example, with 30 items and last visible position 29, it fires unless a fetch
                    // is running or no more data exists.
                    if (lastVisibleItem == totalItemCount - 1 && !loading && hasMoreData) {
                        //到达底部
                        adapter.setBottomStatus(0);
                        adapter.notifyDataSetChanged();
                        fetchVideoList(false);
                    }
                }
                // Posting is scheduled with true when the list comes to rest and with false while
                // it is moving.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    scheduleDataPost(true);
                }else{
                    scheduleDataPost(false);
                }
            }
        });
        emptyView = findViewById(R.id.video_empty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCount++;
        setContentView(R.layout.activity_pk_videolist_2);
        parseIntent();
        // Must come before initView, which registers the adapter with this wrapper.
        downloadWrapper = new VideoListDownloadWrapper();
        initView();
        LiveStatistics.reportPageShow(3, mPageFrom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount--;
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter(channelId + "", adapter);
            // Channel data in HomePageDataMgr is cleared only when no adapter remains registered
            // for the channel and no other instance of this activity is alive.
            if (VideoListDownloadWrapper.getAdapters(channelId + "") == null && adapter != null && activeCount == 0) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
        if(handler2 != null){
            // Drops pending fetch replies so none reach a destroyed activity.
            handler2.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        // reload when the last load is older than three minutes
        if (lastRefreshTime != 0 && currentTime - lastRefreshTime > 180000) {
            refreshLayout.setRefreshing(true);
            refreshVideoList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
