/*
 * Shows a two-column, pull-to-refresh grid of videos for the gender value passed in the launching
 * intent, with a banner row fetched separately. onCreate reads the intent, creates the download
 * wrapper and then calls initView, which wires the adapter, scroll listener and refresh layout
 * before posting the first refresh. refresh starts a video query, whose result comes back to
 * messageHandler as message 101, and a banner request, whose callback hops to mBaseHandler before
 * touching the adapter. The loadingMore and bannerLoading flags keep at most one request of each
 * kind in flight, and finished loads or idle scrolling schedule posting of impression and swipe
 * data.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.homepage.adapter.GenderVideoListAdapter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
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

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.request2.BannerListRequest;
import app.home.request.NetworkToastHelper;
import app.search.log.SearchLogger;

/**
 * Grid of videos for one gender (25 selects the male list, anything else the female list).
 */
public class GenderVideoListActivity extends PostALGBaseActivity {
    /**
     * Static, so it counts every live instance in the process: raised in onCreate and lowered in
     * onDestroy, which clears the adapter only once this reaches 0.
     */
    public static int liveInstanceCount;

    public RecyclerView recyclerView;
    public ImageView backView;
    public GenderVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView titleView;
    public VideoListDownloadWrapper downloadWrapper;
    public TextView emptyView;
    /**
     * Latest RecyclerView scroll state, handed to the data util so posted impression and swipe
     * data reflect whether the list was moving.
     */
    public int scrollState;
    public byte startPage;
    public byte listType;
    /**
     * Starts true so the first scroll to the end can ask for more; each successful result
     * overwrites it with the result's more-data flag.
     */
    public boolean hasMore = true;
    public int gender = 1;
    /**
     * Guard set by loadVideoList and cleared only when message 101 arrives, on success or failure;
     * if no result ever arrived, no further loads would start.
     */
    public boolean loadingMore = false;
    public boolean bannerLoading = false;
    /**
     * Initialized at construction so onStop always has a start time to subtract from.
     */
    public long resumeTime = System.currentTimeMillis();

    public Handler messageHandler;

