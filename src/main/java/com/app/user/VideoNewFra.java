/*
 * Shows a three-column grid of new videos as a home tab page, with pull-to-refresh, paging on
 * scroll, a banner row and reloads when the gender filter changes. Every refresh path goes through
 * pullToRefresh, which calls startQuery and requestBanner. Queries go through mVideoListWrapper
 * under the key "9" (mVideoType), and results return through mMainHandler or onDataProcessFinished
 * into handleUIChange. The inherited flags mbQuerying and mHasMoreData gate overlapping and
 * surplus requests. A refresh asked for while one is running is not dropped: isHaveLastGender
 * records it, and handleUIChange starts it once the running query succeeds.
 */
package com.app.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.VideoNewAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;
import com.app.view.CommonEmptyLayout;
import com.app.widget.banner.RecyclerViewBanner;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerData;

import app.gate.GateManager;
import app.live.gender.LiveGenderHelper;
import app.live.gender.TextHolder;
import app.live.gender.map.GenderMapSetter;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.request2.BannerListRequest;
import app.live.share.model.ShareMarker;
import de.greenrobot.event.EventBus;

public class VideoNewFra extends HomeTabBaseFragment {



    public static final String TAG = "VideoNewFra";
    /**
     * Page size for each request, used both for the first page and for each scroll-triggered page.
     */
    public static final int VIDEO_PAGE_COUNT = 30;
    /**
     * Span count of the GridLayoutManager, so each row holds three items.
     */
    public static final int LINE = 3;
    public static final int MSG_QUERY_NEW_VIDEO_PAGE = 101;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private VideoNewAdapter mVideoNewAdapter;
    /**
     * Assigned 9 in initView; its string form is the data key used with HomePageDataMgr and the
     * wrapper, and it matches the literal "9" used for the banner and click positions.
     */
    private int mVideoType;

    private VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();
    /**
     * Set when a banner request is sent and cleared in its callback, so repeated refreshes send at
     * most one banner request at a time.
     */
    private boolean mbQueryingBanner = false;
    /**
     * Last RecyclerView scroll state, passed to the impression and swipe reporting in
     * onStartPostALGData.
     */
    private int mScrollState;
    /**
     * Set from outside through setIsRefreshGender; it makes onResume reload, and handleUIChange
     * clears it after a successful load.
     */
    private boolean isRefreshGender = false;
    /**
     * Marks a reload that was asked for while a refresh was running; handleUIChange starts it
     * after the current query succeeds.
     */
    private boolean isHaveLastGender = false;
    private CommonEmptyLayout mEmptyLayout;
    private GenderMapSetter mHomeRefreshStateCallBack;

