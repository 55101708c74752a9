/*
 * Shows one game type's videos in a two-column grid, with pull-to-refresh, loading more when
 * scrolling stops at the last row, and a banner request when the game type is 0. Queries go
 * through downloadWrapper, and their results arrive on messageHandler as message 105.
 * handleQueryMessage then clears the busy flag, sets the adapter's footer status and toggles the
 * empty view. The video list itself sits in HomePageDataMgr, where the adapter reads it. Becoming
 * shown or hidden, resuming, stopping and tapping a video send "kewl_game_channel" events, and a
 * tap may first ask for confirmation before the player opens.
 */
package com.app.record.game;

import android.content.res.Configuration;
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

import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BannerCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NearbyItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.dialog.WatchAlertDialog;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import app.live.request2.BannerListRequest;
import com.app.game.GameType;
import app.search.log.SearchLogger;
import analytics.ClientEvent;
import analytics.EventBuilder;

public class GameVideoFra extends PostALGBaseFrag {
    public RecyclerView recyclerView;
    public GameVideoAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public int gameType;
    public String gameName;
    public int pageSource;
    /**
     * startPage and viewMode are set only when the host is GameVideoListActivity; otherwise they
     * stay 0 and are passed to the player that way.
     */
    public byte startPage;
    public byte viewMode;

    /**
     * Stays true while a banner request is outstanding, so pull-to-refresh does not send a second
     * one.
     */
    public boolean bannerRequested;

    /**
     * The latest scroll state from the scroll listener, passed along with impression and swipe
     * reporting.
     */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
    /**
     * Guards continueQuery and requestPage so that only one video query is in flight; only
     * handleQueryMessage clears it.
     */
    public boolean queryInProgress = false;

    /**
     * Set from the last result's mHasMoreData; it blocks load-more until requestPage resets it.
     */
    public boolean noMoreData = false;

    public boolean visible = false;
    /**
     * Lets setUserVisibleHint ignore calls that arrive before onCreate has read the arguments.
     */
    public boolean created = false;
    public TextView noResultView;
    public boolean hidden;

    /**
     * Messages are dropped once the activity is no longer alive, and only what == 105 (query
     * results) is handled.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive())
                return;
            switch (msg.what) {
                case 105:
                    handleQueryMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Once the user confirms in the network dialog, this stays false for the fragment's lifetime,
     * so later taps play without asking.
     */
    public boolean networkCheckNeeded = true;

