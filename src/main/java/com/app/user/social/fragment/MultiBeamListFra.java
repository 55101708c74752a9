/*
 * Shows a pull-to-refresh, two-column grid of videos with a boost banner above it, as one page of
 * a home tab. initView builds the adapter and registers it with a VideoListDownloadWrapper under
 * the page type key. continueQuery asks the wrapper for pages of 30 items, and results return
 * through mHandler with CODE_QUERY_LIST or through onDataProcessFinished, both ending in
 * handleUIChange. The banner is fetched by requestBoostBanner and refetched on a timer through
 * mRefreshBannerRunnable on mBaseHandler. Leaving the page cancels that timer, and onPageBack
 * reschedules it.
 */
package com.app.user.social.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.social.adapter.SocialBeamVideoAdapter;
import com.app.user.social.view.PartyBannerLayout;
import com.app.util.PostALGDataUtil;
import com.app.view.CustomViewPager;
import com.ralviria.recordlib.service.util.LogHelper;

import app.audio.game.boost.BoostUserInfo;
import app.audio.game.boost.BoostUserList;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.home.request.NetworkToastHelper;
import live.boost.BoostHelper;

import java.util.List;

/**
 * 视频通话推荐列表
 */
public class MultiBeamListFra extends HomeTabBaseFragment implements HomeTabBaseFragment.PageBackListener {

    public static final String TAG = "MultiBeamListFra";
    public static final int CODE_QUERY_LIST      = 101;
    /**
     * This value is read once when the class loads. It serves as the banner refresh period and, in
     * onPageBack, as the span that the elapsed time is subtracted from.
     */
    public static final long BOOST_BANNER_REFRESH_INTERVAL = BoostHelper.getBannerRefreshIntervalMs();
    private PartyBannerLayout mPartyBanner;
    /**
     * This flag is set while a banner request is in flight, so refresh, timer and page-back
     * triggers cannot start a second request. The network callback clears it.
     */
    private volatile boolean mQueryingPartyBanner;
    private RecyclerView mPkVideoList;
    private TextView mPkVideoEmpty;

    private SwipeRefreshLayout mPkVideoRefresh;
    private LinearLayout mLayout;
    private long mQueryTime;
    private VideoListDownloadWrapper mVideoWrapper;
    private SocialBeamVideoAdapter mAdapter;
    public static final int LINE = 2;
    /**
     * Page type key. Its string form keys the wrapper's adapter registration, HomePageDataMgr's
     * position and count, and the report calls.
     */
    private int mPageType = 70;

    /**
     * Page size passed to each list query.
     */
    public static final int mPageCount = 30;
    private Runnable mRefreshBannerRunnable = new Runnable() {
        @Override
        public void run() {
            requestBoostBanner();
        }
    };