    /**
     * Bound to the looper of the thread that creates the fragment and passed to queryNewVideoInfo
     * as the reply target. Messages are dropped once the activity is gone, and onDestroy removes
     * any still queued.
     */
    public Handler mMainHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!isActivityAlive()) {
                return;
            }

            switch (msg.what) {
                case MSG_QUERY_NEW_VIDEO_PAGE:
                    handleUIChange(msg);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Any non-null ShareMarker event refreshes the list as a tab double-click would, scrolling to
     * the top first.
     */
    public void onEventMainThread(ShareMarker shareMarker) {
        if (shareMarker == null) {
            return;
        }

        if (!isActivityAlive()) {
            return;
        }

        onMainTabDoubleClicked(true);
    }

    @Override
    public String getDescription() {
        return "home_new";
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    public void setRefreshEnable(boolean enable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enable);
        }
    }

    @Override
    public void setBottomLoadingStatus(int statusSimple) {
        if (mVideoNewAdapter != null) {
            mVideoNewAdapter.setBottomStatus(statusSimple);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void requestDataAfterRestore() {
        initData();
    }

    /**
     * Posting to mRefreshLayout defers the spinner and query until the view is laid out. This
     * needs initView to have run, because mRefreshLayout is used without a null check.
     */
    private void initData() {
        LogHelper.d(TAG, "initData");
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.d(TAG, "initData run");
                onNetRequestStart();
                mRefreshLayout.setRefreshing(true);
                pullToRefresh(2);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initView and the adapter registration
        // with the wrapper happen once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_new, container, false);
            initView();
        }
        return mRootView;
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        // MySwipeRefreshLayout has its own refresh-enable switch in addition to setEnabled, so
        // both are turned on.
        if (mRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) mRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) mRefreshLayout).setRefreshEnable(true);
        }
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                VideoNewFra.this.pullToRefresh(1);
            }
        });

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mVideoNewAdapter = new VideoNewAdapter(act);
        mVideoNewAdapter.setPageShowListener(mPageShowListener);
        mVideoNewAdapter.setVideoAdapterListener(mItemClicker);
        mVideoType = 9;
        // The adapter is registered under the same key that onDestroy uses to remove it.
        mVideoListWrapper.addAdapter(mVideoType + "", mVideoNewAdapter);

        mRecyclerView.setLayoutManager(new GridLayoutManager(act, LINE));
        NewItemOffsetDecoration itemOffsetDecoration = new NewItemOffsetDecoration();

        if(CommonsSDK.isVariantBuild()){
            itemOffsetDecoration.setTopOffset(DensityUtil.dp2px(16.0F));
        }
        mRecyclerView.addItemDecoration(itemOffsetDecoration);
        mRecyclerView.setAdapter(mVideoNewAdapter);
        // Item animations are turned off, so the frequent notifyDataSetChanged calls during paging
        // redraw items without animation.
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;

                // Posting through the handler is turned on only while the list is idle and paused
                // while it scrolls or flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page only when no query is running, the last response said more
                // data exists and the helper reports the list is near its end. The offset is the
                // current item count, so with 30 items loaded the request asks for 30 more
                // starting after them.
                if (!mbQuerying
                        && mHasMoreData
                        && LoaderMoreHelper.isTimeToLoadMore(mRecyclerView)) {
                    // Bottom status 0 is set and drawn before the request so the footer updates at
                    // once.
                    mVideoNewAdapter.setBottomStatus(0);
                    mVideoNewAdapter.notifyDataSetChanged();
                    continueQuery(false, HomePageDataMgr.getInstance().getCountOf(mVideoType + ""),
                            VIDEO_PAGE_COUNT, 4);
                }
            }
        });

        mEmptyLayout = mRootView.findViewById(R.id.empty_layout);
    }

    /**
     * The source value is only logged here; startQuery always uses refresh type 1.
     */
    private void pullToRefresh(int source) {
        LogHelper.d(TAG, "pullToRefresh source = " + source);
        startQuery(1);
        requestBanner();
    }

    private void requestBanner() {
        // The banner request is skipped when the gate check for 3 passes.
        if (GateManager.getInstance().isAllowed(3)) {
            return;
        }

        if (mbQueryingBanner) {
            return;
        }

        mbQueryingBanner = true;

        BannerListRequest request = new BannerListRequest(104, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                // The flag is cleared on the callback's thread before the UI work is posted, so a
                // new banner request can start even when the activity is gone.
                mbQueryingBanner = false;

                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        // Only result code 1 with a BannerData object changes the view. An empty
                        // or null list clears the stored banner entries, so an old banner does not
                        // stay visible.
                        if (resultCode == 1 && result != null && result instanceof BannerData) {
                            BannerData bannerData = (BannerData) result;
                            if (bannerData.data != null && !bannerData.data.isEmpty()) {
                                HomePageDataMgr.getInstance().setBannerData("9", bannerData);
                            } else {
                                HomePageDataMgr.getInstance().clearEntries1020("9");
                            }
                            mVideoNewAdapter.notifyDataSetChanged();

                            RecyclerViewBanner.reportBannerEvent(104, 1, "");
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    // 点击回调
    public AbsRecyclerViewAdapter.VideoItemListener mItemClicker = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo info, Bitmap bitmap, int position) {
            showAndReort(info, bitmap);

            if (info != null) {
                // The click is reported with the clicked item's position mapped through
                // getVideoPosition for the "9" list.
                byte liveType = getmPostUtil().getLiveType(info, (byte) 0);
                getmPostUtil().addAndPostSwipeData("VideoNewFra",
                        17, info.getVid(), info.getUserId(),
                        PostALGDataUtil.getVideoPosition("9", position),
                        (byte) 3, PostALGDataUtil.getLabelId(info),
                        PostALGDataUtil.getLabelName(info), liveType,
                        (byte) 2);
            }
        }
    };

    private void showAndReort(VideoDataInfo videoDataInfo, Bitmap bitmap) {
        // Items without a video source do nothing. Otherwise the player gets the shared wrapper,
        // so it can work on the same list this page loaded.
        if (TextUtils.isEmpty(videoDataInfo.getVideoSource())) {
            return;
        }

        LiveVideoPlayerFragment.startWatchVideoWithBytes(act, videoDataInfo, mVideoListWrapper,
                bitmap, 9, -1,
                (byte) 2, (byte) 2);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mVideoNewAdapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleEmptyViewShow() {
        // A count of 0 or 1 is treated as empty; for example, with a single item the empty layout
        // is shown and the list is hidden under it.
        if (mVideoNewAdapter.getItemCount() <= 1) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a refresh is already running, the reload is deferred through isHaveLastGender rather
        // than dropped. When mRefreshLayout is null, nothing happens and isRefreshGender stays
        // set.
        if (isRefreshGender) {
            if (mRefreshLayout != null) {
                if (!mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(true);
                    pullToRefresh(1);
                } else {
                    isHaveLastGender = true;
                }
            }
        }
    }

    @Override
    public void checkCacheValid() {
        // The expiry check uses the tips manager for the current gender parameter, so each
        // gender's cache expires on its own.
        if (HomePageDataMgr.getInstance().getTipsManager(LiveGenderHelper.getLiveGenderSexParameter()).isExpired()) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);

        // Adapter data is cleared only when no instance state was saved, so data kept for a
        // restore is not wiped.
        if (mVideoNewAdapter != null && !hasSaveInstanceState) {
            mVideoNewAdapter.clear();
            mVideoNewAdapter.notifyDataSetChanged();
        }

        if (mVideoListWrapper != null) {
            mVideoListWrapper.removeAdapter(mVideoType + "", mVideoNewAdapter);
        }

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Removes all queued messages and callbacks, so late query replies do not reach
        // handleUIChange after destruction.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(VideoNewFra.this);
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postUtil) {
        if (mRecyclerView != null && mVideoNewAdapter != null) {
            postUtil.addImpInfo2Post(mScrollState, mRecyclerView, mVideoNewAdapter.getItems(), "VideoNewFraLive");
            postUtil.addSwipeData2Post((byte) 1,
                    HomePageDataMgr.DataType.HOME_PAGE, mVideoType + "", mScrollState, mRecyclerView, mVideoNewAdapter.getItems(),
                    17, (byte) 0,
                    "VideoNewFraLive", false, (short) -1);
        }
    }

    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        handleUIChange(msg);
    }

    @Override
    public void handleUIChange(Message msg) {
        // Only a result of 1 moves the gender state forward. A pending reload takes priority and
        // restarts the refresh. Otherwise a gender refresh is marked done and reported to the
        // callback under TAG. The base handling then always runs.
        if (msg != null && msg.obj instanceof VideoListDownloadWrapper.MsgResultInfo) {
            VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
            if (resultInfo.result == 1) {
                if (isHaveLastGender) {
                    isHaveLastGender = false;
                    mRefreshLayout.setRefreshing(true);
                    pullToRefresh(1);
                } else if (isRefreshGender) {
                    isRefreshGender = false;
                    if (mHomeRefreshStateCallBack != null) {
                        mHomeRefreshStateCallBack.setMapIsRefreshGender(TAG, isRefreshGender);
                    }
                }
            }
        }
        super.handleUIChange(msg);
    }

    /**
     * Resetting mHasMoreData and the stored position to 1 restarts paging from the head. If a
     * query is already running, the whole reset is skipped.
     */
    public void startQuery(int refreshType) {
        LogHelper.d(TAG, "startQuery mbQuerying = " + mbQuerying);
        if (mbQuerying) {
            return;
        }

        mHasMoreData = true;

        HomePageDataMgr.getInstance().setPosition(mVideoType + "", 1);
        continueQuery(true, HomePageDataMgr.getInstance().getCountOf(mVideoType + ""),
                VIDEO_PAGE_COUNT, refreshType);
    }

    /**
     * Setting mbQuerying here makes later calls from scrolling or refresh return early while this
     * request is outstanding. Each request carries the current gender parameter, so results follow
     * the selected gender.
     */
    public void continueQuery(boolean bFromHead, int videoNumBeforeRequest, int count, int refreshType) {
        LogHelper.d(TAG, "continueQuery mbQuerying = " + mbQuerying + ", bFromHead = " + bFromHead);
        if (mbQuerying) {
            return;
        }

        mbQuerying = true;

        mVideoListWrapper.queryNewVideoInfo(mMainHandler, bFromHead, videoNumBeforeRequest, count,
                LiveGenderHelper.getLiveGenderSexParameter() + "", refreshType, mDataRequestCallback);
    }

    //其他页面更改了性别
    public void onEventMainThread(TextHolder textHolder) {
        // Events whose value is "VideoNewFra", the same string as TAG and the first argument of
        // the TextHolder posted in onGenderChanged, are ignored. Any other value reloads now, or
        // defers the reload if a refresh is running.
        if (textHolder == null) {
            return;
        }
        if ("VideoNewFra".equals(textHolder.getValue())) {
            return;
        }
        if (mRefreshLayout != null) {
            if (!mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(true);
                pullToRefresh(1);
            } else {
                isHaveLastGender = true;
            }
        }
    }

    @Override
    public void onGenderChanged(GenderSelectDialog.GENDER gender) {
        super.onGenderChanged(gender);
        LogHelper.d(TAG, "onGenderChanged gender = " + gender + getThreadInfo());
        LiveGenderHelper.setSelectedLiveGender(gender);
        // When mRefreshLayout is null, control also reaches the else branch and only the deferred
        // flag is set. The new gender is stored before the refresh so the query picks it up.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
            pullToRefresh(3);
        } else {
            isHaveLastGender = true;
        }
        EventBus.getDefault().post(new TextHolder(TAG, 10001));
    }


    //点击主栏位mainTab时刷新列表
    @Override
    public void onMainTabDoubleClicked(boolean doubleClicked) {
        if (mRecyclerView == null) {
            return;
        }

        // Does nothing while a refresh is already running. A double click also jumps to the first
        // item before the refresh starts.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            if (doubleClicked) {
                mRecyclerView.scrollToPosition(0);
            }
            mRefreshLayout.setRefreshing(true);
            pullToRefresh(3);
        }
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = TAG;
    }

    public void setHomeRefreshStateCallBack(GenderMapSetter homeRefreshStateCallBack) {
        mHomeRefreshStateCallBack = homeRefreshStateCallBack;
    }

    public void setIsRefreshGender(boolean isRefreshGender) {
        this.isRefreshGender = isRefreshGender;
    }
}
