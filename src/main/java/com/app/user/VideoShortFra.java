/*
 * Shows short video feeds in a two-column staggered grid and pages them in through
 * VideoListDownloadWrapper, whose results come back as messages that reach handleUIChange and
 * onQueryShortVideoInfo. It also listens to ShortVideoGenerateManager, puts a local item at the
 * head of the "22" list for a video being generated, and updates that item's card with UploadState
 * payloads. The flags mbQuerying, mIsUploading and mIsGenVideoSuccess are shared between these
 * paths: the first stops overlapping queries, and the other two decide whether a head refresh
 * drops the local item. Seen ids, stay time and the feeds shown are sent as analytics when the
 * page is scrolled, refreshed, hidden or stopped. Manager listeners are added in onViewCreated and
 * removed in onDestroyView, while EventHub registration runs from onCreate to onDestroy.
 */
package com.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.VideoShortCard;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.VideoShortAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerData;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.dynamic.feed.detail.FeedActionSender;
import app.dynamic.feed.request.FeedListResult;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import app.home.request.ActivityHandler;
import app.live.request2.BannerListRequest;
import lib.event.bus.EventHub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoShortFra extends HomeTabBaseFragment {
    private static final String TAG = VideoShortFra.class.getName();
    /**
     * Page size used as requestCount for both head refreshes and load-more queries.
     */
    public static final int VIDEO_PAGE_COUNT = 20;
    // 列数为2
    public static final int LINE = 2;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private StaggeredGridLayoutManager layoutManager;

    private VideoShortAdapter mVideoShortAdapter;
    /**
     * Created when the fragment is constructed so that initView can hand the same wrapper to the
     * adapter; the adapter is then registered in it under key "22".
     */
    private VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();
    private TextView mNoResultTextView;

    /**
     * Set just before the banner request is sent and cleared in its callback; requestBanner
     * returns at once while it is true.
     */
    private boolean mbQueryingBanner;

    /**
     * Start of the current stay on the page, set in onResume and when the fragment becomes
     * visible; report_kewl_video_list subtracts it from the leaving time.
     */
    private long mCommingTime;
    private long mLeavingTime;
    /**
     * Incremented by every continueQuery call, so a value of 1 in onQueryShortVideoInfo marks the
     * result of the first query made by this instance.
     */
    private int mRefreshCount;
    /**
     * Set by continueQuery and used to measure how long the query took when its result arrives.
     */
    private long mBeginRefreshTime;
    /**
     * Id of the last clicked video, reported in the click variant of the kewl_video_list event.
     */
    private String mClickVideoId;

    /**
     * Receives MSG_QUERY_SHORT_VIDEO results from the wrapper; created in onCreate and cleared of
     * pending messages in onDestroy.
     */
    private Handler mHandler;

    /**
     * Static, so it is shared by all instances: a fragment hosted in the short video activity sets
     * it in onStart, and a fragment in the video list activity consumes it there by refreshing its
     * adapter.
     */
    private static boolean isNeedNotifyData;
    // 是否点击过视频
    private boolean isClickVideo;
    // 初始化后首次任务回调时保留已恢复的上传状态
    private boolean isInit;

    /**
     * Cover urls of the task being generated, taken in onTaskChanged and handed to the published
     * FeedBO in onTaskPublished, then cleared.
     */
    private List<String> mLocalUploadCovers;
    private String mLocalUploadCover;

    @Override
    public String getDescription() {
        return "home_short_video";
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    //用来判断activity重新恢复时独立的加载数据。
    @Override
    public void requestDataAfterRestore() {
        // On restore the fragment reloads through the same posted refresh used on first display.
        initData();
    }

    /**
     * 上报的点赞次数
     */
    public static int sLikeCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts live instances; onDestroy decrements it and clears the shared list data only when
        // it falls to zero.
        sSelfCount++;
        // Registration lets onEventMainThread(FeedBO) receive like changes; it is undone in
        // onDestroy.
        EventHub.getDefault().register(this);
        initHandler();
    }

    private void initHandler() {
        // Only MSG_QUERY_SHORT_VIDEO is acted on; messages with any other what value are ignored.
        mHandler = new ActivityHandler(act) {
            @Override
            public void handleMessage2(Message msg) {
                switch (msg.what) {
                    case MSG_QUERY_SHORT_VIDEO:
                        handleUIChange(msg);
                        break;
                }
            }
        };
    }

    private static int sSelfCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept, so initView runs once per fragment instance and a recreated
        // view reuses the same tree and adapter.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_short, container, false);
            initView();

        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both listeners are removed in onDestroyView, which keeps the manager from calling into a
        // fragment whose view is gone.
        ShortVideoGenerateManager.getInstance().addTaskCallback(videoTaskListener);
        ShortVideoGenerateManager.getInstance().addGenFileListener(onGenFileListener);
    }

    private void initData() {
        // Posting to the layout's queue runs setRefreshing and the query after the view is
        // attached, so the spinner can show before loading starts.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
    }

    /* 录制上传进度 */
    public class UploadState {
        /**
         * Payload given to notifyItemChanged for the local upload card; progress stays -1 when
         * only a status is passed.
         */
        public int progress = -1;
        public int status = 0;

        public UploadState(int status) {
            this.status = status;
        }

        public UploadState(int progress, int status) {
            this.progress = progress;
            this.status = status;
        }

        public int getProgress() {
            return progress;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
    // 判断合成是否成功
    private  boolean mIsGenVideoSuccess = true;
    /* 录制上传进度监听 */
    public ShortVideoGenerateManager.TaskCallback videoTaskListener = new ShortVideoGenerateManager.TaskCallback() {
        @Override
        public void onTaskProgress(final int progress) {
            // Every callback routes its view changes through runOnUiThread, whatever thread the
            // manager uses to call back.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Display modes used here are 1, 2, 4, 8 and 16; progress sets 2, and the same
                    // value goes into the UploadState payload.
                    mUploadStatus = 2;
                    mVideoShortAdapter.setDisplayMode(mUploadStatus);
                    // The raw progress goes to setFocusIndex, which initView also seeds with the
                    // manager's current progress.
                    mVideoShortAdapter.setFocusIndex(progress);
                    UploadState uploadState = new UploadState(progress, 2);
                    uploadState.setStatus(2);
                    // Finds the local item in the "22" list by type 1026; -1 means it is not in
                    // the list, and then no card is notified.
                    int index = HomePageDataMgr.getInstance().indexOfTypeHome("22", 1026);
                    if (index != -1) {
                        // Passing a payload asks the adapter for a partial rebind of that one card
                        // instead of a full bind.
                        mVideoShortAdapter.notifyItemChanged(index, uploadState);
                    }
                }
            });
        }

        @Override
        public void onTaskUploaded() {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUploadStatus = 4;
                    UploadState uploadState = new UploadState(mUploadStatus);
                    int index = HomePageDataMgr.getInstance().indexOfTypeHome("22", 1026);
                    if (index != -1) {
                        mVideoShortAdapter.notifyItemChanged(index, uploadState);
                    }
                }
            });
        }

        @Override
        public void onTaskPublished(FeedBO task) {
            // Cleared before the UI post, so a head refresh that arrives after publishing may
            // delete the local item in onQueryShortVideoInfo.
            mIsUploading = false; // 重置上传状态
            // The published feed gets the covers captured in onTaskChanged, so its card can show
            // them.
            task.setLocalCovers(mLocalUploadCovers);
            mLocalUploadCovers = null; // 重置封面
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUploadStatus = 8;
                    mVideoShortAdapter.setDisplayMode(mUploadStatus);
                    UploadState uploadState = new UploadState(mUploadStatus);
                    int index = HomePageDataMgr.getInstance().indexOfTypeHome("22", 1026);
                    if (index != -1) {
                        mVideoShortAdapter.notifyItemChanged(index, uploadState);
                    }
                    // Only the view at position 0 is checked; if it is not laid out or is not a
                    // VideoShortCardHolder, its loading layout is left as it is.
                    View view = layoutManager.findViewByPosition(0);
                    if (view != null && mRecyclerView.getChildViewHolder(view) instanceof VideoShortCard.VideoShortCardHolder) {
                        VideoShortCard.VideoShortCardHolder holder = (VideoShortCard.VideoShortCardHolder) mRecyclerView.getChildViewHolder(view);
                        if (holder != null) {
                            holder.loadingLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    // A full refresh follows the partial one, so every card rebinds with display
                    // mode 8.
                    mVideoShortAdapter.notifyDataSetChanged();
                    mNoResultTextView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onTaskStateChanged(int state) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Mode 16 is set on any state change, and the first card swaps its progress
                    // view for the upload failure layout.
                    mUploadStatus = 16;
                    mVideoShortAdapter.setDisplayMode(mUploadStatus);
                    UploadState uploadState = new UploadState(mUploadStatus);
                    int index = HomePageDataMgr.getInstance().indexOfTypeHome("22", 1026);
                    if (index != -1) {
                        mVideoShortAdapter.notifyItemChanged(index, uploadState);
                    }
                    View view = layoutManager.findViewByPosition(0);
                    if (view != null && mRecyclerView.getChildViewHolder(view) instanceof VideoShortCard.VideoShortCardHolder) {
                        VideoShortCard.VideoShortCardHolder holder = (VideoShortCard.VideoShortCardHolder) mRecyclerView.getChildViewHolder(view);
                        if (holder != null) {
                            holder.progressView.setVisibility(View.INVISIBLE);
                            holder.uploadFailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public void onTaskChanged(final ShortVideoGenerateManager.GenerateTask generateTask) {
            // Set even when the task has no upload bitmap, so a head refresh will not remove the
            // local item until onTaskPublished clears it.
            mIsUploading = true;
            final FeedBO localTask = new FeedBO();
            // Without an upload bitmap nothing is inserted and the UI is not touched.
            if (generateTask.getUploadBitmap() != null) {
                mLocalUploadCovers = generateTask.getUploadBitmap().urls;
                localTask.setLocalCovers(generateTask.getUploadBitmap().urls);
                localTask.setTitle(generateTask.getTitle());

                // A task whose state is 8, the state initView maps to display mode 8, does not
                // insert another local item.
                final boolean needAdd = generateTask.getState() != 8;
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (needAdd) {
                            HomePageDataMgr.getInstance().addFirstShortVideo(
                                    "22",
                                    localTask);
                        }

                        // initView sets isInit, so the first task callback after setup keeps the
                        // mode restored from the manager; for example state 6 restores mode 2, and
                        // only later callbacks reset it to 1.
                        if (!isInit)// 待发布
                        {
                            mUploadStatus = 1;
                        }
                        isInit = false;
                        mVideoShortAdapter.setDisplayMode(mUploadStatus);
                        mVideoShortAdapter.notifyDataSetChanged();
                        // The payload always carries status 1, even when the restored display mode
                        // was kept above.
                        UploadState uploadState = new UploadState(1);
                        int index = HomePageDataMgr.getInstance().indexOfTypeHome("22", 1026);
                        if (index != -1) {
                            mVideoShortAdapter.notifyItemChanged(index, uploadState);
                        }
                        mNoResultTextView.setVisibility(View.GONE);
                    }
                });

            }
        }
    };

    public ShortVideoGenerateManager.GenFileListener onGenFileListener = new ShortVideoGenerateManager.GenFileListener() {
        // A success sets the flag back to true, which lets the next head refresh delete the local
        // item; a failure clears it and blocks that deletion.
        @Override
        public void onGenSuccess(ShortVideoGenerateManager.GenerateTask task) {
                mIsGenVideoSuccess = true;
        }

        @Override
        public void onGenFailure(ShortVideoGenerateManager.GenerateTask task, int errCode, String msgString) {
            String.format("onFailure: onGenFileListener" );
            mIsGenVideoSuccess = false;
        }
    };


    private void initView() {
        // The custom layout type gets both its enabled flag and its refresh switch turned on; a
        // plain SwipeRefreshLayout is used as it is.
        mRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        if (mRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) mRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) mRefreshLayout).setRefreshEnable(true);
        }
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pullToRefresh();
                    }
                });
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mVideoShortAdapter = new VideoShortAdapter(act, mVideoListWrapper);
        mVideoShortAdapter.setPageShowListener(mPageShowListener);
        mVideoShortAdapter.setFocusIndex(ShortVideoGenerateManager.getInstance().getCurrentProgress());
        // Page info depends on the host: the short video activity uses the intent's start page
        // with source 12, the video list activity uses 5 and 5, and any other host reads both
        // values from intent extras, each defaulting to 0.
        if (isVideoShortActivity()) {
            mVideoShortAdapter.setPageInfo(
                    act.getIntent().getByteExtra("lm_view_start_page", (byte) 0),
                    (byte) 12);
        } else if (isVideoListActivity()) {
            mVideoShortAdapter.setPageInfo((byte) 5, (byte) 5);
        } else {
            mVideoShortAdapter.setPageInfo(
                    act.getIntent().getByteExtra("lm_view_start_page", (byte) 0),
                    act.getIntent().getByteExtra("lm_view_start_source", (byte) 0));
        }
        /* 录制上传，展示上传状态 */
        int status = ShortVideoGenerateManager.getInstance().getCurrentState();
        // Defaults to mode 1 for manager states not listed; state 0 has no break and falls into
        // case 5, so both give mode 16.
        mUploadStatus = 1;
        switch (status) {
            default:
                break;
            case 0:

            case 5:
                mUploadStatus = 16;
                break;
            case 6:
                mUploadStatus = 2;
                break;
            case 7:
                mUploadStatus = 4;
                break;
            case 8:
                mUploadStatus = 8;
                break;
        }
        String.format("initView uploadStatus %d", mUploadStatus);
        // Tells the first onTaskChanged call to keep the mode restored here.
        isInit = true;
        mVideoShortAdapter.setDisplayMode(mUploadStatus);
        /* 录制上传，展示上传状态 */
        mVideoShortAdapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo mVideoInfo, Bitmap bmp, int index) {
                // A click with no video info is ignored, and no id or swipe data is recorded.
                if (mVideoInfo == null) {
                    return;
                }
                // Remembered for the click report that onStop may send.
                mClickVideoId = mVideoInfo.getVid();
                mVideoInfo.setRecording(true);
                byte liveType = getmPostUtil().getLiveType(mVideoInfo, (byte) 0);
                // The position is computed by PostALGDataUtil from the list key and the adapter
                // index.
                getmPostUtil().addAndPostSwipeData("VideoShortFra", 7,
                        mVideoInfo.getVid(), mVideoInfo.getUserId(),
                        PostALGDataUtil.getVideoPosition("22", index), (byte) 2, (short) 0, "", liveType, (byte) 2);
            }
        });
        mVideoShortAdapter.setCardListener(new ItemActionListener() {
            @Override
            public void onItemEvent(byte eventType, Object object, int position) {
                // Any card event marks the page as clicked; onStop reports it once and resets the
                // flag.
                isClickVideo = true;
            }

            @Override
            public void onItemUpdated(int position, VideoListItem item) {

            }
        });
        // Registered under key "22"; onDestroy removes it and, if no adapter is left for that key,
        // may clear the data.
        mVideoListWrapper.addAdapter("22", mVideoShortAdapter);
        layoutManager =
                new StaggeredGridLayoutManager(LINE, StaggeredGridLayoutManager.VERTICAL);

        // GAP_HANDLING_NONE stops the manager from moving items between spans by itself; span
        // assignments are recomputed only near the top, in the scroll listener.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        // No item animator, so the frequent progress payload updates rebind cards without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mVideoShortAdapter);
        // Only in the short video activity does view setup start loading; in other hosts this
        // method does not query.
        if (isVideoShortActivity()) {
            initData();
        }
        mRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Kept for onStartPostALGData, which passes the last scroll state with
                        // impression and swipe data.
                        mScrollState = newState;
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // StaggeredGridLayoutManager fills one slot per span, so both arrays
                            // are sized to LINE.
                            int[] lastVisiblePositions = new int[LINE];
                            ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                                    .findLastVisibleItemPositions(lastVisiblePositions);
                            int itemCount = recyclerView.getLayoutManager().getItemCount();
                            int[] firstVisiblePositions = new int[LINE];
                            ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                                    .findFirstVisibleItemPositions(firstVisiblePositions);
                            // Only the first span's position is checked; a value of 0 or 1 counts
                            // as being back near the top.
                            if ((firstVisiblePositions[0] == 0)
                                    || (firstVisiblePositions[0] == 1)) {
                                // 回到顶部附近时重新计算跨列分配
                                layoutManager.invalidateSpanAssignments();
                            }
                            // Seen ids are reported only when scrolling stops, and setHandler2Post
                            // is switched on when idle and off during any other scroll state.
                            reportVisibleVideo();
                            setHandler2Post(true);
                        } else {
                            setHandler2Post(false);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Load more runs only when no query is in flight, more data is expected
                        // and LoaderMoreHelper decides the end of the list is close.
                        if (!mbQuerying && mHasMoreData
                                && LoaderMoreHelper.isTimeToLoadMore(mRecyclerView)) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Sets the bottom status to 0 and rebinds all items before the
                                    // next page is requested.
                                    mVideoShortAdapter.setBottomStatus(0);
                                    mVideoShortAdapter.notifyItemRangeChanged(0, mVideoShortAdapter.getItemCount());
                                    // startPos is the current item count of the "22" list, so with
                                    // 20 items the request asks for items 20 to 39.
                                    continueQuery(false, HomePageDataMgr.getInstance().getCountOf("22"), VIDEO_PAGE_COUNT);
                                }
                            };
                            // 布局计算中不能直接刷新，延后执行
                            if (mRecyclerView.isComputingLayout()) {
                                // RecyclerView forbids adapter notifications during a layout pass,
                                // so the work is posted to run after it.
                                mBaseHandler.post(runnable);
                            } else {
                                runnable.run();
                            }
                        }
                    }
                });
        mNoResultTextView = mRootView.findViewById(R.id.video_new_on_result);
    }

    private int mScrollState;

    private boolean isVideoShortActivity() {
        return AppState.getInstance().isVideoShortActivity(act);
    }

    private boolean isVideoListActivity() {
        return AppState.getInstance().isVideoListActivity(act);
    }


    public static final int MSG_QUERY_SHORT_VIDEO = 101;

    @Override
    public void handleUIChange(Message msg) {
        // Both direct handler messages and onDataProcessFinished end here, so a result is handled
        // the same way on either path.
        super.handleUIChange(msg);
        onQueryShortVideoInfo(msg);
    }

    private void onQueryShortVideoInfo(Message msg) {
        // Only messages carrying a MsgResultInfo are handled; anything else is ignored.
        if (msg != null && msg.obj != null && msg.obj instanceof VideoListDownloadWrapper.MsgResultInfo) {
            VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
            // Time since continueQuery started this query, reported as the event length.
            long costTime = System.currentTimeMillis() - mBeginRefreshTime;
            int videoCount = 0;
            if (resultInfo.object instanceof FeedListResult) {
                List<FeedBO> videoList = ((FeedListResult) resultInfo.object).feeds;
                if (videoList != null) {
                    videoCount = videoList.size();
                }
            }

            // types is 2 for a head refresh and 1 for load more, but any result that arrives while
            // mRefreshCount is 1 is reported as 3.
            int types = resultInfo.fromHead ? 2 : 1;
            if (mRefreshCount == 1) {
                types = 3;// 首次刷新
            }
            if (resultInfo.result == 1) {
                String.format(": misploading = %b genvideosuccess = %b", mIsUploading, mIsGenVideoSuccess);
                // 不在上传中且合成成功时
                if (!mIsUploading && mIsGenVideoSuccess) {
                    String.format(": fomhead = %b", resultInfo.fromHead);
                    if (resultInfo.fromHead) {
                        mIsGenVideoSuccess = !mIsGenVideoSuccess;
                        // 获取最新数据时删除本地插入的小视频
                        HomePageDataMgr.getInstance().deleteFirstShortVideo();
                        mVideoShortAdapter.notifyDataSetChanged();
                    }
                }
                // success is 1 for a result of 1 and 2 for anything else.
                report_kewl_video_listfresh(costTime, videoCount, 1, types);
            } else {
                report_kewl_video_listfresh(costTime, videoCount, 2, types);
            }

        }
    }

    private void report_kewl_video_listfresh(long duration, int number, int success, int types) {
        // Sends query duration, feed count, success code and refresh type as one client event.
        EventBuilder builder = new ClientEvent("kewl_video_listfresh");
        builder.putLong("length", duration);
        builder.putInt("number", number);
        builder.putInt("success", success);
        builder.putInt("types", types);
        builder.send();
    }

    public void startQuery() {
        LogHelper.d(TAG, "pullToRefresh mbQuerying = " + mbQuerying);
        // A refresh asked for while a query is in flight is dropped, not queued.
        if (mbQuerying) {
            return;
        }
        // A head refresh assumes more pages exist again and resets the "22" position to 1 before
        // querying.
        mHasMoreData = true;
        HomePageDataMgr.getInstance().setPosition("22", 1);
        // The head query passes the list's current count as startPos along with bFromHead true.
        continueQuery(true, HomePageDataMgr.getInstance().getCountOf("22"), VIDEO_PAGE_COUNT);
        // Unreported seen ids are flushed first, then the seen map is cleared, so items seen again
        // after the refresh can be reported anew.
        reportVisibleVideo();
        resetRecordMap();
    }

    public void continueQuery(boolean bFromHead, int startPos, int requestCount) {
        LogHelper.d(TAG, "pullToRefresh mbQuerying = " + mbQuerying + ", bFromHead = " + bFromHead);
        if (mbQuerying) {
            return;
        }
        // Set before the request goes out; this method does not clear it, so later calls return
        // early until it is reset.
        mbQuerying = true;
        mRefreshCount++;
        mBeginRefreshTime = System.currentTimeMillis();
        mVideoListWrapper.queryHomeShortVideo(
                mHandler, bFromHead, startPos, requestCount, mDataRequestCallback);
    }

    public void autoScrollWatchPosition(int index) {
        // Scrolls only while the activity is alive and the index falls within the adapter's item
        // count, so -1 from a failed lookup is ignored.
        if (isActivityAlive()) {
            if (index >= 0) {
                if (mRecyclerView != null) {
                    if (mRecyclerView.getAdapter() != null) {
                        if (index < mRecyclerView.getAdapter().getItemCount()) {
                            mRecyclerView.scrollToPosition(index);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the player returns OK, with request code 6 in the list activity or 700 in the
        // short video activity, the grid scrolls to the video the user last watched.
        super.onActivityResult(requestCode, resultCode, data);Intent intent = data;
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == 6 && isVideoListActivity()) ||
                    (requestCode == 700 && isVideoShortActivity())) {
                String vid = intent.getStringExtra("param_current_video_id");
                int index = HomePageDataMgr.getInstance().indexOfFeedInHome("22", vid);
                String.format(
                        "VideoShortFra :: onActivityResult() params: requestCode = [%s], resultCode = [%s], jumpPos = [%s]",
                        requestCode, resultCode, index);
                autoScrollWatchPosition(index);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A visit to the short video activity marks the shared data as changed, and the list
        // activity's fragment then refreshes its adapter once and clears the flag.
        if (isVideoShortActivity()) {
            isNeedNotifyData = true;
        }
        if (mVideoShortAdapter != null && isNeedNotifyData && isVideoListActivity()) {
            mVideoShortAdapter.notifyDataSetChanged();
            isNeedNotifyData = false;
        }
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil dataUtil) {
        // Impression and swipe data are added only after the view and adapter exist, using the
        // last scroll state.
        if (mRecyclerView != null && mVideoShortAdapter != null) {
            dataUtil.addImpInfo2Post(mScrollState, mRecyclerView, mVideoShortAdapter.getData(), "VideoShortFra");
            dataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "22", mScrollState,
                    mRecyclerView, mVideoShortAdapter.getData(), 7, (byte) 0,
                    "VideoShortFra", true, (short) -1);
        }
    }

    private void reportVisibleVideo() {
        if (mVideoShortAdapter != null) {
            // A value of 0 marks an id not yet reported; each one is joined into a comma list and
            // set to 1, so for {a:0, b:1, c:0} "a,c" is sent and b is skipped.
            LinkedHashMap<String, Integer> reportMap = mVideoShortAdapter.getSeenIds();
            Iterator it = reportMap.entrySet().iterator();
            StringBuilder builder = new StringBuilder();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) it.next();
                String key = entry.getKey();
                Integer value = entry.getValue();
                if (value == 0) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(key);
                    reportMap.put(key, value + 1);
                }
            }
            String ids = builder.toString();
            // Nothing is sent when no new ids were found.
            if (!TextUtils.isEmpty(ids)) {
                FeedActionSender.sendAction("", "", "", ids, "");
            }
        }
    }

    private void resetRecordMap() {
        if (mVideoShortAdapter != null) {
            mVideoShortAdapter.clearSeenIds();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stay time is reported only if this page is the one being shown when the fragment stops.
        if (isShowCurrPage()) {
            report_kewl_video_list(isClickVideo);
            isClickVideo = false;
        }
    }

    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        handleUIChange(msg);
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void setRefreshEnable(boolean enable) {
        // The enabled state is left alone while a refresh is running.
        if (mRefreshLayout != null) {
            if (!mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setEnabled(enable);
            }
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mVideoShortAdapter;
    }

    @Override
    public void handleEmptyViewShow() {
        // The empty text shows when there are no items, or when the only item is the type 1020
        // entry that the banner request may also remove.
        if (mVideoShortAdapter.getItemCount() == 0 ||
                (mVideoShortAdapter.getItemCount() == 1 && mVideoShortAdapter.getData().size() > 0 && mVideoShortAdapter.getData().get(0).type == 1020)) {
            mNoResultTextView.setVisibility(View.VISIBLE);
        } else {
            mNoResultTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBottomLoadingStatus(int status) {
        if (mVideoShortAdapter != null) {
            mVideoShortAdapter.setBottomStatus(status);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the short video activity the fragment is the whole screen, so it marks itself visible
        // and not hidden here.
        if (isVideoShortActivity()) {
            this.isVisibleToUser = true;
            this.isHomePageHidden = false;
        }
        if (isShowCurrPage()) {
            mCommingTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onViewCreated.
        ShortVideoGenerateManager.getInstance().removeTaskCallback(videoTaskListener);
        ShortVideoGenerateManager.getInstance().removeGenFileListener(onGenFileListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shared data is cleared only when no adapter is left under "22", this was the last live
        // instance and no instance state was saved.
        sSelfCount--;
        reportVisibleVideo();
        if (mVideoListWrapper != null) {
            mVideoListWrapper.removeAdapter("22", mVideoShortAdapter);
            if (VideoListDownloadWrapper.getAdapters("22") == null) {
                String.format("VideoShortFra :: onDestroy() params:  hashcode = %s sSelfCount = %s", hashCode(), sSelfCount);
                if (mVideoShortAdapter != null && sSelfCount == 0 && !hasSaveInstanceState) {
                    mVideoShortAdapter.clear();
                    mVideoShortAdapter.notifyDataSetChanged();
                }
            }
        }
        if (mHandler != null) {
            // Drops queued query results so none reach handleUIChange after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        EventHub.getDefault().unregister(this);
        BaseActivity.clearFrescoMemory();
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "VideoShortFra";
    }

    /**
     * Copies a like change to the matching feed in the "22" list; the like count changes only when
     * the liked state flips.
     */
    public void onEventMainThread(FeedBO object) {
        if (!isActivityAlive() || object == null) {
            return;
        }
        ArrayList<VideoListItem> mListData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "22");
        if (mListData != null && !mListData.isEmpty()) {
            for (int index = 0; index < mListData.size(); index++) {
                VideoListItem item = mListData.get(index);
                if (item != null && item.extra != null && item.extra instanceof FeedBO) {
                    FeedBO tmp = (FeedBO) item.extra;
                    if (TextUtils.equals(tmp.getFeedId(), object.getFeedId())) {
                        if (object.isLiked()) {
                            if (!tmp.isLiked()) {
                                tmp.setLiked(true);
                                tmp.setLikeCount(object.getLikeCount());
                            }
                        } else {
                            if (tmp.isLiked()) {
                                tmp.setLiked(false);
                                tmp.setLikeCount(object.getLikeCount());
                            }
                        }
                        // Rebinds all items and stops at the first matching feed; if the adapter
                        // is null, the loop keeps scanning.
                        if (mVideoShortAdapter != null) {
                            mVideoShortAdapter.notifyItemRangeChanged(0, mVideoShortAdapter.getItemCount());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMainTabDoubleClicked(boolean isForward) {
        // Ignored while a refresh is running; scrolls to the top only when isForward is set and
        // the list has items, then refreshes either way.
        if (mRecyclerView != null && mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0) {
                if (isForward) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
            mRefreshLayout.setRefreshing(true);
            pullToRefresh();
        }
    }

    @Override
    public void setHomePageHidden(boolean isHide) {
        // The stay report is sent only when hiding turns a page that was being shown into one that
        // is not.
        if (this.isHomePageHidden != isHide) {
            Boolean isShow = isShowCurrPage();
            this.isHomePageHidden = isHide;
            if (isShow && !isShowCurrPage()) {
                report_kewl_video_list(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The shown state is read before super changes the visibility flag, so the change from
        // shown to hidden can be detected.
        boolean isShow = isShowCurrPage();
        boolean changed = this.isVisibleToUser != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreate has run no timing starts and no report is sent.
        if (!hasOnCreated) {
            return;
        }
        if (isVisibleToUser) {
            mCommingTime = System.currentTimeMillis();
        }
        if (changed && isShow && !isShowCurrPage()) {
            report_kewl_video_list(false);
        }
    }

    private void report_kewl_video_list(boolean ifClickVideo) {
        // Stay time runs from mCommingTime to now, and the adapter's feed snapshot gives comma
        // joined ids and styles.
        mLeavingTime = System.currentTimeMillis();
        long duration = mLeavingTime - mCommingTime;
        Iterator<FeedBO> it = mVideoShortAdapter.snapshotFeeds().iterator();
        StringBuilder builder = new StringBuilder();
        StringBuilder styleBuilder = new StringBuilder();
        String ids;
        String style;
        while (it.hasNext()) {
            FeedBO mVideoInfo = it.next();
            builder.append(mVideoInfo.getVideoId());
            style = mVideoInfo.getFeedType().getValue();
            // Any feed that is not INS_VIDEO and uses the alternate style reports style "3" in
            // place of its feed type value.
            if (FeedBO.FeedType.INS_VIDEO != mVideoInfo.getFeedType() && mVideoInfo.isAlternateStyle()) {
                style = "3";
            }
            styleBuilder.append(style);
            if (it.hasNext()) {
                builder.append(",");
                styleBuilder.append(",");
            }
        }
        ids = builder.toString();
        style = styleBuilder.toString();
        FragmentActivity act = getActivity();
        // 所处短视频页面
        int source = 0;
        // source is 1 in the short video activity, 2 in the list activity, and 0 when detached or
        // in any other host.
        if (act == null) {
            source = 0;
        } else if (isVideoShortActivity()) {
            source = 1;
        } else if (isVideoListActivity()) {
            source = 2;
        }

        if (!TextUtils.isEmpty(ids)) {
            // A click adds a second event with the clicked id first; vtype is 2 when no id was
            // recorded and 1 otherwise.
            if (ifClickVideo) {
                EventBuilder builder1 = new ClientEvent("kewl_video_list");
                builder1.putString("videoid", mClickVideoId);
                builder1.putInt("action", 2);
                builder1.putLong("staytime", duration);
                builder1.putInt("vtype", TextUtils.isEmpty(mClickVideoId) ? 2 : 1);
                builder1.putInt("likecount", sLikeCount);
                builder1.putString("types", style);
                builder1.putInt("source", source);
                builder1.send();
            }
            EventBuilder event = new ClientEvent("kewl_video_list");
            event.putString("videoid", ids);
            event.putInt("action", 1);
            event.putLong("staytime", duration);
            event.putInt("vtype", 1);
            event.putInt("likecount", sLikeCount);
            event.putString("types", style);
            event.putInt("source", source);
            event.send();
        }
        // The like count and recorded feeds are reset even when no event was sent, so each report
        // covers only the latest stay.
        sLikeCount = 0;
        if (mVideoShortAdapter != null) {
            mVideoShortAdapter.clearFeeds();
        }
    }

    private void pullToRefresh() {
        LogHelper.d(TAG, "pullToRefresh");
        // Banners are requested only in the short video activity, alongside the head query.
        onNetRequestStart();
        startQuery();
        if (isVideoShortActivity()) {
            requestBanner();
        }
    }

    private void requestBanner() {
        if (mbQueryingBanner) {
            return;
        }
        BannerListRequest request = new BannerListRequest(1, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object object) {
                // Cleared on the callback's thread before the UI work is posted, so a new banner
                // request can start right away.
                mbQueryingBanner = false;
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Only a code of 1 with BannerData changes the list: non-empty data sets
                        // the banner, and empty data removes the 1020 entry.
                        if (code == 1 && object != null) {
                            if (object instanceof BannerData) {
                                BannerData bannerData = (BannerData) object;
                                if (bannerData.data != null && !bannerData.data.isEmpty()) {
                                    HomePageDataMgr.getInstance().setBannerData("22", bannerData);
                                } else {
                                    HomePageDataMgr.getInstance().removeEntry1020("22");
                                }
                                mVideoShortAdapter.notifyItemRangeChanged(0, mVideoShortAdapter.getItemCount());
                                RecyclerViewBanner.reportBannerEvent(1, 1, "");
                            }
                        }
                    }
                });
            }
        });
        // Set after the request is built and before it is sent, so callers that re-enter in
        // between are turned away.
        mbQueryingBanner = true;
        HttpManager.getInstance().send(request);
    }

    // 上传状态
    private int mUploadStatus;

    /**
     * True from onTaskChanged until onTaskPublished; while it is set, head refreshes keep the
     * local item.
     */
    private boolean mIsUploading;
}
