/*
 * Shows a two-column grid of talent videos kept under list key "27", with pull-to-refresh,
 * load-more on scroll and a banner row. Pages are fetched through a VideoListDownloadWrapper that
 * is handed handler3 and answers it with message 101, while the banner comes from a
 * BannerListRequest whose result is stored in HomePageDataMgr under the same key. The loading,
 * bannerLoading and pendingRefresh flags keep at most one list request and one banner request in
 * flight. The scroll state and finished loads drive scheduleDataPost, and onDataUtilReady adds
 * impression and swipe records for the current grid.
 */
package com.app.homepage.view.card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.app.common.http.HttpManager;
import com.app.homepage.adapter.TalentVideoListAdapter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

import app.home.request.NetworkToastHelper;
import app.live.request2.BannerListRequest;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;

public class TalentVideoListActivity extends PostALGBaseActivity {

    public String pageTag;
    /**
     * Last state reported by onScrollStateChanged, passed to the data util in onDataUtilReady.
     */
    public int scrollState;
    /**
     * Read from the "lm_view_start_page" extra in onCreate, defaulting to 0, and passed on to the
     * video player.
     */
    public byte startPage;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public TalentVideoListAdapter adapter;
    public VideoListDownloadWrapper downloadWrapper;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Taken from each successful result; scrolling asks for more only while it is true.
     */
    public boolean hasMore = true;
    public boolean loading = false;
    /**
     * Blocks a second banner request, and is cleared in the callback before the UI work is posted.
     */
    public boolean bannerLoading = false;
    private boolean pendingRefresh = false;

    public TextView emptyView;

