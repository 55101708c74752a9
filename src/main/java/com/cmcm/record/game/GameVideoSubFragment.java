/*
 * Shows one tab page of the game section: a two-column grid of videos for a single game type, with
 * pull-to-refresh and an empty view. newInstance stores the type id and name as arguments, and
 * onCreate reads them back. initView builds the grid and registers the adapter with
 * downloadWrapper under the game type's home tag. fetchVideos sends a request through
 * downloadWrapper, and the reply reaches handleDownloadResult via handleMessage2, which clears
 * isLoading, stops the spinner, sets the adapter's last-card state and toggles the empty view.
 * Visibility changes send tracker actions 1 when shown and 3 when hidden, and opening a video
 * sends action 2.
 */
package com.cmcm.record.game;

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

import com.live.game.callback.MainHandlerCallback;
import com.live.game.callback.VideoRefreshListener;
import com.live.game.callback.VideoScrollListener;
import com.live.game.callback.RefreshRunnable;
import com.live.game.callback.VideoAdapterCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.BottomItemOffsetDecoration;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.cmlive.activity.event.RefreshEvent;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.fra.HomeTabChildBaseFragment;

import de.greenrobot.event.EventBus;

public class GameVideoSubFragment extends HomeTabChildBaseFragment {


    public int gameType;
    public String gameName;

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public TextView emptyView;

    /**
     * Created in initView and registered with downloadWrapper under this type's tag, then removed
     * in onDestroy under the same tag.
     */
    public GameVideoAdapter videoAdapter;
    public int mScrollState;

    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();

    /**
     * Set in fetchVideos and cleared only in handleDownloadResult, so at most one fetch is in
     * flight and loadVideos does nothing while one is pending.
     */
    public boolean isLoading = false;
    /**
     * Reset to false when a load from the head starts, and set from the reply's hasNextPage in
     * applyResult.
     */
    public boolean lastPage = false;
    public int sourceType;

    public boolean refreshOnResume = true;


    public Handler mMainHandler = new MainHandlerCallback(this);

    public AbsRecyclerViewAdapter.VideoAdapterListener videoListener = new VideoAdapterCallback(this);

    @Override
    public boolean shouldDelayStartup() {
        return true;
    }

    @Override
    public String getDescription() {
        return "home_game_" + gameName;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return videoAdapter;
    }

    @Override
    public void onInitData() {
        pageKey = "GameVideoSubFragment = " + gameName;
    }

    @Override
    public void showContent(int legalResult) {
        if (videoAdapter != null) {
            videoAdapter.setLastCardPosition(legalResult);
        }
    }

