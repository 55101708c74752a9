/*
 * Shows a two-column grid of social video cards, with pull-to-refresh and a banner, inside a home
 * tab. A swipe, a tab double-tap or a restore calls pullToRefresh, which starts the list query
 * through mVideoListWrapper and a separate banner request, each skipped while its own in-flight
 * flag is set. List results reach the base class's handleUIChange through mHandler or
 * onDataProcessFinished. Banner results are stored in or removed from HomePageDataMgr under
 * PAGE_TYPE, and then the adapter is redrawn. Card clicks open the player and post a swipe-data
 * record, and scroll state turns impression reporting on and off.
 */
package com.app.user.social.fragment;

import android.app.Activity;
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
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.user.social.adapter.SubSocialFragmentAdapter;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

import app.live.request2.BannerListRequest;
import app.social.video.VideoFrameCallback;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;

public class SubSocialFragment extends HomeTabChildBaseFragment {
    private final static String TAG = "SubSocialFragment";

    /**
     * Runs the social list query, holds the adapter registered under PAGE_TYPE, and is handed to
     * the player on every card click.
     */
    private VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();

    /**
     * The message code that mHandler routes to handleUIChange.
     */
    public static final int MSG_QUERY_INFO = 101;

    /**
     * Column count given to the item decoration; the GridLayoutManager in initView uses its own
     * literal 2, so the two must change together.
     */
    public static final int LINE = 2;
    /**
     * Key for registering the adapter with the wrapper, for storing or removing banner data in
     * HomePageDataMgr, and for swipe reporting.
     */
    private static final String PAGE_TYPE = "71";

    private SwipeRefreshLayout mRefreshLayout;
    private SubSocialFragmentAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private Activity mAct;

    /**
     * Set before the banner request and cleared when its result is handled, so requestBanner
     * returns early while a request is pending. If the result arrives after the activity is gone,
     * the flag is not cleared.
     */
    private boolean mbQueryingBanner = false;