    /**
     * Results posted by the wrapper with CODE_QUERY_LIST arrive here. They are dropped once the
     * activity is gone, and other message codes are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == CODE_QUERY_LIST) {
                handleUIChange(msg);
            }
        }
    };
    /**
     * Counts live instances. onDestroy clears the adapter only when this count falls back to zero.
     */
    private static int sSelfCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPageBackListener(this);
        sSelfCount++;
    }

    @Override
    public void onPageLeave(int pageIndex) {
        // 离开的时候一定要恢复viewPager可滑动的状态
        setViewPagerCanScorll(true);
        // Stops the periodic banner refresh while the page is not shown; onPageBack starts it
        // again.
        mBaseHandler.removeCallbacks(mRefreshBannerRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so initView runs again on the same
        // views. For that reason it unregisters the old adapter and adds the item decoration only
        // when none exists.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_beam_video_layout, container, false);
        }
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        handleUIChange(msg);
    }
    /**
     * 初始化控件
     */
    private void initView(View view) {
        mLayout = view.findViewById(R.id.ll_layout);
        mPartyBanner = view.findViewById(R.id.party_banner_layout);
        mPkVideoList = view.findViewById(R.id.pk_video_list);
        mPkVideoEmpty = view.findViewById(R.id.pk_video_empty);
        mPkVideoRefresh = view.findViewById(R.id.pk_video_refresh);

        // With a reused root view, the previous adapter is still registered under the page type
        // key. Removing it stops the wrapper from feeding an adapter that is about to be replaced.
        if (mVideoWrapper != null) {
            mVideoWrapper.removeAdapter(mPageType + "", mAdapter);
        }
        mAdapter = new SocialBeamVideoAdapter(getContext());
        mAdapter.setPageShowListener(mPageShowListener);
        mAdapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo info, Bitmap bitmap, int position) {
                // Opens the player with this page's wrapper. It then reports the click, with the
                // item's position as PostALGDataUtil computes it for this page type.
                LiveVideoPlayerFragment.startWatchVideoWithBytes(getActivity(), info, mVideoWrapper ,bitmap, mPageType, -1, (byte) 102, (byte) 102);
                //上报一条点击数据
                byte isPkVideo = getmPostUtil().getLiveType(info,(byte) 0);
                getmPostUtil().addAndPostSwipeData(TAG, 102, info.getVid(), info.getUserId(), PostALGDataUtil.getVideoPosition(mPageType+"", position),  (byte)2, PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info), isPkVideo, (byte)2);
            }
        });

        // A fresh wrapper is created on each initView, holding only the new adapter.
        mVideoWrapper = new VideoListDownloadWrapper();
        mVideoWrapper.addAdapter(mPageType+"", mAdapter);
        mPkVideoList.setLayoutManager(new GridLayoutManager(getActivity(), LINE));
        // Without an item animator, notifyDataSetChanged redraws the grid with no change
        // animations.
        mPkVideoList.setItemAnimator(null);
        FeatureItemOffsetDecoration itemOffsetDecoration = new FeatureItemOffsetDecoration(LINE,
                DensityUtil.dip2px(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace()));
        // The check keeps repeated initView calls from stacking spacing decorations on the same
        // list.
        if (mPkVideoList.getItemDecorationCount() == 0) {
            mPkVideoList.addItemDecoration(itemOffsetDecoration);
        }
        mPkVideoList.setAdapter(mAdapter);
        // The grid starts with pull-to-refresh and pager paging turned off. The first touch on the
        // list turns both back on through the listener below.
        setViewPagerCanScorll(false);
        //初始化下拉刷新
        mPkVideoRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startQuery();
                requestBoostBanner();
            }
        });
        // Returning false still lets the list handle the touch and scroll.
        mPkVideoList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setViewPagerCanScorll(true);
                return false;
            }
        });
        {
            RecyclerView list = mPartyBanner.findViewById(R.id.boost_list);
            if (list != null) {
                // A down event on the banner list turns off pager paging and pull-to-refresh, and
                // returning true marks that event handled by this listener. An up or cancel event
                // turns only pull-to-refresh back on.
                list.setOnTouchListener(new  View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            //多点触摸
                            case MotionEvent.ACTION_POINTER_DOWN:
                            case MotionEvent.ACTION_DOWN: {
                                //如果是按下的事件就禁用SwipeRefreshLayout，让RecyclerView处理滑动事件
                                setViewPagerCanScorll(false);
                                // SwipeRefreshLayout不再继续分发事件，也就不会做出判断
                                return true;
                            }
                            //多点触摸松开,非最后一点松开
                            case MotionEvent.ACTION_POINTER_UP:
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                mPkVideoRefresh.setEnabled(true);
                                break;
                            }
                        }
                        return false;
                    }
                });
            }
        }
        mPkVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The manager is the GridLayoutManager set above, which extends
                // LinearLayoutManager, so the cast holds.
                LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
                // 判断所有item的数量减1是不是最后一个可见的item position
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1) {
                    if (!mbQuerying && mHasMoreData) {
                        mAdapter.setBottomStatus(0);
                        mAdapter.notifyDataSetChanged();
                        continueQuery(false);
                    }
                }
                // setHandler2Post receives true only while the list is idle, and false during any
                // drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }
        });
    }
    private void requestBoostBanner() {
        if (!BoostHelper.isBoostOpen()) {
            // 没开,直接返回
            return;
        }
        if (mQueryingPartyBanner) {
            return;
        }
        mQueryingPartyBanner = true;
        BoostHelper.requestBoostList(1, 10, "", new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                final Object finalResult = result;
                // Apart from this early return, the flag is cleared for any result code, so a
                // failed request lets the next trigger try again. Only a success carrying a
                // BoostUserList updates the banner.
                if (!isActivityAlive()) {
                    return;
                }
                mQueryingPartyBanner = false;
                if (resultCode == 1) {
                    if (finalResult instanceof BoostUserList) {
                        // The UI work is posted to mBaseHandler and checked again there, because
                        // the activity or the banner view may be gone by the time it runs.
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAlive()) {
                                    return;
                                }
                                if (mPartyBanner == null) {
                                    return;
                                }
                                List<BoostUserInfo> list = ((BoostUserList)finalResult).getUsers();
                                checkBoostBanner(list);
                                BoostHelper.setBoostInviteList(list);
                                // Removing before posting leaves a single pending refresh, so
                                // repeated successes do not stack timers.
                                mBaseHandler.removeCallbacks(mRefreshBannerRunnable);
                                mBaseHandler.postDelayed(mRefreshBannerRunnable, BOOST_BANNER_REFRESH_INTERVAL);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The banner is hidden when boost is off or the list is null or empty. Otherwise it is shown
     * and filled with the list.
     */
    private void checkBoostBanner(List<BoostUserInfo> list) {
        if (!BoostHelper.isBoostOpen()) {
            // 没开,直接隐藏
            mPartyBanner.setVisibility(View.GONE);
            return;
        }
        if (list == null) {
            mPartyBanner.setVisibility(View.GONE);
            return;
        }
        if (list.size() == 0) {
            mPartyBanner.setVisibility(View.GONE);
            return;
        }
        mPartyBanner.setVisibility(View.VISIBLE);
        mPartyBanner.setData(list);
    }

    /**
     * Toggles pull-to-refresh together with the paging of a CustomViewPager, when that pager is
     * the direct parent of the root layout.
     */
    private void setViewPagerCanScorll(boolean scorll) {
        mPkVideoRefresh.setEnabled(scorll);
        if (mLayout.getParent() != null) {
            if (mLayout.getParent() instanceof  CustomViewPager) {
                ((CustomViewPager)mLayout.getParent()).setPagingEnabled(scorll);
            }
        }
    }
    /**
     * 初始化数据
     */
    private void initData() {
        LogHelper.d(TAG, "initData");
        // Posting to the refresh layout defers the work until the view can run it, so the
        // refreshing spinner can show. The stored invite list fills the banner at once while the
        // new request runs.
        mPkVideoRefresh.post(new Runnable() {
            @Override
            public void run() {
                mPkVideoRefresh.setRefreshing(true);
                startQuery();
                requestBoostBanner();
                checkBoostBanner(BoostHelper.getBoostInviteList());
            }
        });
    }
    /**
     * 继续查询数据
     *
     * @param bFromHead 是否从头查询
     */
    private void continueQuery(boolean bFromHead) {
        LogHelper.d(TAG, "continueQuery bFromHead = " + bFromHead + ", mbQuerying = " + mbQuerying);

        // Nothing happens unless the login check passes and no list query is running. mbQuerying
        // is set here, so a second scroll or refresh cannot start another query.
        if (!checkLoginStatus()) {
            return;
        }
        if (mbQuerying) {
            return;
        }
        mbQuerying = true;
        if (bFromHead) {
            // A query from the head resets the stored position for this page type to 1 before the
            // count is read. The count for the page type is then passed as the request position.
            HomePageDataMgr.getInstance().setPosition(mPageType + "", 1);
        }
        int position = HomePageDataMgr.getInstance().getCountOf(mPageType + "");
        mVideoWrapper.queryNineVcallVideoList(LINE, mHandler, bFromHead,
                position, mPageCount, mPageType + "", CODE_QUERY_LIST, mDataRequestCallback);
        mQueryTime = System.currentTimeMillis();
    }

    /**
     * 开始查询数据
     */
    private void startQuery() {
        continueQuery(true);
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = TAG;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sSelfCount--;
        if (mVideoWrapper != null) {
            mVideoWrapper.removeAdapter(mPageType + "", mAdapter);
            // Adapter data is cleared only when no adapter remains registered for this page type,
            // no other instance is alive and no instance state was saved. A fragment that will be
            // restored therefore keeps its data.
            if (VideoListDownloadWrapper.getAdapters(mPageType + "") == null && mAdapter != null) {
                // 该fra占用的资源都可以释放了
                if (sSelfCount == 0 && !hasSaveInstanceState) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (mHandler != null) {
            // Drops any pending query messages so none reach handleUIChange after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        unRegisterPageBackListener();
    }

    @Override
    public void onMainTabDoubleClicked(boolean scrollToTop) {
        // The request is ignored while a refresh is showing. Otherwise the list can jump to the
        // top, and then the list and the banner reload.
        if (mPkVideoList != null && mPkVideoRefresh != null && !mPkVideoRefresh.isRefreshing()) {
            if (scrollToTop) {
                mPkVideoList.scrollToPosition(0);
            }
            initData();
        }
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {
        if (mPkVideoList != null && mAdapter != null) {
            postALGDataUtil.addImpInfo2Post(mPkVideoList.getScrollState(), mPkVideoList, mAdapter.getData(), TAG);
            postALGDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, mPageType+"", mPkVideoList.getScrollState(), mPkVideoList, mAdapter.getData(), 102, (byte) 0, TAG, false, (short) -1);
        }
    }

    @Override
    public void requestDataAfterRestore() {
        initData();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setBottomLoadingStatus(int status) {
        if (mAdapter != null) {
            mAdapter.setBottomStatus(status);
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mPkVideoRefresh;
    }

    @Override
    public void handleEmptyViewShow() {
        // The empty label shows only when the adapter has no items, and it is hidden again once
        // data arrives.
        if (mAdapter.getItemCount() == 0) {
            mPkVideoEmpty.setVisibility(View.VISIBLE);
        } else {
            mPkVideoEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageBack(int lastPageType, long lastShowTime) {
        if (!BoostHelper.isBoostOpen()) {
            // 没开,直接返回
            return;
        }
        // For example, with an interval of 60000 and lastShowTime 20000, the refresh is scheduled
        // 40000 later. A lastShowTime of 60000 or more requests the banner at once.
        long delta = BOOST_BANNER_REFRESH_INTERVAL - lastShowTime;
        if (delta > 0) {
            mBaseHandler.removeCallbacks(mRefreshBannerRunnable);
            mBaseHandler.postDelayed(mRefreshBannerRunnable, delta);
        } else {
            requestBoostBanner();
        }
    }

    @Override
    public void showNetworkErrorToast() {
        NetworkToastHelper.showNetworkUnstable(TAG);
    }
}
