/*
 * Shows audio list items in a two-column grid with swipe-to-refresh and load-more on scroll, all
 * keyed by the page type "112". Each query goes through continueQuery to
 * VideoListDownloadWrapper.queryAudioList with mHandler and mDataRequestCallback; mHandler routes
 * MSG_QUERY_INFO messages, and finished data messages also go to handleUIChange. initView
 * registers the adapter with the wrapper under PAGE_TYPE, and onDestroy removes it. A static
 * instance count decides whether the adapter's data is cleared when a fragment is destroyed. Item
 * clicks open the player and report the click through PostALGDataUtil, and onStartPostALGData
 * reports impressions and swipes for the visible grid.
 */
package com.app.user;

import android.app.Activity;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import app.home.request.NetworkToastHelper;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.LinkliveSDK;
import app.net.callback.DensityUtil;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.AudioListAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;

public class AudioListFragment extends HomeTabBaseFragment {
    /**
     * Counts live instances of this class across the process: incremented in onCreate, decremented
     * in onDestroy, and checked so that only the last instance clears data.
     */
    private static int sSelfCount = 0;
    /**
     * The message code that mHandler forwards to handleUIChange; any other code is ignored.
     */
    public static final int MSG_QUERY_INFO = 0x65;
    /**
     * A single key shared by the wrapper's adapter registration, the HomePageDataMgr position and
     * count, and the analytics posts.
     */
    private static final String PAGE_TYPE = "112";
    private static final String TAG = "AudioListFragment";

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private Activity mAct;
    private VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();
    private AudioListAdapter mAdapter;
    /**
     * Column count, used by both the grid layout manager and the item spacing decoration.
     */
    public static final int LINE = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sSelfCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView is kept across view recreation, so the layout is inflated and initView runs
        // once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_audio_list, container, false);
            initView();
        }
        return mRootView;
    }

    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        handleUIChange(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sSelfCount--;
        // Data is cleared only when no adapter stays registered for PAGE_TYPE, no other instance
        // is alive and no state was saved. Example: with two instances, destroying the first
        // leaves sSelfCount at 1, so nothing is cleared.
        if (null != mVideoListWrapper) {
            mVideoListWrapper.removeAdapter(PAGE_TYPE, mAdapter);
            // 退出界面的时候，清空数据
            if (null == VideoListDownloadWrapper.getAdapters(PAGE_TYPE) && null != mAdapter && 0 == sSelfCount && !hasSaveInstanceState) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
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
    public void onPause() {
        super.onPause();
    }

    public void onMainTabDoubleClicked(boolean doubleClick) {
        if (mRecyclerView != null && mRefreshLayout != null) {
            // Ignored while a refresh is running; a double click also scrolls back to the top
            // before reloading.
            if (!mRefreshLayout.isRefreshing()) {
                if (doubleClick) {
                    mRecyclerView.scrollToPosition(0);
                }
                initData();
            }
        }

    }

    private void initData() {
        // Starting the spinner and the query inside post runs them from the view's message queue
        // instead of inline.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
    }

    private void pullToRefresh() {
        startQuery();
    }

    public void setmTagInfoClassName() {
        mTagInfoClassName = TAG;
    }

    private void initView() {
        mEmptyView = (TextView) mRootView.findViewById(R.id.empty_view);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        // Refresh is explicitly enabled only when the layout is the MySwipeRefreshLayout subclass.
        if (mRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) mRefreshLayout).setRefreshEnable(true);
            mRefreshLayout.setEnabled(true);
        }
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.addItemDecoration(new FeatureItemOffsetDecoration(LINE, DensityUtil.dp2px(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));
        GridLayoutManager manager = new GridLayoutManager(mAct, LINE);
        mRecyclerView.setLayoutManager(manager);
        // 防止闪动，因为每次刷新都会把所有的数据都重新绑定一遍，所以要把动画去掉
        mRecyclerView.setItemAnimator(null);
        mAdapter = new AudioListAdapter(mAct);
        mAdapter.setPageShowListener(mPageShowListener);
        mAdapter.setVideoAdapterListener(mItemClicker);
        mRecyclerView.setAdapter(mAdapter);
        // Paired with removeAdapter in onDestroy; the getAdapters check there depends on this
        // registration.
        mVideoListWrapper.addAdapter(PAGE_TYPE, mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when no query is running and more data is expected. The bottom
                // row is set to status 0 first, and the item count stored for PAGE_TYPE is used as
                // the offset for the next 30 items.
                if (!mbQuerying && mHasMoreData) {
                    if (LoaderMoreHelper.isTimeToLoadMore(mRecyclerView)) {
                        mAdapter.setBottomStatus(0);
                        mAdapter.notifyDataSetChanged();
                        int nPreCount = HomePageDataMgr.getInstance().getCountOf(PAGE_TYPE);
                        continueQuery(false, nPreCount, 30);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Posting is switched on only while the list is idle and switched off during any
                // drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }
        });
    }

    // 开始线程查询
    public void startQuery() {
        if (mbQuerying) {
            return;
        }
        // A refresh resets the stored position to 1 before querying with the refresh flag set.
        HomePageDataMgr.getInstance().setPosition(PAGE_TYPE, 1);
        continueQuery(true, HomePageDataMgr.getInstance().getCountOf(PAGE_TYPE), 30);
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
     * 连续查询
     *
     * @param bRefresh  是否刷新
     * @param nPreCount 之前的数量
     * @param nQuery    这次查询个数
     */
    public void continueQuery(boolean bRefresh, int nPreCount, int nQuery) {
        // A failed login check or a query already in flight drops the call before mbQuerying is
        // set, so only one request is outstanding at a time.
        if (!checkLoginStatus()) {
            return;
        }
        if (mbQuerying) {
            return;
        }
        mbQuerying = true;
        mVideoListWrapper.queryAudioList(PAGE_TYPE, bRefresh, nPreCount, nQuery, mHandler, mDataRequestCallback);
    }

    @Override
    public void handleEmptyViewShow() {
        // The empty view is tied to the adapter's item count and is shown only when it is zero.
        if (mAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetworkErrorToast() {
        NetworkToastHelper.showNetworkUnstable(TAG);
    }

    @Override
    public void setBottomLoadingStatus(int nLoadingStatus) {
        if (null != mAdapter) {
            mAdapter.setBottomStatus(nLoadingStatus);
        }
    }

    @Override
    public void requestDataAfterRestore() {
        initData();
    }

    private AbsRecyclerViewAdapter.VideoItemListener mItemClicker = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo itemDataInfo, Bitmap itemBitmap, int type) {
            // Items without a video source are not opened and produce no click report.
            if (null == itemDataInfo || TextUtils.isEmpty(itemDataInfo.getVideoSource())) {
                return;
            }
            LiveVideoPlayerFragment.startWatchVideoWithBytes(mAct, itemDataInfo, mVideoListWrapper, itemBitmap, 112, -1, (byte) 112, (byte) 112);
            // The player is started first; the click report then uses the live type from
            // getLiveType, together with the item's label id and label name.
            byte positionType = getmPostUtil().getLiveType(itemDataInfo, (byte) 0);
            getmPostUtil().addAndPostSwipeData(TAG, 112, itemDataInfo.getVid(), itemDataInfo.getUserId(), (short) itemDataInfo.getGiftCount(), (byte) 2, PostALGDataUtil.getLabelId(itemDataInfo), PostALGDataUtil.getLabelName(itemDataInfo), positionType, (byte) 2);
        }
    };

    @Override
    public void onStartPostALGData(PostALGDataUtil postUtil) {
        // Skips posting before the view exists or after the adapter is gone.
        if (null == mRecyclerView || null == mAdapter) {
            return;
        }
        // Impressions and swipe data are both taken from the same current scroll state and adapter
        // data.
        postUtil.addImpInfo2Post(
                mRecyclerView.getScrollState(),
                mRecyclerView,
                mAdapter.getData(),
                TAG);
        postUtil.addSwipeData2Post(
                (byte) 1,
                HomePageDataMgr.DataType.HOME_PAGE,
                PAGE_TYPE,
                mRecyclerView.getScrollState(),
                mRecyclerView,
                mAdapter.getData(),
                0,
                (byte) 0,
                TAG,
                false,
                (short) -1);
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is no longer alive are dropped before any
            // view is touched.
            if (!isActivityAlive()) return;
            switch (msg.what) {
                case MSG_QUERY_INFO:
                    handleUIChange(msg);
                    break;
                default:
                    break;
            }
        }
    };
}