    /**
     * Passed into querySocialInfo and bound to the looper of the thread that constructs the
     * fragment. Messages are dropped once the activity is no longer alive, so late results never
     * touch views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }

            switch (msg.what) {
                case MSG_QUERY_INFO:
                    handleUIChange(msg);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Listener for normal grid cards. It ignores items with no info or an empty video source,
     * opens the player with the shared wrapper and cover bitmap, and then posts swipe data for the
     * item.
     */
    private AbsRecyclerViewAdapter.VideoItemListener mItemClicker = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo info, Bitmap coverBitmap, int position) {
            if (info == null || TextUtils.isEmpty(info.getVideoSource())) {
                return;
            }

            // The position argument is fixed at -1 here, while the PK listener forwards the real
            // position.
            LiveVideoPlayerFragment.startWatchVideoWithBytes(mAct, info, mVideoListWrapper, coverBitmap, 71, -1, (byte) 100, (byte) 100);
            byte abtestId = getmPostUtil().getLiveType(info, (byte) 0);
            getmPostUtil().addAndPostSwipeData(TAG, 100, info.getVid(), info.getUserId(), (short) info.getGiftCount(),
                    (byte) 2, PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info), abtestId, (byte) 2);
        }
    };

    /**
     * Listener for PK cards. It checks only that info is non-null, starts playback through
     * startVideoFromCard with the clicked position, and posts swipe data the same way as
     * mItemClicker.
     */
    public VideoFrameCallback mPKVideoClickListener = new VideoFrameCallback() {
        @Override
        public void onVideoFrame(VideoDataInfo info, Bitmap coverBitmap, int position) {
            if (info != null) {
                LiveVideoPlayerFragment.startVideoFromCard(mAct, info, mVideoListWrapper, coverBitmap, 71, position, (byte) 103, (byte) 103);
                byte abtestId = getmPostUtil().getLiveType(info, (byte) 0);
                getmPostUtil().addAndPostSwipeData(TAG, 103, info.getVid(), info.getUserId(), (short) info.getGiftCount(),
                        (byte) 2, PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info), abtestId, (byte) 2);
            }
        }
    };

    /**
     * Returns at once if a list query is in flight; continueQuery repeats this check and also
     * requires login.
     */
    public void startQuery() {
        if (mbQuerying) {
            return;
        }
        continueQuery();
    }

    @Override
    public void setmTagInfoClassName() {
        this.mTagInfoClassName = TAG;
    }

    /**
     * Does nothing for a logged-out user. The flag is set before the request, so a second call
     * while the first is pending returns early.
     */
    public void continueQuery() {
        if (!checkLoginStatus()) {
            return;
        }
        if (mbQuerying) {
            return;
        }
        mbQuerying = true;
        mVideoListWrapper.querySocialInfo(mHandler, mDataRequestCallback);
    }

    /**
     * Restoring reloads with the spinner shown, through the same path as a tab double-tap.
     */
    @Override
    public void requestDataAfterRestore() {
        initData();
    }

    /**
     * Forwards the footer loading state to the adapter; before initView creates the adapter this
     * does nothing.
     */
    @Override
    public void setBottomLoadingStatus(int status) {
        if (mAdapter != null) {
            mAdapter.setBottomStatus(status);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * Both mHandler and onDataProcessFinished route results here, and all handling is in the base
     * class.
     */
    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    /**
     * Posting to the refresh layout delays the work until the view is attached.
     * setRefreshing(true) shows the spinner but does not fire onRefresh, so pullToRefresh must be
     * called explicitly.
     */
    private void initData() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
    }

    /**
     * Runs once per inflated root view. It wires pull-to-refresh, the two-column grid with
     * spacing, the adapter and its click listeners, and the scroll-driven reporting toggle.
     */
    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        if (mRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) mRefreshLayout).setRefreshEnable(true);
            mRefreshLayout.setEnabled(true);
        }
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pullToRefresh();
                    }
                }
        );

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        // Item spacing comes from a shared config value in dp, converted to pixels.
        mRecyclerView.addItemDecoration(new FeatureItemOffsetDecoration(LINE, DensityUtil.dpToPx(
                LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mAct, 2));
        // Turning off item animations keeps full redraws, such as the banner's
        // notifyDataSetChanged, from animating every cell.
        mRecyclerView.setItemAnimator(null);

        mAdapter = new SubSocialFragmentAdapter(mAct);
        mAdapter.setPageShowListener(mPageShowListener);
        mAdapter.setVideoAdapterListener(mItemClicker);
        mAdapter.setPkListener(mPKVideoClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // onDestroy removes this registration with the same PAGE_TYPE key.
        mVideoListWrapper.addAdapter(PAGE_TYPE, mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting runs only while the list is at rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHandler2Post(true);
                } else {
                    //停止上报
                    setHandler2Post(false);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Left empty, so this screen shows no toast on network errors.
     */
    @Override
    public void showNetworkErrorToast() {
    }

    /**
     * Left empty, so no empty-state view is shown.
     */
    @Override
    public void handleEmptyViewShow() {
    }

    /**
     * The list query and the banner request are guarded separately, so one can start while the
     * other is skipped as still pending.
     */
    private void pullToRefresh() {
        startQuery();
        requestBanner();
    }

    /**
     * The stored activity is the context for the grid, the adapter and player launches. onAttach
     * runs before onCreateView, so it is set before initView uses it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mAct = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_sub_social, container, false);
            initView();
        }

        return mRootView;
    }

    /**
     * A second route for finished list data into handleUIChange, besides mHandler.
     */
    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        handleUIChange(msg);
    }

    /**
     * Always unregisters the adapter from the wrapper. Adapter data is cleared only when no
     * instance state was saved, so a fragment being saved keeps its data for restore.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mVideoListWrapper != null) {
            mVideoListWrapper.removeAdapter(PAGE_TYPE, mAdapter);
        }
        if (mAdapter != null && !hasSaveInstanceState) {
            mAdapter.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Ignored before the views exist or while a refresh is already showing. It scrolls to the top
     * only at the default position, then reloads.
     */
    @Override
    public void onMainTabDoubleClicked(boolean isAtDefaultPosition) {
        super.onMainTabDoubleClicked(isAtDefaultPosition);

        if (mRecyclerView == null || mRefreshLayout == null) {
            return;
        }

        if (!mRefreshLayout.isRefreshing()) {
            if (isAtDefaultPosition) {
                mRecyclerView.scrollToPosition(0);
            }
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Skipped until the view and adapter exist. Otherwise it passes the current scroll state, the
     * list and the adapter data for impression and swipe reporting.
     */
    @Override
    public void onStartPostALGData(PostALGDataUtil postUtil) {
        if (mRecyclerView != null && mAdapter != null) {
            postUtil.addImpInfo2Post(mRecyclerView.getScrollState(), mRecyclerView, mAdapter.getData(), TAG);
            postUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, PAGE_TYPE, mRecyclerView.getScrollState(),
                    mRecyclerView, mAdapter.getData(), 0, (byte) 0, TAG, false, (short) -1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The result callback does no UI work itself; it posts the handling to mBaseHandler, so the
     * flag and the adapter are updated on that handler's thread.
     */
    private void requestBanner() {
        if (mbQueryingBanner) {
            return;
        }
        mbQueryingBanner = true;
        BannerListRequest request = new BannerListRequest(11, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        mbQueryingBanner = false;

                        // Only result code 1 with a BannerData payload changes anything. An empty
                        // or null banner list removes the stored entry, a non-empty one is
                        // reported and stored, and any other result leaves the previous banner in
                        // place.
                        if (resultCode == 1 && result != null) {
                            if (result instanceof BannerData) {
                                BannerData bannerData = (BannerData) result;
                                if (bannerData.data == null || bannerData.data.isEmpty()) {
                                    HomePageDataMgr.getInstance().removeEntry1020(PAGE_TYPE);
                                }else{
                                    RecyclerViewBanner.reportBannerEvent(11, 1, "");
                                    HomePageDataMgr.getInstance().setBannerData(PAGE_TYPE, (BannerData) result);
                                }
                                // Redrawing in both branches makes the banner row appear or
                                // disappear to match the stored data.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                };
                mBaseHandler.post(task);
            }
        });
        HttpManager.getInstance().send(request);
    }
}
