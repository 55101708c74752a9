/*
 * Shows one game's videos in a two-column grid with pull-to-refresh, paging on scroll and
 * analytics reporting. A refresh resets the paging state in startQuery, and continueQuery then
 * asks the shared download wrapper to fetch a page. Results come back either through the handler's
 * message 101 or through onDataProcessFinished, and both hand off to the base class's
 * handleUIChange. The inherited mbQuerying flag stops overlapping requests. Clicking an item can
 * first show a network confirmation dialog, then launches the video player. Show, hide and play
 * transitions report act codes 1, 3 and 2 to the "kewl_game_channel" event.
 */
package com.app.record.game;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.util.NetworkUtil;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BottomItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import com.app.game.GameType;
import app.live.share.model.ShareMarker;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import de.greenrobot.event.EventBus;

public class GameVideoSubFragment extends HomeTabChildBaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView; // 内容列表
    public GameVideoAdapter adapter;
    /**
     * The same wrapper instance is registered with the adapter under the game's tag name and is
     * passed to the player when a video starts.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    /**
     * Read from the "gtype" argument in onCreate. GameType.getVideoTagName(gameType) gives the key
     * used for HomePageDataMgr paging and for wrapper registration.
     */
    public int gameType = 0; // 游戏ID
    public String gameName; // 游戏名称

    public TextView emptyView;

    /**
     * Holds the newState from the last onScrollStateChanged call, which onStartPostALGData
     * forwards with the impression data.
     */
    public int scrollState; // 表示当前列表的滑动状态

    /**
     * Passed unchanged to every game-video query; nothing in this class assigns it.
     */
    public int queryParam = 0;
    /**
     * Drops messages once the activity is no longer alive, so late query results never touch a
     * dead UI. Only what == 101 is acted on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 101:

                    handleUIChange(msg);
                    break;

            }
        }
    };

    /**
     * The "gtype" and "game_name" keys must match the reads in onCreate and setUserVisibleHint.
     */
    public static GameVideoSubFragment newInstance(int gType, String gName) {
        GameVideoSubFragment fra = new GameVideoSubFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("gtype", gType);
        bundle.putString("game_name", gName);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
        // Calls getArguments() without a null check, so the fragment needs the bundle that
        // newInstance sets.
        gameType = getArguments().getInt("gtype", 0);
        gameName = getArguments().getString("game_name", "");
    }

    public final void initData() {
        // Posting to the refresh layout delays the work until the view's message queue runs, so
        // the spinner is set on a laid-out view before the first-page query starts.
        refreshLayout.post(new Runnable() {
            public void run() {
                onNetRequestStart();
                refreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so initView runs once per fragment instance and the adapter and
        // listeners survive view recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_game_video_sub, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter's data is cleared only when no instance state was saved.
        if (adapter != null && !hasSaveInstanceState) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        if (downloadWrapper != null) {
            // Unregisters with the same tag name used by addAdapter in initView, so the wrapper
            // stops holding this adapter.
            downloadWrapper.removeAdapter(GameType.getVideoTagName(gameType), adapter);
        }
    }

    public final void initView() {
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            refreshLayout.setEnabled(true);
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);

        adapter = new GameVideoAdapter(act, gameType, 1);
        adapter.setPageShowListener(mPageShowListener);
        adapter.setVideoAdapterListener(videoItemListener);
        downloadWrapper.addAdapter(GameType.getVideoTagName(gameType), adapter);
        // The casts in the scroll listener rely on GridLayoutManager being a LinearLayoutManager
        // subclass.
        recyclerView.setLayoutManager(new GridLayoutManager(act, 2));
        recyclerView.addItemDecoration(new BottomItemOffsetDecoration());

        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling stops with the final item visible. For
                    // example, with 20 items and last visible position 19, the next query starts
                    // at getCountOf for this tag and asks for 30 items.
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (mHasMoreData) {
                            // Switches the adapter's footer to status 0 before the next page is
                            // requested.
                            adapter.setBottomStatus(0);
                            adapter.notifyDataSetChanged();
                            continueQuery(false, HomePageDataMgr.getInstance().getCountOf(GameType.getVideoTagName(gameType)), 30);
                        }
                    }
                    // Tells the base class whether posting may resume: true only when the list is
                    // idle, false while it is dragging or settling.
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int idy) {
                super.onScrolled(recyclerView, dx, idy);
            }
        });
        emptyView = (TextView) mRootView.findViewById(R.id.video_game_no_result);
    }

    public final void pullToRefresh() {
        LogHelper.d("GameVideoSubFragment", "pullToRefresh mbQuerying = " + mbQuerying);
        startQuery();
    }

    public void continueQuery(boolean isQueryFirstPageData, int iStart, int iQueryCount) {
        // Returns at once while a query is in flight. The flag is set before the request, so rapid
        // scroll or refresh triggers cannot start duplicate loads.
        if (mbQuerying) {
            return;
        }
        mbQuerying = true;
        downloadWrapper.queryGameVideoInfoForHome(handler, isQueryFirstPageData, iStart, iQueryCount, gameType, queryParam, mDataRequestCallback);
    }

    public void startQuery() {
        if (mbQuerying) {
            return;
        }
        // A refresh always sets mHasMoreData back to true and sets this tag's position to 1 before
        // asking for the first page.
        mHasMoreData = true;
        HomePageDataMgr.getInstance().setPosition(GameType.getVideoTagName(gameType), 1);
        continueQuery(true, HomePageDataMgr.getInstance().getCountOf(GameType.getVideoTagName(gameType)), 30);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setBottomLoadingStatus(int bottomStatus) {
        if (adapter != null) {
            adapter.setBottomStatus(bottomStatus);
        }
    }

    @Override
    public void setmTagInfoClassName() {
        this.mTagInfoClassName = "GameVideoSubFragment = " + gameName;
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    @Override
    public void handleEmptyViewShow() {
        // Shows the empty text only when the adapter holds zero items, including any footer the
        // adapter counts.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public AbsRecyclerViewAdapter.VideoItemListener videoItemListener = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(final VideoDataInfo info, final Bitmap svgaBmp, final int dataIndex) {
            // When showNetworkTip is still set and getNetworkType returns 0, playback waits behind
            // a confirmation dialog.
            if (showNetworkTip && NetworkUtil.getNetworkType(getActivity()) == 0) {
                WatchAlertDialog dialog = new WatchAlertDialog(getActivity());
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel or close only dismisses the dialog. Any other button plays the
                        // video and turns off the tip, so later clicks in this fragment play
                        // directly.
                        if (view.getId() == R.id.txt_cancel
                                || view.getId() == R.id.img_close) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            showNetworkTip = false;
                            playVideo(info, svgaBmp, dataIndex);
                        }
                    }
                });
                dialog.show();
            } else {
                playVideo(info, svgaBmp, dataIndex);
            }

            // The swipe data is posted right after the click is handled, even while the dialog is
            // still open, and any exception from building or posting it is only printed.
            if (info != null) {
                try {
                    getmPostUtil().addAndPostSwipeData("GameVideoSubFragment and gameName = " + gameName, 16, info.getVid(),
                            info.getUserId(), PostALGDataUtil.getVideoPosition(GameType.getVideoTagName(gameType), dataIndex),
                            (byte) 2, PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info), (byte) 5, (byte) 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    public boolean showNetworkTip = true; // 是否弹出网络提示

    public final void playVideo(VideoDataInfo videoDataInfo, Bitmap svgaBmp, int itemIndex) {
        // Items without a video source are ignored, and no play event is reported for them.
        if (TextUtils.isEmpty(videoDataInfo.getVideoSource())) {
            return;
        }

        // The launch call depends on whether the current activity is the video list activity. Both
        // calls pass source 18 and this game's tag name.
        if (AppState.getInstance().isVideoListActivity(act)) {
            LiveVideoPlayerFragment.startVideoWithKeywordAndSource(act, videoDataInfo, downloadWrapper, svgaBmp,
                    18, GameType.getVideoTagName(gameType),
                    (byte) 4, (byte) 4);
        } else {
            LiveVideoPlayerFragment.startVideoWithKeyword(act, videoDataInfo,
                    downloadWrapper, svgaBmp, 18, GameType.getVideoTagName(gameType));
        }
        // Act 2 marks a started playback, tagged with the video id and its owner's user id.
        reportVideoEvent(2, videoDataInfo.getVid(), videoDataInfo.getUserId());
    }

    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        handleUIChange(msg);
    }

    public void onResume() {
        super.onResume();
        // Act 1 marks the page becoming visible; the vid and user fields are "0" because no video
        // is involved.
        if (currentTabShowing()) {
            reportVideoEvent(1, "0", "0");
        }
    }

    public void onStop() {
        super.onStop();
        if (currentTabShowing()) {
            reportVideoEvent(3, "0", "0");
        }
    }

    public void setHomePageHidden(boolean hidden) {
        boolean isShowing = isShowCurrPage();
        // Both the "was showing" state and the change flag are captured before super updates the
        // hidden state, so a shown-to-hidden switch reports act 3 and a switch to showing reports
        // act 1.
        boolean anim = isHomePageHidden != hidden;
        super.setHomePageHidden(hidden);
        if (anim) {
            if (isShowing && !isShowCurrPage()) {
                reportVideoEvent(3, "0", "0");
            }
            if (currentTabShowing()) {
                reportVideoEvent(1, "0", "0");
            }
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean isShowing = isShowCurrPage();
        boolean anim = this.isVisibleToUser != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreate has run, no events are reported. The hint is kept only when the
        // arguments carry a non-zero game type.
        if (!this.hasOnCreated) {
            if (getArguments().getInt("gtype", 0) != 0) {
                this.isVisibleToUser = isVisibleToUser;
            }
            return;
        }
        if (anim) {
            if (isShowing && !isShowCurrPage()) {
                reportVideoEvent(3, "0", "0");
            }
            if (currentTabShowing()) {
                reportVideoEvent(1, "0", "0");
            }
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final void reportVideoEvent(int act, String vid, String userId3) {
        // Reports nothing until the adapter exists and the game name is non-empty. position is the
        // adapter's largest position reached.
        if (adapter != null && !TextUtils.isEmpty(gameName)) {
            EventBuilder event = new ClientEvent("kewl_game_channel");
            event.putString("userid2", UserSession.getInstance().getUserId());
            event.putInt("gameid", gameType);
            event.putInt("act", act);
            event.putInt("position", adapter.getMaxPosition()); // 最大可见到的位置
            event.putInt("source", 1);
            event.putString("vid", vid);
            event.putString("gamename", gameName);
            event.putString("userid3", userId3);
            event.report();
        }
    }

    public void setRefreshEnable(boolean enable) {
        if (refreshLayout != null) {
            // Leaves the enabled state unchanged while a refresh is running, so an in-progress
            // refresh is not disabled midway.
            if (refreshLayout.isRefreshing()) {
            } else
                refreshLayout.setEnabled(enable);
        }
    }

    public void onEventMainThread(final ShareMarker evt) {
        // On a ShareMarker event the list jumps to the top and reloads, unless a refresh is
        // already showing.
        if (evt != null && isActivityAlive() && recyclerView != null) {
            if (refreshLayout != null) {
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    recyclerView.scrollToPosition(0);
                    pullToRefresh();
                }
            }
        }
    }

    /**
     * 刷新当前列表
     * @param scroll2Top true 时先滚动到列表顶部
     */
    public void onMainTabDoubleClicked(boolean scroll2Top) {
        // Does nothing until both views exist or while a refresh is running. Otherwise it sets the
        // spinner before starting the query.
        if (recyclerView != null) {
            if (refreshLayout != null) {
                if (!refreshLayout.isRefreshing()) {
                    if (scroll2Top) {
                        recyclerView.scrollToPosition(0);
                    }
                    refreshLayout.setRefreshing(true);
                    pullToRefresh();
                }
            }
        }
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {
        try {
            // Posts impressions and swipe data only when the views, the adapter data and a game
            // name are present. Failures are printed and swallowed so posting cannot crash the
            // page.
            if (recyclerView != null && adapter != null && postALGDataUtil != null && !TextUtils.isEmpty(gameName)) {
                postALGDataUtil.addImpInfo2Post(scrollState, recyclerView, adapter.getData(), "GameVideoSubFragment = " + gameName);
                postALGDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, adapter.getDataKey(), scrollState, recyclerView, adapter.getData(), 16, (byte) 5, "GameVideoSubFragment = " + gameName, true, (short) -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDescription() {
        return "home_game_" + gameName;
    }

    @Override
    public String getExtendPageInfo() {
        // For example, game type 7 gives "_7".
        return "_" + gameType;
    }

    @Override
    public void requestDataAfterRestore() {
        // After a restore the first page is reloaded through the same posted path used for the
        // initial load.
        initData();
    }

    @Override
    public void showNetworkErrorToast() {
        NetworkToastHelper.showNetworkError("GameVideoSubFragment");
    }
}
