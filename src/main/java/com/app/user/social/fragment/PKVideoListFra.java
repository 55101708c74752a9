/*
 * Shows a one-column, swipe-to-refresh, paged list of PK videos. A pull, a double tap on the main
 * tab or a restore reaches continueQuery, which asks VideoListDownloadWrapper for a page starting
 * at the count HomePageDataMgr holds for this page key. Stopping a scroll at the last row loads
 * the next page without the spinner. Results come back as CODE_QUERY_PK_LIST messages on mHandler
 * and go to the base class's handleUIChange. mbQuerying, a base-class flag set here, blocks
 * overlapping requests, and a static instance count decides whether onDestroy may clear the
 * adapter.
 */
package com.app.user.social.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.social.adapter.SocialPKVideoAdapter;
import com.app.util.PostALGDataUtil;

import app.home.request.NetworkToastHelper;

/**
 * PK视频列表
 */

public class PKVideoListFra extends HomeTabBaseFragment {
    private static final String TAG = "PKVideoListFra";
    private static final int TIME_FRESH = 180 * 1000;
    public static final int CODE_QUERY_PK_LIST = 101;
    /**
     * Column count for the GridLayoutManager; 1 makes the grid a single vertical list.
     */
    public static final int LINE = 1;
    /**
     * Page size, sent as the count argument of every page request.
     */
    public static final int mPageCount = 30;
    private RecyclerView mPkVideoList;
    private TextView mPkVideoEmpty;
    private SwipeRefreshLayout mPkVideoRefresh;
    private SocialPKVideoAdapter mAdapter;
    private VideoListDownloadWrapper mVideoWrapper;
    private long mQueryTime;
    /**
     * Converted to the string key "69" for HomePageDataMgr, the wrapper's adapter registry, the
     * player launch and the analytics calls.
     */
    private int mPageType = 69;
    /**
     * Static count of instances between onCreate and onDestroy; onDestroy clears the adapter only
     * when this drops to zero.
     */
    private static int sSelfCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fra_pkvideo_layout, container, false);
        }
        // initView runs on every call, even when the root view is reused, so the adapter, wrapper
        // and listeners are rebuilt each time the view is created.
        initView(mRootView);
        return mRootView;
    }

    private void initView(View rootView) {
        mPkVideoList = (RecyclerView) rootView.findViewById(R.id.pk_video_list);
        mPkVideoEmpty = (TextView) rootView.findViewById(R.id.pk_video_empty);
        mPkVideoRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.pk_video_refresh);
        mAdapter = new SocialPKVideoAdapter(getActivity());
        mAdapter.setPageShowListener(mPageShowListener);
        // On tap, opens the player with the wrapper, page type and position so playback starts
        // from this card, then reports the tap as swipe data with a position derived from the page
        // key.
        mAdapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo videoDataInfo, Bitmap bitmap, int position) {
                LiveVideoPlayerFragment.startVideoFromCard(getActivity(), videoDataInfo,
                        mVideoWrapper, bitmap, mPageType, position, (byte) 105, (byte) 105);
                byte liveType = getmPostUtil().getLiveType(videoDataInfo, (byte) 0);
                getmPostUtil().addAndPostSwipeData(TAG, 105, videoDataInfo.getVid(), videoDataInfo.getUserId(),
                        PostALGDataUtil.getVideoPosition(mPageType + "", position), (byte) 1,
                        PostALGDataUtil.getLabelId(videoDataInfo), PostALGDataUtil.getLabelName(videoDataInfo), liveType, (byte) 2);
            }
        });
        mVideoWrapper = new VideoListDownloadWrapper();
        // Registers the adapter under the page key so the wrapper's results for that key can reach
        // this list.
        mVideoWrapper.addAdapter(mPageType + "", mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), LINE);
        mPkVideoList.setLayoutManager(layoutManager);
        // With no item animator, the full-dataset refresh done when paging redraws without change
        // animations.
        mPkVideoList.setItemAnimator(null);
        mPkVideoList.setAdapter(mAdapter);
        mPkVideoRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startQuery();
            }
        });

        mPkVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The layout manager is always the GridLayoutManager set in initView, so the
                    // cast holds.
                    int lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                    // Fires only when the very last item is visible; for example, with 31 adapter
                    // items the last visible position must be 30.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Skips while a request is running or when the base class reports no more
                        // pages; otherwise shows the bottom loading state (status 0) and fetches
                        // the next page without the refresh spinner.
                        if (!mbQuerying && mHasMoreData) {
                            mAdapter.setBottomStatus(0);
                            mAdapter.notifyDataSetChanged();
                            continueQuery(false);
                        }
                    }
                }
                // Tells the base class whether scrolling has stopped, passing true only in the
                // idle state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }

            }
        });
    }

    /**
     * Issues one page request; showProgress true marks a refresh, which first resets this key's
     * position in HomePageDataMgr to 1. Returns silently when the login check fails or a request
     * is already running, and mbQuerying is set before the request so a scroll during it cannot
     * issue a second one.
     */
    private void continueQuery(boolean showProgress) {
        if (!checkLoginStatus()) {
            return;
        }
        if (mbQuerying) {
            return;
        }

        mbQuerying = true;
        if (showProgress) {
            HomePageDataMgr.getInstance().setPosition(mPageType + "", 1);
        }
        // The start offset is the count HomePageDataMgr holds for this key, so each page continues
        // after the rows already stored.
        int requestStart = HomePageDataMgr.getInstance().getCountOf(mPageType + "");
        mVideoWrapper.queryPKVideoList(2, mHandler, showProgress, requestStart, mPageCount,
                mPageType + "", CODE_QUERY_PK_LIST, mDataRequestCallback);
        mQueryTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy.
        sSelfCount++;
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = TAG;
    }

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
        return mPkVideoRefresh;
    }

    @Override
    public void handleEmptyViewShow() {
        // The empty text shows only when the adapter has no items at all.
        if (mAdapter.getItemCount() == 0) {
            mPkVideoEmpty.setVisibility(View.VISIBLE);
        } else {
            mPkVideoEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetworkErrorToast() {
        NetworkToastHelper.showNetworkUnstable(TAG);
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMainTabDoubleClicked(boolean backToTop) {
        // Ignored while a refresh is already showing, so repeated taps do not stack requests;
        // backToTop scrolls to the first row before refreshing.
        if (mPkVideoList != null && mPkVideoRefresh != null && !mPkVideoRefresh.isRefreshing()) {
            if (backToTop) {
                mPkVideoList.scrollToPosition(0);
            }
            initData();
        }
    }

    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        // After the base class processes the data, the UI update runs here directly instead of
        // through mHandler.
        handleUIChange(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {
        // The list and adapter exist only after initView, so reporting is skipped before then;
        // impressions and swipe data are built from the list's current scroll state and the
        // adapter's data.
        if (mPkVideoList != null && mAdapter != null) {
            postALGDataUtil.addImpInfo2Post(mPkVideoList.getScrollState(), mPkVideoList, mAdapter.getData(), TAG);
            postALGDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, mPageType + "", mPkVideoList.getScrollState(),
                    mPkVideoList, mAdapter.getData(), 105, (byte) 0, TAG, false, (short) -1);
        }
    }

    @Override
    public void requestDataAfterRestore() {
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sSelfCount--;
        // Unregisters this adapter from the page key first; its data is cleared only when no
        // adapter remains registered for the key, no other instance is alive and no instance state
        // was saved.
        if (mVideoWrapper != null) {
            mVideoWrapper.removeAdapter(mPageType + "", mAdapter);
            if (VideoListDownloadWrapper.getAdapters(mPageType + "") == null) {
                if (mAdapter != null && sSelfCount == 0 && !hasSaveInstanceState) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        // Drops queued query results so handleUIChange is not reached after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone are dropped.
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == CODE_QUERY_PK_LIST) {
                handleUIChange(msg);
            }
        }
    };

    private void initData() {
        // Posted to the refresh layout so the spinner and the query start on the UI thread, after
        // work already queued on that view.
        mPkVideoRefresh.post(new Runnable() {
            @Override
            public void run() {
                mPkVideoRefresh.setRefreshing(true);
                startQuery();
            }
        });
    }

    /**
     * Refresh entry point used by pull-to-refresh and initData; it always asks for the progress
     * variant.
     */
    private void startQuery() {
        continueQuery(true);
    }
}