    public AbsRecyclerViewAdapter.VideoItemListener cardListener = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(final VideoDataInfo info, final Bitmap bitmap, final int position) {
            // When NetworkUtil reports type 0, a WatchAlertDialog is shown first: cancel or close
            // only dismisses it, and any other click dismisses it, disables further checks and
            // plays.
            if (networkCheckNeeded// 是否需要弹出网络弹窗
                    && NetworkUtil.getNetworkType(getActivity()) == 0) {
                final WatchAlertDialog dialog = new WatchAlertDialog(getActivity());
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.txt_cancel || v.getId() == R.id.img_close) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            networkCheckNeeded = false;
                            playVideoInfo(info, bitmap, position);
                        }
                    }
                });
                dialog.show();
            } else {
                playVideoInfo(info, bitmap, position);
            }
            // Swipe data is posted for any non-null info, whether or not playback actually starts.
            if (info != null) {
                getmPostUtil().addAndPostSwipeData("GameVideoFra and gameName = " + gameName, 8, info.getVid(),
                        info.getUserId(),
                        PostALGDataUtil.getVideoPosition(GameType.getVideoTagName(gameType), position), (byte) 2,
                        PostALGDataUtil.getLabelId(info),
                        PostALGDataUtil.getLabelName(info), (byte) 5,
                        (byte) 2);
            }
        }
    };

    /**
     * The argument keys written here are the ones onCreate reads back.
     */
    public static GameVideoFra newInstance(int gtype, String gameName) {
        GameVideoFra fra = new GameVideoFra();
        Bundle args = new Bundle();
        args.putInt("gtype", gtype);
        args.putString("game_name", gameName);
        fra.setArguments(args);
        return fra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameType = getArguments().getInt("gtype", 0);
        gameName = getArguments().getString("game_name", "");
        // Page source, start page and view mode come from the host only when it is
        // GameVideoListActivity.
        if (getActivity() instanceof GameVideoListActivity) {
            pageSource = ((GameVideoListActivity) getActivity()).getSource();
            startPage = getActivity().getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            viewMode = 11;
        }
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept, so initView runs once per fragment instance while initData runs on
        // every onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_video_game, container, false);
            initView();
        }

        // On first creation this mode-0 query starts at once and sets queryInProgress. The refresh
        // that initView posts then reaches requestPage, which returns early if that query has not
        // yet answered; requestBanner still runs for game type 0.
        initData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Empties the shared list under this adapter's key before unregistering the adapter
            // under the same "18" id used in initView.
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("18", adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Act 1 is reported on resume only while the page is both visible and not hidden.
        if (isShowCurrPage()) {
            reportStat(1, "0", "0");
        }
    }

    public void doNothing() { }

    public final void initData() {
        startQuery(0);
    }

    public final void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // A data_type of 0 makes the adapter key the video tag name, the same key this fragment
        // uses for counts and positions in HomePageDataMgr.
        adapter = new GameVideoAdapter(act, gameType, 0);
        adapter.setVideoAdapterListener(cardListener);
        // The "18" id is used again to remove this adapter in onDestroy, and 18 is passed to the
        // player.
        downloadWrapper.addAdapter("18", adapter);
        int recyclerViewColumn = 2;
        // Two columns match the span count of 2 used by the adapter's span lookup.
        recyclerView.setLayoutManager(new GridLayoutManager(act, recyclerViewColumn));
        recyclerView.addItemDecoration(new NearbyItemOffsetDecoration());
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Posted so it runs after the view is attached: it shows the spinner and asks for a mode-1
        // refresh, plus the banner when the game type is 0.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //主动拉取数据
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Load-more fires only when scrolling stops with the last row visible and
                        // more data is expected. It starts at the key's current count and asks for
                        // 30 in mode 4; for example, with getCountOf returning 60 and row 59 last
                        // visible, it queries start 60, count 30. The cast works because
                        // GridLayoutManager extends LinearLayoutManager.
                        if (lm.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && !noMoreData) {
                            adapter.setBottomStatus(0);
                            adapter.notifyDataSetChanged();
                            continueQuery(false, HomePageDataMgr.getInstance().getCountOf(GameType.getVideoTagName(gameType)), 30,
                                    4);
                        }
                        // Reporting posts are enabled only while the list is idle and paused while
                        // it is dragged or settling.
                        setHandler2Post(true);
                        break;
                    default:
                        setHandler2Post(false);
                        break;
                }
            }
        });
        noResultView = (TextView) rootView.findViewById(R.id.video_game_no_result);
    }

    public final boolean isShowCurrPage() {
        return visible && !hidden;
    }

    public final void handleQueryMessage(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }

        VideoListDownloadWrapper.MsgResultInfo ri = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // With no result object, a head query shows network error "0" and the busy state is
        // cleared; handling then goes on to the result code.
        if (ri.object == null) {
            if (ri.fromHead) {
                NetworkToastHelper.showNetworkError("GameVideoFra", "0");
            }
            queryInProgress = false;
            refreshLayout.setRefreshing(false);
        }

        // Result 1 goes through handleMoreData, and the footer becomes 2 only if that fails (no
        // activity); any other result sets footer 2. For either failure, head queries show a
        // network error toast ("1" or "2").
        if (ri.result == 1) {
            if (!handleMoreData(ri.fromHead, ri)) {
                adapter.setBottomStatus(2);
                adapter.notifyDataSetChanged();
                if (ri.fromHead && getActivity() != null)
                    NetworkToastHelper.showNetworkError("GameVideoFra", "1");
            }
            queryInProgress = false;
            refreshLayout.setRefreshing(false);

        } else {
            adapter.setBottomStatus(2);
            adapter.notifyDataSetChanged();
            if (ri.fromHead)
                NetworkToastHelper.showNetworkError("GameVideoFra", "2");
            queryInProgress = false;
            refreshLayout.setRefreshing(false);
        }
        // Show the empty view when there is nothing but a banner
        if (adapter.getItemCount() == 0 || (adapter.getItemCount() == 1
                && adapter.getData().size() > 0
                && (adapter.getData().get(0).type == 1020))) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }

        // Reporting resumes only while the fragment is marked visible.
        if (visible) setHandler2Post(true);
    }

    public void continueQuery(boolean fromHead, int start, int count, int mode) {
        // Calls made while a query is out are dropped, not queued; fromHead is true for first-page
        // queries and false for load-more.
        if (queryInProgress)
            return;
        queryInProgress = true;
        downloadWrapper.queryGameVideoInfo(messageHandler, fromHead, start, count, mode, gameType, pageSource);
    }

    public final boolean handleMoreData(boolean fromHead, VideoListDownloadWrapper.MsgResultInfo ri) {
        try {
            if (getActivity() == null) {
                return false;
            }
            // Taken from the result; once true, the idle-scroll listener stops asking for more.
            noMoreData = !ri.mHasMoreData;

            adapter.setBottomStatus(1);
            adapter.notifyDataSetChanged();
            return true;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void startQuery(int mode) {
        requestPage(mode, false);
    }

    /**
     * Act 1 is sent when the page is shown, 2 when a video is tapped and 3 when the page is hidden
     * or stopped. Nothing is sent without an adapter or a game name, and position is the adapter's
     * deepest bound row.
     */
    public final void reportStat(int act, String vid, String uid2) {
        if(adapter == null || TextUtils.isEmpty(gameName)) {
            return;
        }
        EventBuilder ev = new ClientEvent("kewl_game_channel");
        ev.addString("userid2", UserSession.getInstance().getUserId());
        ev.addInt("gameid", gameType);
        ev.addInt("act", act);
        ev.addInt("position", adapter.getMaxPosition());
        ev.addInt("source", 2);
        ev.addString("vid", vid);
        ev.addString("gamename", gameName);
        ev.addString("userid3", uid2);
        ev.send();
    }

    public void refreshBannerCard(boolean start) {
        if(adapter != null && adapter.getItemCount() > 0) {
            // Only a banner holder in the first row is told to start or stop playing; any other
            // first row is left alone.
            RecyclerView.ViewHolder v1 = recyclerView.findViewHolderForAdapterPosition(0);
            if(v1 instanceof BannerCard.BannerCardHolder) {
                ((BannerCard.BannerCardHolder)v1).setPlaying(start);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isShowCurrPage()) {
            reportStat(3, "0", "0");
        }
    }

    public final void playVideoInfo(VideoDataInfo info, Bitmap bitmap, int position) {
        String video = info.getVideoSource();
        // The player opens only when the video source is non-empty, but the stats below are still
        // sent.
        if (!TextUtils.isEmpty(video)) {
            LiveVideoPlayerFragment.startVideoWithKeywordAndSource(
                    act, info, downloadWrapper, bitmap,
                    18, GameType.getVideoTagName(gameType), startPage, viewMode);
        }

        if (isActivityAlive() && (getActivity() instanceof GameVideoListActivity)) {
            // Source 1 also logs a search source, but only when both the vid and the user id are
            // present.
            if (pageSource == 1) {
                if (!TextUtils.isEmpty(info.getVid()) && !TextUtils.isEmpty(info.getUserId())) {
                    SearchLogger.reportSearchSource(2, "3", info.getVid(), info.getUserId());
                }
            }
            reportStat(2, info.getVid(), info.getUserId());
        }
    }

    public final void pullToRefresh() {
        startQuery(1);
        // Only game type 0 requests a banner.
        if (gameType == 0) {
            requestBanner();
        }
    }

    public void requestPage(int mode, boolean readFromCache) {
        // Returning here while a query is out leaves noMoreData and the stored position unchanged.
        if (queryInProgress) {
            return;
        }
        // 换页过程中 已经没有更多状态置空
        noMoreData = false;
        // The key's position is reset to 1 before the head query; the start offset passed is still
        // the key's current count.
        HomePageDataMgr.getInstance().setPosition(GameType.getVideoTagName(gameType), 1);
        continueQuery(true, HomePageDataMgr.getInstance().getCountOf(GameType.getVideoTagName(gameType)), 30,
                mode);
    }

    public final void requestBanner() {
        if (bannerRequested) {
            return;
        }

        bannerRequested = true;
        BannerListRequest mRequest = new BannerListRequest(3, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // The flag is cleared on the callback thread, before the UI work is posted, so a
                // new request can start even if the activity has gone.
                bannerRequested = false;
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isActivityAlive()) {
                            return;
                        }

                        // Only code 1 with a BannerData result changes anything: a non-empty list
                        // is stored for the key, and an empty one removes the existing type-1020
                        // entry so no stale banner remains.
                        if (code == 1) { // 成功

                            if (result != null && result instanceof BannerData) {
                                BannerData bannerData = (BannerData) result;

                                if (bannerData != null && bannerData.data != null && !bannerData.data.isEmpty()) {
                                    HomePageDataMgr.getInstance().setBannerData(GameType.getVideoTagName(gameType), bannerData);
                                } else {
                                    HomePageDataMgr.getInstance().removeEntry1020(GameType.getVideoTagName(gameType));
                                }

                                adapter.notifyDataSetChanged();

                                RecyclerViewBanner.reportBannerEvent(3, 1, "");
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(mRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) return;
        // The banner's playback follows visibility even when the visible flag is unchanged.
        refreshBannerCard(isVisibleToUser);
        // On a change, act 3 is sent only when the page goes from shown to not shown; every other
        // change sends act 1.
        if (visible != isVisibleToUser) {
            boolean isShow = isShowCurrPage();
            visible = isVisibleToUser;
            if (isShow && !isShowCurrPage()) {
                reportStat(3, "0", "0");
            } else {
                reportStat(1, "0", "0");
            }
        }
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "GameVideoFra and gameName = " + gameName;
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil mPostUtil) {
        // Skipped until initView has created the list and the adapter.
        if (recyclerView != null && adapter != null) {
            mPostUtil.addImpInfo2Post(scrollState, recyclerView, adapter.getData(), "GameVideoFra and gameName = " + gameName);
            mPostUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE,
                    adapter.getDataKey(), scrollState, recyclerView,
                    adapter.getData(), 8,
                    (byte) 5, "GameVideoFra and gameName = " + gameName, true, (short) -1);
        }
    }
}