    /**
     * Created with no looper argument, so it is bound to the thread that constructs the activity;
     * only what == 101 is acted on.
     */
    public Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 101) {
                loading = false;
                // A refresh asked for while this request ran is sent now, and the spinner keeps
                // turning until its result arrives.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    requestVideoList(true);
                    return;
                }
                // Reached only when no refresh is queued, so the spinner stops on the result that
                // is actually shown.
                swipeRefreshLayout.setRefreshing(false);
                VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
                // Result 1 is handled as success: hasMore is updated and data posting is
                // scheduled. Any other result shows a network toast and sets bottom status 2,
                // while hasMore keeps its old value.
                if (info.result == 1) {
                    adapter.setBottomStatus(1);
                    hasMore = info.mHasMoreData;
                    adapter.notifyDataSetChanged();
                    scheduleDataPost(true);
                } else {
                    NetworkToastHelper.showNetworkUnstable("TalentVideoListActivity");
                    adapter.setBottomStatus(2);
                    adapter.notifyDataSetChanged();
                }

                // Show the empty view when there is nothing, or only the banner entry (type 1020)
                if (adapter.getItemCount() == 0 || (adapter.getItemCount() == 1
                        && adapter.getData().size() > 0 && adapter.getData().get(0).type == 1020)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Contexts that are not activities need FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(Context context, byte startPage) {
        Intent intent = new Intent();
        intent.setClass(context, TalentVideoListActivity.class);
        intent.putExtra("lm_view_start_page", startPage);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDataUtilReady(PostALGDataUtil dataUtil) {
        // Returns early while initView has not yet built the grid and adapter.
        if (recyclerView == null || adapter == null) {
            return;
        }
        dataUtil.addImpInfo2Post(scrollState, recyclerView, adapter.getData(), "TalentVideoListActivity");
        // Swipe records use list key "27" and the live scroll state, so records taken mid-scroll
        // carry a non-idle state.
        dataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "27", scrollState, recyclerView, adapter.getData(),
                12, (byte) 0, "TalentVideoListActivity", true, (short) -1);
    }

    @Override
    public void initData2() {
        pageTag = "TalentVideoListActivity";
    }

    public final void requestVideoList(boolean isRefresh) {
        // At most one list request runs at a time. The flag is cleared only when handler3 receives
        // message 101; a refresh asked for meanwhile is kept and sent then.
        if (loading) {
            if (isRefresh) {
                pendingRefresh = true;
            }
            return;
        }
        loading = true;

        // A refresh resets the stored position for "27" to 1 before the count is read, so the
        // query starts again from the top.
        if (isRefresh) {
            HomePageDataMgr.getInstance().setPosition("27", 1);
        }
        int cnt = HomePageDataMgr.getInstance().getCountOf("27");
        // The wrapper is given handler3; the loading flag stays set until message 101 arrives
        // there.
        downloadWrapper.queryTalentVideoList(handler3, isRefresh, cnt, 30);
    }

    /**
     * Unlike the list, a repeated banner request is dropped rather than queued.
     */
    public final void requestBanner() {
        if (bannerLoading) {
            return;
        }

        bannerLoading = true;
        BannerListRequest bannerRequest = new BannerListRequest(4, new ResultCallback() {
            @Override
            public void onResult(int resultCode, final Object parsedData) {
                bannerLoading = false;
                // The result is applied through mBaseHandler and skipped if the activity is
                // finishing or already destroyed by then.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // A failed or unexpected result leaves the stored banner untouched and
                        // reports no event.
                        if (resultCode != 1 || parsedData == null
                                || !(parsedData instanceof BannerData)) {
                            return;
                        }

                        BannerData data = (BannerData) parsedData;
                        // An empty banner list removes the 1020 entry for "27"; otherwise the new
                        // data replaces it. Both paths redraw and report the banner event.
                        if (data.data == null || data.data.isEmpty()) {
                            HomePageDataMgr.getInstance().removeEntry1020("27");
                        } else {
                            HomePageDataMgr.getInstance().setBannerData("27", data);
                        }


                        adapter.notifyDataSetChanged();
                        RecyclerViewBanner.reportBannerEvent(4, 1, "");
                    }
                });
            }
        });
        HttpManager.getInstance().send(bannerRequest);
    }

    /**
     * Both requests go out together. The swipe spinner is stopped only by the list reply in
     * handler3.
     */
    public final void refreshData() {
        requestVideoList(true);
        requestBanner();
    }

    public final void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.talent_video_recylerview);
        backButton = (ImageView) findViewById(R.id.talent_video_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is built with 27, the same key used as the string "27" for the download
        // wrapper and data manager.
        adapter = new TalentVideoListAdapter(this, 27);
        adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(final VideoDataInfo videoInfo, final Bitmap bmp, final int position) {
                // The player is opened first. A swipe record is then posted only for a non-null
                // video, with its grid position mapped through getVideoPosition for list "27".
                LiveVideoPlayerFragment.startWatchVideoWithBytes(TalentVideoListActivity.this, videoInfo,
                        downloadWrapper, bmp, 27, -1, startPage, (byte) 15);
                if (videoInfo != null) {
                    byte contentType = getDataUtil().getLiveType(videoInfo, (byte) 0);
                    getDataUtil().addAndPostSwipeData("TalentVideoListActivity", 12,
                            videoInfo.getVid(), videoInfo.getUserId(),
                            PostALGDataUtil.getVideoPosition("27", position),
                            (byte) 2, PostALGDataUtil.getLabelId(videoInfo),
                            PostALGDataUtil.getLabelName(videoInfo), contentType, (byte) 2);
                }
            }
        });

        // This registration is undone in onDestroy, which then clears the adapter if no adapters
        // remain under "27".
        downloadWrapper.addAdapter("27", adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // With no item animator, the frequent notifyDataSetChanged calls redraw the grid without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.talent_video_refresh);
        // Refreshing is switched on explicitly only when the layout is a MySwipeRefreshLayout.
        if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) swipeRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Posted so it runs once the layout is attached. Setting refreshing in code does not fire
        // onRefresh, so the first load calls refreshData directly.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                refreshData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Data is posted when scrolling settles, and posting is held back while the grid
                // moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleDataPost(true);
                } else {
                    scheduleDataPost(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more runs only when no request is in flight and the last result reported
                // more data. The footer is set to status 0 before the request is sent.
                if (!loading && hasMore && LoaderMoreHelper.isTimeToLoadMore(TalentVideoListActivity.this.recyclerView)) {
                    adapter.setBottomStatus(0);
                    adapter.notifyDataSetChanged();
                    requestVideoList(false);
                }
            }
        });

        emptyView = (TextView) findViewById(R.id.video_empty);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is null only if this arrives before initView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_video_2);
        // Must be created before initView, which registers the adapter with it and uses it in item
        // clicks.
        downloadWrapper = new VideoListDownloadWrapperImpl();
        startPage = getIntent().getByteExtra("lm_view_start_page", (byte) 0);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("27", adapter);
            // The adapter's data is cleared only when no other adapter is still registered under
            // "27".
            if (VideoListDownloadWrapper.getAdapters("27") == null) {
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        if (handler3 != null) {
            // Drops any queued 101 reply so handleMessage never touches views after destruction.
            handler3.removeCallbacksAndMessages(null);
        }
    }

}