    public GenderVideoListActivity() {
        // Built with no Looper argument, so it is bound to the looper of the thread that
        // constructs the activity, and handleMessage runs there.
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Results that arrive after finish or destroy are dropped, so views of a closing
                // screen are not touched.
                if (!GenderVideoListActivity.this.isFinishing()) {
                    if (!GenderVideoListActivity.this.isDestroyed()) {
                        if (msg.what == 101) {
                            GenderVideoListActivity.this.refreshLayout.setRefreshing(false);
                            GenderVideoListActivity.this.loadingMore = false;
                            // For message 101 the payload must be a MsgResultInfo; any other
                            // object type here would throw a ClassCastException.
                            VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
                            // Only result 1 counts as success: it sets bottom status 1, updates
                            // hasMore and schedules a data post; any other value shows the network
                            // toast and sets bottom status 2.
                            if (resultInfo.result == 1) {
                                GenderVideoListActivity.this.adapter.setBottomStatus(1);
                                GenderVideoListActivity.this.hasMore = resultInfo.mHasMoreData;
                                GenderVideoListActivity.this.adapter.notifyDataSetChanged();
                                GenderVideoListActivity.this.scheduleDataPost(true);
                            } else {
                                NetworkToastHelper.showNetworkUnstable("GenderVideoListActivity");
                                GenderVideoListActivity.this.adapter.setBottomStatus(2);
                                GenderVideoListActivity.this.adapter.notifyDataSetChanged();
                            }
                            // Empty when nothing is listed or the only item is the banner (type 1020)
                            if (GenderVideoListActivity.this.adapter.getItemCount() == 0 ? true : (GenderVideoListActivity.this.adapter.getItemCount() != 1 || GenderVideoListActivity.this.adapter.getData().size() <= 0 || GenderVideoListActivity.this.adapter.getData().get(0).type != 1020) ? false : true) {
                                // Example: a count of 1 whose first data item has type 1020 shows
                                // the empty view; a count of 1 with another type, or a count of 2
                                // or more, hides it.
                                GenderVideoListActivity.this.emptyView.setVisibility(View.VISIBLE);
                            } else {
                                GenderVideoListActivity.this.emptyView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * The parameter named pageFrom is stored under the start-page extra; unlike
     * startWithBaseIntent, this path does not use BaseActivity.getBaseIntent.
     */
    public static void start(Context context, int gender, byte pageFrom) {
        Intent intent = new Intent();
        intent.setClass(context, GenderVideoListActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("lm_view_start_page", pageFrom);
        if (!(context instanceof Activity)) {
            // The new-task flag is required when starting an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * The int pageFrom is cast to byte, so values outside -128..127 wrap; no new-task flag is
     * added here, unlike in start.
     */
    public static void startWithBaseIntent(Context context, int gender, int pageFrom, byte startPage) {
        Intent intent = BaseActivity.getBaseIntent(context, GenderVideoListActivity.class, (byte) pageFrom);
        intent.putExtra("gender", gender);
        intent.putExtra("lm_view_start_page", startPage);
        context.startActivity(intent);
    }
    @Override
    public void onDataUtilReady(PostALGDataUtil dataUtil) {
        if (!(this.recyclerView == null || this.adapter == null)) {
            dataUtil.addImpInfo2Post(this.scrollState, this.recyclerView, this.adapter.getData(), "GenderVideoListActivity");
            int curDataType = this.gender == 25 ? 5 : 6;
            // The key is the gender as text, for example 25 gives "25", the same key used with
            // HomePageDataMgr and the download wrapper.
            dataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, new StringBuilder(String.valueOf(this.gender)).toString(), this.scrollState, this.recyclerView, this.adapter.getData(), curDataType, (byte) 0, "GenderVideoListActivity", true, (short) -1);
        }
    }

    @Override
    public void initData2() {
        this.postParams = "GenderVideoActivity";
    }

    /**
     * A call made while a load is running is dropped, not queued; each page asks for 30 items
     * starting from the count HomePageDataMgr holds for this gender key.
     */
    public final void loadVideoList(boolean isResetData) {
        if (!this.loadingMore) {
            this.loadingMore = true;
            if (isResetData) {
                // On a reset the position for the key is set to 1 before the count is read, so a
                // refresh starts from whatever count the manager reports after that reset.
                HomePageDataMgr.getInstance().setPosition(new StringBuilder(String.valueOf(this.gender)).toString(), 1);
            }
            int pos = HomePageDataMgr.getInstance().getCountOf(new StringBuilder(String.valueOf(this.gender)).toString());
            // Gender 25 uses the boy query, which takes no page-from value or key; every other
            // gender passes mPageFrom and the gender key.
            if (this.gender == 25) {
                this.downloadWrapper.queryBoyVideoList(this.messageHandler, isResetData, pos, 30);
            } else {
                this.downloadWrapper.queryGirlVideoList(this.messageHandler, isResetData, pos, 30, this.mPageFrom, new StringBuilder(String.valueOf(this.gender)).toString());
            }
        }
    }

    /**
     * The flag is cleared at the top of onResult, on the callback's thread and before the UI post,
     * so a failed request still allows the next refresh to retry.
     */
    public final void loadBanner() {
        if (!this.bannerLoading) {
            this.bannerLoading = true;
            final int modType = this.gender == 25 ? 5 : 6;
            HttpManager.getInstance().send(new BannerListRequest(modType, new ResultCallback() {
                @Override
                public void onResult(final int resultCode, final Object results) {
                    GenderVideoListActivity.this.bannerLoading = false;
                    GenderVideoListActivity.this.mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!GenderVideoListActivity.this.isFinishing() && !GenderVideoListActivity.this.isDestroyed()) {
                                // Only result code 1 with a BannerData payload changes the list;
                                // any other outcome leaves the current banner entry untouched.
                                if (resultCode == 1 && results != null && (results instanceof BannerData)) {
                                    BannerData bannerData = (BannerData) results;
                                    // A null or empty banner list removes the type 1020 entry for
                                    // this gender, so an old banner does not stay on screen;
                                    // otherwise the new data replaces it.
                                    if (bannerData.data == null || bannerData.data.isEmpty()) {
                                        HomePageDataMgr.getInstance().removeEntry1020(String.valueOf(GenderVideoListActivity.this.gender));
                                    } else {
                                        HomePageDataMgr.getInstance().setBannerData(String.valueOf(GenderVideoListActivity.this.gender), bannerData);
                                    }
                                    GenderVideoListActivity.this.adapter.notifyDataSetChanged();
                                    if (GenderVideoListActivity.this.gender == 25) {
                                        RecyclerViewBanner.reportBannerEvent(5, 1, "");
                                    } else {
                                        RecyclerViewBanner.reportBannerEvent(6, 1, "");
                                    }
                                }
                            }
                        }
                    });
                }
            }));
        }
    }

    /**
     * Both requests are guarded separately: a pull during a running load-more drops the video
     * reload but may still fetch the banner, and the spinner then stops when the running load
     * returns 101.
     */
    public final void refresh() {
        loadVideoList(true);
        loadBanner();
    }

    /**
     * Needs gender and downloadWrapper already set, as onCreate does, since the title, adapter and
     * its registration key all depend on them.
     */
    public final void initView() {
        this.titleView = (TextView) findViewById(R.id.gender_title);
        this.titleView.setText(getString(this.gender == 25 ? R.string.male_gender_title : R.string.female_gender_title));
        this.recyclerView = (RecyclerView) findViewById(R.id.gender_video_recylerview);
        this.backView = (ImageView) findViewById(R.id.gender_video_back);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenderVideoListActivity.this.finish();
            }
        });
        this.adapter = new GenderVideoListAdapter(this, this.gender);
        this.adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo info, Bitmap bitmap, int position) {
                // The player is launched even when info is null; only the swipe record and search
                // report below need info.
                LiveVideoPlayerFragment.launchPlayer(GenderVideoListActivity.this, info, GenderVideoListActivity.this.downloadWrapper, bitmap, GenderVideoListActivity.this.listType, -1);
                if (info != null) {
                    int curDataType = GenderVideoListActivity.this.gender == 25 ? 5 : 6;
                    byte liveType = GenderVideoListActivity.this.getDataUtil().getLiveType(info, (byte) 0);
                    GenderVideoListActivity.this.getDataUtil().addAndPostSwipeData("GenderVideoListActivity", curDataType, info.getVid(), info.getUserId(), PostALGDataUtil.getVideoPosition(new StringBuilder(String.valueOf(GenderVideoListActivity.this.gender)).toString(), position), (byte) 2, PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info), liveType, (byte) 2);
                    // Search source is reported only for page-from 1 and only when both video id
                    // and user id are non-empty.
                    if (GenderVideoListActivity.this.mPageFrom == 1 && !TextUtils.isEmpty(info.getVid()) && !TextUtils.isEmpty(info.getUserId())) {
                        SearchLogger.reportSearchSource(2, "4", info.getVid(), info.getUserId());
                    }
                }
            }
        });
        // Registers the adapter under the gender key; onDestroy removes it with the same key.
        this.downloadWrapper.addAdapter(new StringBuilder(String.valueOf(this.gender)).toString(), this.adapter);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.setItemAnimator(null);
        // Spacing comes from an SDK value in dp converted to pixels; the column count of 2 matches
        // the grid layout manager.
        this.recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.gender_video_refresh);
        // Only the custom subclass needs both enable calls; a plain SwipeRefreshLayout is used as
        // found.
        if (this.refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) this.refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) this.refreshLayout).setRefreshEnable(true);
        }
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GenderVideoListActivity.this.refresh();
            }
        });
        // Posting defers the first refresh until after initView returns, so emptyView is already
        // assigned when a result arrives.
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                GenderVideoListActivity.this.refreshLayout.setRefreshing(true);
                GenderVideoListActivity.this.refresh();
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                GenderVideoListActivity.this.scrollState = newState;
                // Data is posted only once scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GenderVideoListActivity.this.scheduleDataPost(true);
                } else {
                    GenderVideoListActivity.this.scheduleDataPost(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Loads the next page only when no load is running, more data was reported and the
                // helper says the list is near its end; bottom status 0 is shown before the
                // request starts.
                if (!GenderVideoListActivity.this.loadingMore && GenderVideoListActivity.this.hasMore && LoaderMoreHelper.isTimeToLoadMore(GenderVideoListActivity.this.recyclerView)) {
                    GenderVideoListActivity.this.adapter.setBottomStatus(0);
                    GenderVideoListActivity.this.adapter.notifyDataSetChanged();
                    GenderVideoListActivity.this.loadVideoList(false);
                }
            }
        });
        this.emptyView = (TextView) findViewById(R.id.video_empty);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveInstanceCount++;
        setContentView(R.layout.activity_gender_videolist_2);
        // Runs before any field below is read from the intent.
        parseIntent();
        this.downloadWrapper = new VideoListDownloadWrapperImpl();
        // getExtras must be non-null here; a missing gender key yields 0, which takes the non-25
        // branch.
        this.gender = getIntent().getExtras().getInt("gender");
        if (this.gender == 25) {
            // The list type chosen here is passed to the player on every item click.
            this.listType = (byte) 16;
        } else {
            this.listType = (byte) 14;
        }
        this.startPage = getIntent().getByteExtra("lm_view_start_page", (byte) 0);
        initView();
        // Search source entry is reported once per creation, and only for page-from 1.
        if (this.mPageFrom == 1) {
            SearchLogger.reportSearchSource(1, "4", "", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        liveInstanceCount--;
        if (this.downloadWrapper != null) {
            // Unregisters this adapter first, so the check below sees only adapters of other
            // instances with the same gender.
            this.downloadWrapper.removeAdapter(new StringBuilder(String.valueOf(this.gender)).toString(), this.adapter);
            if (VideoListDownloadWrapper.getAdapters(new StringBuilder(String.valueOf(this.gender)).toString()) == null) {
                String.format("GenderVideoListActivity :: onDestroy() params:  hashcode = %d sSelfCount = %d", new Object[]{Integer.valueOf(hashCode()), Integer.valueOf(liveInstanceCount)});
                // The adapter is cleared only when no adapters remain for the gender and no
                // instance is left alive; otherwise the data stays.
                if (!(this.adapter == null || liveInstanceCount != 0)) {
                    this.adapter.clear();
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
        if (this.messageHandler != null) {
            // Drops any pending 101 result, so the handler cannot run against this destroyed
            // instance.
            this.messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume time is recorded only for page-from 1, the same case onStop reports.
        if (this.mPageFrom == 1) {
            this.resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mPageFrom == 1) {
            long lm_end_timestamp = System.currentTimeMillis();
            // Example: stopping 4500 ms after resume reports 4500; a zero or negative difference,
            // as after a clock change, is not reported.
            long duration = lm_end_timestamp - this.resumeTime;
            if (duration > 0) {
                SearchLogger.reportSearchTime(5, duration);
            }
        }
    }
}
