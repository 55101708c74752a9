/*
 * Shows one game type's videos in a two-column grid with pull-to-refresh, loading them page by
 * page through a VideoListDownloadWrapper under a tag derived from the game type. A pull or a
 * RefreshEvent runs startQuery, which resets that tag's position and calls continueQuery. Results
 * reach handleQueryResult from onDataProcessFinished; it clears mbQuerying, stops the spinner,
 * sets the adapter's bottom status and shows or hides the no-result text. mbQuerying keeps a
 * second query from starting while one is pending. Tracker events are reported with act 1 when the
 * tab is showing, act 2 when a video is opened and act 3 when the page stops being shown.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.BottomItemOffsetDecoration;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.event.RefreshEvent;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountManager;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.util.PostALGDataUtil;

import app.game.listener.InitDataRunnable;
import app.game.listener.ItemClickListener;
import app.game.listener.RefreshListener;
import app.game.listener.ResultHandler;
import app.game.listener.ScrollListener;

import de.greenrobot.event.EventBus;

public class GameVideoSubFragment extends HomeTabChildBaseFragment {

    public GameVideoAdapter videoAdapter;
    public RecyclerView mRecyclerView;
    public TextView mNoResultTextView;
    public VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();
    /**
     * mbQuerying is the one guard for continueQuery, and mbNoMoreVideos mirrors the more-data flag
     * of the last parsed result.
     */
    public boolean mbQuerying = false, mbNoMoreVideos = false, mbInitialRefresh = true;

    public SwipeRefreshLayout mRefreshLayout;
    public int gameType;
    public String mGameName;
    public int mScrollState;
    /**
     * Passed into every query; it stays 0 unless it is set from outside, and GameVideoListMessage
     * adds spi only for the value 1.
     */
    public int mPageFrom;

    /**
     * This handler is given to every query in continueQuery.
     */
    public Handler mMainHandler = new ResultHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so initView and its adapter and
        // listener setup run only once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_game_video_sub, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return videoAdapter;
    }

    @Override
    public String getDescription() {
        return "home_game_" + mGameName;
    }

    @Override
    public void requestDataAfterRestore() {
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().Y(this);
        // getArguments is expected to be non-null, as it is for fragments made by newInstance;
        // missing keys fall back to 0 and an empty string.
        gameType = getArguments().getInt("gtype", 0);
        mGameName = getArguments().getString("game_name", "");
    }

    public static GameVideoSubFragment newInstance(int gameType, String name) {
        GameVideoSubFragment fragment = new GameVideoSubFragment();
        // The values go in the argument Bundle so that they survive fragment recreation, when
        // onCreate reads them back.
        Bundle bundle = new Bundle();
        bundle.putInt("gtype", gameType);
        bundle.putString("game_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void initData() {
        // Posting to the refresh layout defers the load to a later turn of the main thread;
        // initView must have run first, or mRefreshLayout is null.
        mRefreshLayout.post(new InitDataRunnable(this));
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public final void initView() {
        mRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        // Both enable flags are set only when the layout is the MySwipeRefreshLayout subclass.
        if (mRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) mRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) mRefreshLayout).setRefreshEnable(true);
        }
        mRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        videoAdapter = new GameVideoAdapter(act, gameType, 1);
        videoAdapter.setPageShowListener(mPageShowListener);
        videoAdapter.setVideoAdapterListener(mItemClicker);
        // The adapter is registered under the type's tag; onDestroy removes it under the same tag,
        // and startVideoPlayer passes the wrapper and the tag to the player.
        mVideoListWrapper.addAdapter(GameType.getHomeVideoTagName(gameType), videoAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(act, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new BottomItemOffsetDecoration());
        // With no item animator, data refreshes redraw the rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.addOnScrollListener(new ScrollListener(this));

        mNoResultTextView = mRootView.findViewById(R.id.video_game_no_result);
    }

    public AbsRecyclerViewAdapter.VideoAdapterListener mItemClicker = new ItemClickListener(this);

    public final void startVideoPlayer(final VideoDataInfo videoData, Bitmap bitmap, int mMainCurrentIndex) {
        // Nothing happens when the video has no source; otherwise the player gets the shared
        // wrapper and tag, plus two extra byte arguments of 4 when the current activity is a video
        // list activity, and act 2 is reported with the video and user ids.
        if (!TextUtils.isEmpty(videoData.getVideosrc())) {
            if (ApplicationDelegate.getCommonInfo().isVideoListActivity(act))
                LVVideoPlayerFragment.startFromTag(act, videoData, mVideoListWrapper, bitmap, 18, GameType.getHomeVideoTagName(gameType), (byte) 4, (byte) 4);
            else
                LVVideoPlayerFragment.startFromTag(act, videoData, mVideoListWrapper, bitmap, 18, GameType.getHomeVideoTagName(gameType));
            reportEvent(2, videoData.getVideoId(), videoData.getUserId());
        }
    }

    public final void handleQueryResult(Message message) {
        // This runs first, even when the message or its payload is null and the method then
        // returns.
        onNetRequestEnd();

        if (null == message || null == message.obj)
            return;

        VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) message.obj;

        // A null result object still falls through to the branches below, which show the toast
        // once for a head refresh.
        if (resultInfo.object == null) {
            mbQuerying = false;
            mRefreshLayout.setRefreshing(false);
        }

        // A result of 1 takes the parse path; any other value sets bottom status 2 and shows a
        // toast only for a head refresh.
        if (resultInfo.result == 1) {
            if (!parseResult(resultInfo.fromHead, resultInfo)) {
                videoAdapter.setBottomStatus(2);
                videoAdapter.notifyDataSetChanged();

                // Unlike the toast in the other branch, this one also requires the fragment to
                // still be attached.
                if (resultInfo.fromHead && getActivity() != null) {
                    ToastUtils.showToast(act, R.string.tips_network_error, Toast.LENGTH_SHORT);
                }
            }
            mbQuerying = false;
            mRefreshLayout.setRefreshing(false);
        } else {
            videoAdapter.setBottomStatus(2);
            videoAdapter.notifyDataSetChanged();
            if (resultInfo.fromHead) {
                ToastUtils.showToast(act, R.string.tips_network_error, Toast.LENGTH_SHORT);
            }
            mbQuerying = false;
            mRefreshLayout.setRefreshing(false);
        }
        // The empty state follows the adapter's item count after the update, so a failed load with
        // old items still listed keeps the list visible.
        if (videoAdapter.getItemCount() == 0) {
            mNoResultTextView.setVisibility(View.VISIBLE);
        } else {
            mNoResultTextView.setVisibility(View.GONE);
        }

        if (currentTabShowing()) {
            setHandler2Post(true);
        }
    }

    public void startQuery() {
        // Starts from the head: it clears mbNoMoreVideos, sets the tag's position to 1 and asks
        // for 30 items, using the tag's count from HomePageDataMgr as the page index.
        if (mbQuerying) {
            return;
        }
        mbNoMoreVideos = false;
        HomePageDataMgr.getInstance().setPosition(GameType.getHomeVideoTagName(gameType), 1);
        continueQuery(true, HomePageDataMgr.getInstance().getCountOf(GameType.getHomeVideoTagName(gameType)), 30);
    }

    public void continueQuery(boolean fromHead, int pageIndex, int pageSize) {
        // Both entry points pass through this check; mbQuerying is set before the request goes out
        // and is cleared in handleQueryResult.
        if (mbQuerying) {
            return;
        }
        mbQuerying = true;
        mVideoListWrapper.queryGameVideoInfoForHome(mMainHandler, fromHead, pageIndex, pageSize, gameType, mPageFrom, mDataRequestCallback);
    }

    /**
     * Reads no items from the result; it only records whether more data exists and sets bottom
     * status 1. It returns false when the fragment is detached, so handleQueryResult sets status 2
     * without a toast, because that toast also needs an activity.
     */
    public final boolean parseResult(boolean fromHead, VideoListDownloadWrapper.MsgResultInfo result) {
        try {
            if (getActivity() == null) {
                return false;
            }
            mbNoMoreVideos = !result.mHasMoreData;
            videoAdapter.setBottomStatus(1);
            videoAdapter.notifyDataSetChanged();
            return true;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void pullToRefresh() {
        startQuery();
    }

    /**
     * 底部加载中文案设置
     *
     * @param bottomStatus
     */
    public void setBottomLoadingStatus(int bottomStatus) {
        if (videoAdapter != null) {
            videoAdapter.setBottomStatus(bottomStatus);
        }
    }

    public void setRefreshEnable(boolean sRefreshEnable) {
        // A change requested while a refresh is running is dropped, not deferred.
        if (null != mRefreshLayout && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setEnabled(sRefreshEnable);
        }
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {
        try {
            // Impression and swipe data are posted only when the views, the adapter data and the
            // game name are all present; any exception is logged and swallowed.
            if (mRecyclerView != null && videoAdapter != null && null != postALGDataUtil && !TextUtils.isEmpty(mGameName)) {
                postALGDataUtil.addImpInfo2Post(mScrollState, mRecyclerView, videoAdapter.getData(), "GameVideoSubFragment = " + mGameName);
                postALGDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, videoAdapter.getTagName(), mScrollState, mRecyclerView, videoAdapter.getData(), 16, (byte) 5, "GameVideoSubFragment = " + mGameName, true, (short) -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().Z(this);
        // When instance state was saved, the adapter's items are left in place; otherwise they are
        // cleared and the change is announced.
        if (videoAdapter != null && !hasSaveInstanceState)
            videoAdapter.clear();
        if (videoAdapter != null && !hasSaveInstanceState)
            videoAdapter.notifyDataSetChanged();
        // The adapter is removed under the same tag that initView registered it with.
        if (null != mVideoListWrapper)
            mVideoListWrapper.removeAdapter(GameType.getHomeVideoTagName(gameType), videoAdapter);
    }

    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);

        handleQueryResult(msg);
    }

    public void onEventMainThread(RefreshEvent event) {
        if (null == event || !isActivityAlive())
            return;
        // The event is ignored while a refresh is already showing; otherwise the spinner is shown,
        // the list scrolls to the top and a head query starts.
        if (null != mRecyclerView && null != mRefreshLayout && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
            mRecyclerView.scrollToPosition(0);
            pullToRefresh();
        }
    }

    @Override
    public void handleEmptyViewShow() {

    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "GameVideoSubFragment = " + mGameName;
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both values are read before super updates the fields, so old and new can be compared.
        boolean preShowPageState = isShowCurrPage();
        boolean isVisibleChanged = this.isVisibleToUser != isVisibleToUser;

        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreate has run, only a non-zero game type stores the hint itself; type 0 leaves
        // it to super, and no events are reported either way.
        if (!hasOnCreated) {
            if (getArguments().getInt("gtype", 0) != 0) {
                this.isVisibleToUser = isVisibleToUser;
            }
            return;
        }

        // Example: a shown page that is hinted false reports act 3 once; a repeated false hint
        // changes nothing, so nothing more is reported.
        if (isVisibleChanged) {
            if (preShowPageState && !isShowCurrPage()) {
                //向不可见状态切换
                reportEvent(3, "0", "0");
            }
            if (currentTabShowing()) {
                reportEvent(1, "0", "0");
            }
        }
    }

    @Override
    public void setHomePageHidden(boolean hidden) {
        boolean preShowPageState = isShowCurrPage();
        // As in setUserVisibleHint, the old state is read before super updates it, so repeated
        // calls with the same value report nothing.
        boolean isVisibleChanged = isHomePageHidden != hidden;
        super.setHomePageHidden(hidden);
        if (isVisibleChanged) {
            if (preShowPageState && !isShowCurrPage()) {
                //向不可见状态切换
                reportEvent(3, "0", "0");
            }
            if (currentTabShowing()) {
                reportEvent(1, "0", "0");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume of the showing tab reports act 1, and onStop pairs it with act 3.
        if (currentTabShowing()) {
            reportEvent(1, "0", "0");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentTabShowing()) {
            reportEvent(3, "0", "0");
        }
    }

    /**
     * Reports nothing before initView has made the adapter or when the game name is empty. The act
     * parameter shadows the fragment's act field inside this method. Each report carries the user
     * id, game type, act, the adapter's max bound position, source 1, the video id, the game name
     * and the second user id.
     */
    public final void reportEvent(int act, String vid, String uid3) {
        if (videoAdapter == null || TextUtils.isEmpty(mGameName))
            return;

        BaseTracerImpl tracer = new BaseTracerImpl("kewl_game_channel");
        tracer.setV("userid2", AccountManager.getInst().getCurrentUserId()).setV("gameid", gameType).setV("act", act).setV("position", videoAdapter.getMaxBoundPosition()).setV("source", 1).setV("vid", vid).setV("gamename", mGameName).setV("userid3", uid3).report();
    }

}