    /**
     * Reports only when the grid, the adapter, the util and a non-empty game name are all present.
     * Any exception is caught and printed, so a reporting failure does not propagate to the
     * caller.
     */
    @Override
    public void setDataUtil(PostALGDataUtil postALGDataUtil) {
        try {
            if (mRecyclerView != null && videoAdapter != null && postALGDataUtil != null && !TextUtils.isEmpty(gameName)) {
                postALGDataUtil.reportVisibleCards(mScrollState, mRecyclerView, videoAdapter.getData(), "GameVideoSubFragment = " + gameName);
                postALGDataUtil.reportCards((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, videoAdapter.getCategoryTag(),
                        mScrollState, mRecyclerView, videoAdapter.getData(),
                        16, (byte) 5, "GameVideoSubFragment = " + gameName, true, (short) -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys "gtype" and "game_name" must match the ones read in onCreate and
     * setUserVisibleHint.
     */
    public static GameVideoSubFragment newInstance(int gameType, String gameName) {
        GameVideoSubFragment fragment = new GameVideoSubFragment();
        Bundle args = new Bundle();
        args.putInt("gtype", gameType);
        args.putString("game_name", gameName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void showEmptyView() {
        refreshList();
    }

    /**
     * Posting to the refresh layout runs the refresh from the view's message queue rather than
     * inside the current call.
     */
    public final void refreshList() {
        swipeRefreshLayout.post(new RefreshRunnable(this));
    }

    /**
     * Does nothing while a fetch is pending. Otherwise it resets the config position for this
     * type's tag to 1 and fetches from the head with the tag's card count as page index and a page
     * size of 30; for example, a card count of 4 requests page index 4, size 30.
     */
    public void loadVideos() {
        if (isLoading) {
            return;
        }
        lastPage = false;
        HomePageDataMgr.getInstance().setConfigPosition(GameType.gameVideoHomeTag(gameType), 1);
        fetchVideos(true, HomePageDataMgr
                .getInstance().getCardCount(GameType.gameVideoHomeTag(gameType)), 30);
    }

    public final void reloadVideos() {
        loadVideos();
    }

    /**
     * Visibility is read before super updates the state, so a change from visible to hidden can be
     * detected and reported as action 3. Nothing is reported when the value is unchanged.
     */
    @Override
    public void setPageSelected(boolean pageSelected) {
        boolean lastIsVisibleToUser = isUserVisible();
        boolean changed = this.pageSelected != pageSelected;
        super.setPageSelected(pageSelected);
        if (changed) {
            if (lastIsVisibleToUser && !isUserVisible()) {
                reportAction(3, "0", "0");
            }
            //当前tab显示
            if (isTabShowing()) {
                reportAction(1, "0", "0");
            }
        }
    }

    /**
     * Passes mMainHandler so the reply comes back as a message; isLoading stays true until
     * handleDownloadResult runs.
     */
    public void fetchVideos(boolean refresh, int pageIndex, int pageSize) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        downloadWrapper.queryGameVideoList(mMainHandler, refresh, pageIndex, pageSize,
                gameType, sourceType, dataRequestCallback);
    }

    /**
     * Registers with EventBus here, which is paired with unregister in onDestroy. Missing
     * arguments default to type 0 and an empty name, and an empty name suppresses reportAction and
     * setDataUtil.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.gameType = getArguments().getInt("gtype", 0);
        this.gameName = getArguments().getString("game_name", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // The adapter's data is dropped only when no instance state was saved.
        if (videoAdapter != null && !hasSavedInstanceState) {
            videoAdapter.clear();
            videoAdapter.notifyDataSetChanged();
        }
        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener(GameType.gameVideoHomeTag(this.gameType), videoAdapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isTabShowing()) {
            reportAction(3, "0", "0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTabShowing()) {
            reportAction(1, "0", "0");
        }
    }

    /**
     * The enabled state is left alone while a refresh is running, so toggling does not interfere
     * with an active refresh.
     */
    public void setRefreshEnable(boolean enable) {
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Before hasCreated is set, no tracker action is sent, and the visibility field is written
     * directly only for a non-zero type id. After creation it follows the same change-only
     * reporting as setPageSelected.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean lastIsVisibleToUser = isUserVisible();
        boolean changed = this.isVisibleToUser != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (!hasCreated) {
            if (getArguments().getInt("gtype", 0) != 0) {
                this.isVisibleToUser = isVisibleToUser;
            }
            return;
        }

        if (changed) {
            if (lastIsVisibleToUser && !isUserVisible()) {
                reportAction(3, "0", "0");
            }
            //当前tab显示
            if (isTabShowing()) {
                reportAction(1, "0", "0");
            }
        }
    }

    /**
     * 视频下载之后需要处理的地方
     */
    public final void handleDownloadResult(Message msg) {
        // beginStartup runs even for an empty message, before the null checks.
        beginStartup();
        if (null == msg || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo ret = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // When there is no payload, the result check below shows the error toast once and sets
        // the error footer and the empty view.
        if (ret.object == null) {
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        // Success goes through applyResult. A failed apply, or any result other than 1, sets
        // last-card state 2, and a failed reply from the head also shows the network-error toast.
        // Every path through this branch clears isLoading and stops the spinner.
        if (ret.result == 1) {
            if (!applyResult(ret.fromHead, ret)) {
                videoAdapter.setLastCardPosition(2);
                videoAdapter.notifyDataSetChanged();
                if (ret.fromHead && getActivity() != null) {
                    ToastUtils.showToast(attachedActivity, R.string.tips_network_error, Toast.LENGTH_SHORT);
                }
            }
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
        } else {
            videoAdapter.setLastCardPosition(2);
            videoAdapter.notifyDataSetChanged();
            if (ret.fromHead) {
                ToastUtils.showToast(attachedActivity, R.string.tips_network_error, Toast.LENGTH_SHORT);
            }
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        // The empty view depends only on the adapter's item count after this reply, whatever the
        // result was.
        if (videoAdapter.getItemCount() == 0) {//show empty view
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Reports are scheduled only while this tab is showing.
        if (isTabShowing()) {
            scheduleReport(true);
        }
    }

    /**
     * Runs once from onCreateView, after attach, because the adapter and the layout manager take
     * attachedActivity. The item animator is turned off before the adapter is set.
     */
    public final void initView() {
        swipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) swipeRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
        }
        swipeRefreshLayout.setOnRefreshListener(new VideoRefreshListener(this));
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        videoAdapter = new GameVideoAdapter(attachedActivity, gameType, 1);
        videoAdapter.setPageShowListener(pageShowListener);
        videoAdapter.setVideoAdapterListener(videoListener);
        downloadWrapper.addDataChangedListener(GameType.gameVideoHomeTag(this.gameType), videoAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 2));
        mRecyclerView.addItemDecoration(new BottomItemOffsetDecoration());
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.addOnScrollListener(new VideoScrollListener(this));
        emptyView = mRootView.findViewById(R.id.video_game_no_result);
    }


    /**
     * With greenrobot EventBus this method name means delivery on the main thread. The event is
     * ignored when the activity is gone, when the grid has not been built, or when a refresh is
     * already running; otherwise it shows the spinner, scrolls to the top and reloads.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event == null || !isActivityAlive() || mRecyclerView == null)
            return;
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            mRecyclerView.scrollToPosition(0);
            reloadVideos();
        }
    }


    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        handleDownloadResult(msg);
    }



    /**
     * Items without a video source are ignored. The player start variant is picked by the activity
     * check, and downloadWrapper and this type's tag are passed to it in both cases; the open is
     * then reported as action 2 with the video and user ids.
     */
    public final void openVideoPlayer(VideoDataInfo item, Bitmap blurImage, int position) {
        if (TextUtils.isEmpty(item.getVideoSource())) {
            return;
        }
        if (ApplicationDelegate.getCommonInfo().checkActivity(attachedActivity)) {
            CMVideoPlayerFragment.startKeywordPlayerWithSource(attachedActivity, item,
                    downloadWrapper, blurImage, 18, GameType.gameVideoHomeTag(this.gameType), (byte) 4, (byte) 4);
        } else {
            CMVideoPlayerFragment.startKeywordPlayer(attachedActivity, item,
                    downloadWrapper, blurImage, 18, GameType.gameVideoHomeTag(this.gameType));
        }
        reportAction(2, item.getVideoId(), item.getUserId());
    }

    /**
     * Returns false when the fragment is detached or a ClassCastException is thrown, and
     * handleDownloadResult then takes the failure path. On success it sets last-card state 1.
     */
    public final boolean applyResult(boolean fromHead, VideoListDownloadWrapper.MsgResultInfo info) {

        try {
            if (getActivity() == null) {
                return false;
            }
            lastPage = !info.hasNextPage;
            videoAdapter.setLastCardPosition(1);
            videoAdapter.notifyDataSetChanged();
            return true;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Skipped when the adapter is missing or the game name is empty. The action codes used are 1
     * when shown, 2 when a video is opened and 3 when hidden, and the position comes from the
     * adapter's maximum position.
     */
    public final void reportAction(int action, String vid, String srcId) {
        if (videoAdapter == null || TextUtils.isEmpty(gameName)) {
            return;
        }

        new BaseTracerImpl("kewl_game_channel")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putInt("gameid", gameType)
                .putInt("act", action)
                .putInt("position", videoAdapter.getMaxPosition())
                .putInt("source", 1)
                .putString("vid", vid)
                .putString("gamename", gameName)
                .putString("userid3", srcId)
                .report();
    }
}
