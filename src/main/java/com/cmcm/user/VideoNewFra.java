/*
 * Drives a pull-to-refresh, three-column video grid for channel 9 and its banner. initView wires
 * the swipe layout, RecyclerView and adapter, and registers the adapter with the download wrapper
 * under the channel key so fetched lists reach it. A refresh can start from the swipe gesture, an
 * EventBus RefreshEvent, a monitor notification carrying 102, or a posted runnable, and each path
 * reaches loadData, which requests the first video page and the channel banner. The isLoading and
 * isBannerLoading flags stop a second request of each kind while one is flagged as running, and
 * handleResult clears isLoading and stops the spinner once a reply message arrives.
 */
package com.cmcm.user;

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

import app.video.callback.VideoNewRefreshListener;
import app.video.callback.VideoNewScrollListener;
import app.video.callback.VideoNewRefreshRunnable;
import app.video.callback.VideoNewMainHandler;
import app.video.callback.VideoNewBannerCallback;
import app.video.callback.VideoNewAdapterListener;

import com.cm.common.http.HttpManager;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.NewItemOffsetDecoration;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.cmlive.activity.event.RefreshEvent;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.adapter.VideoNewAdapter;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.user.message.QueryChannelBannerMessage;
import com.cmcm.util.MonitorManager;
import com.cmcm.util.RefreshManager;
import com.ralviria.recordlib.service.util.LogHelper;

import de.greenrobot.event.EventBus;

public class VideoNewFra extends HomeTabBaseFragment implements MonitorManager.IMonitor {
    public VideoNewAdapter adapter;
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView emptyResultView;
    /**
     * setDataUtil passes this as the first position for its card reports.
     */
    public int mScrollState;
    /**
     * Passed to the video player in playVideo; the adapter's listener on it is added in initView
     * and removed in onDestroy under the same channel key.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    /**
     * Set by requestVideos and cleared only in handleResult, so a request whose reply never
     * arrives blocks later loads.
     */
    public boolean isLoading = false;
    public boolean isBannerLoading = false;
    /**
     * Reset by loadVideos and set from the reply's hasNextPage in handleResult, so a hasNextPage
     * of false makes it true.
     */
    public boolean isEndReached = false;
    /**
     * Converted to a request code on every requestVideos call, so changing it affects the next
     * request only.
     */
    public GenderSelectDialog.GENDER gender = GenderSelectDialog.GENDER.ALL;
    //自动刷新管理类
    public RefreshManager refreshManager;
    /**
     * Holds 0 until initView sets it; its string form is the key for the data listener, config
     * position, card count and reports.
     */
    public int channelId;
    public Handler mMainHandler = new VideoNewMainHandler(this);

    public AbsRecyclerViewAdapter.VideoAdapterListener adapterListener = new VideoNewAdapterListener(this);

    /**
     * Posting to the swipe layout defers the refresh to the view's message queue rather than
     * running it inside the current call.
     */
    public final void postRefresh() {
        swipeRefreshLayout.post(new VideoNewRefreshRunnable(this));
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void showEmptyView() {
        postRefresh();
    }

    /**
     * Direction 1 goes with a head request in loadVideos; the video and banner requests run
     * independently, each behind its own flag.
     */
    public final void loadData() {
        loadVideos(1);
        queryChannelBanner();
    }

    /**
     * The preload helper decides whether data shown from cache is stale enough to reload.
     */
    public final void refreshIfNeeded() {
        if (HomePageDataMgr.getInstance().getPreloadHelper().shouldRefresh()) {
            postRefresh();
        }
    }

    public void refresh(boolean toTop) {
        // Skipping while the spinner already shows keeps a second trigger from restarting a load
        // in progress; the null checks cover calls before initView.
        if (mRecyclerView != null && swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            if (toTop) {
                mRecyclerView.scrollToPosition(0);
            }
            swipeRefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public final void queryChannelBanner() {
        if (this.isBannerLoading) {
            return;
        }
        this.isBannerLoading = true;
        // Setting the flag before sending makes repeated calls return early until the banner
        // callback clears it.
        QueryChannelBannerMessage message = new QueryChannelBannerMessage(104, new VideoNewBannerCallback(this));
        HttpManager.getInstance().send(message);
    }

    public final void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) swipeRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
        }
        swipeRefreshLayout.setOnRefreshListener(new VideoNewRefreshListener(this));


        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        adapter = new VideoNewAdapter(attachedActivity);
        adapter.setPageShowListener(pageShowListener);
        adapter.setVideoAdapterListener(adapterListener);

        // Must be set before the next line builds the listener key from it.
        channelId = 9;
        downloadWrapper.addDataChangedListener(channelId + "" , adapter);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(attachedActivity, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new NewItemOffsetDecoration());
        mRecyclerView.setAdapter(adapter);
        // A null item animator turns off change animations, so the notify calls in handleResult
        // redraw cells without a fade.
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.addOnScrollListener(new VideoNewScrollListener(this));
        emptyResultView = (TextView) mRootView.findViewById(R.id.video_new_on_result);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables delivery to onEventMainThread; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        refreshManager = new RefreshManager(2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initView and its listener registration
        // run once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_new, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            // Data is kept when state was saved, so a restored fragment can show it again.
            if (!hasSavedInstanceState) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }

        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener(channelId + "", adapter);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (mMainHandler != null) {
            // A null token drops every pending message and callback, so no queued result is
            // handled after destruction.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        refreshManager.finish();
    }

    /**
     * EventBus finds this method by name and calls it on the main thread; the alive check avoids
     * touching views of a finishing activity.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event != null && isActivityAlive()) {
            refresh(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshManager.cancelStayRefresh();
        refreshManager.recordLeaveTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.hasCreated) {
            refreshManager.onResStart();
        }
    }

    @Override
    public void onStart() {
        // The monitor stays registered only between onStart and onStop, so handle runs only while
        // the fragment is started.
        MonitorManager.getInstance().addMonitor(MonitorManager.typeOne, this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        MonitorManager.getInstance().removeMonitor(MonitorManager.typeOne, this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showContent(int result) {
        if (adapter != null) {
            adapter.setStatus(result);
        }
    }

    /**
     * Resets the config position to 1, then asks for 30 videos starting at the stored card count;
     * with a count of 12 it requests 30 items from position 12.
     */
    public void loadVideos(int direction) {
        if (isLoading) {
            return;
        }
        isEndReached = false;
        HomePageDataMgr.getInstance().setConfigPosition(channelId + "", 1);
        requestVideos(true, HomePageDataMgr.getInstance().getCardCount(channelId + ""), 30, direction);
    }

    @Override
    public void initData() {
        pageKey = "VideoNewFra";
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        handleResult(msg);
    }

    /**
     * A reply with a null object stops the spinner and shows a network toast only for head
     * requests; result 1 marks success and clears loading, and any other result sets status 2 and
     * shows the toast.
     */
    public final void handleResult(Message result) {
        beginStartup();
        if (adapter.getItemCount() > 0) {
            adapter.notifyItemChanged(0);
        }

        if (result != null && result.obj != null) {
            VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) result.obj;
            if (resultInfo.object == null) {
                if (resultInfo.fromHead){
                    NetworkToastHelper.getInstance().showNetworkErrorToast();
                }
               isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
            if (resultInfo.result == 1) {
                isEndReached = !resultInfo.hasNextPage;
                adapter.setStatus(1);
                adapter.notifyDataSetChanged();
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);

                // cache 情况下 需要刷新
                if (resultInfo.isFromCache) {
                    refreshIfNeeded();
                }
            } else {
                adapter.setStatus(2);
                adapter.notifyDataSetChanged();
                NetworkToastHelper.getInstance().showNetworkErrorToast();
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            // A count of 0 or 1 counts as empty, so a single-item list still shows the empty view.
            if (adapter.getItemCount() <= 1) {
                emptyResultView.setVisibility(View.VISIBLE);
            } else {
                emptyResultView.setVisibility(View.GONE);
            }
            // Reports are scheduled only while the tab is visible to the user.
            if (isVisibleToUser) {
                scheduleReport(true);
            }
        }
    }

    public final void playVideo(VideoDataInfo item, Bitmap bm) {
        // Items without a video source are ignored; the 9 passed below matches channelId.
        if (!TextUtils.isEmpty(item.getVideoSource())) {
            CMVideoPlayerFragment.startVideoActivity(attachedActivity, item, downloadWrapper, bm, 9, -1, (byte) 2, (byte) 2);
        }

    }

    @Override
    public void setDataUtil(PostALGDataUtil dataUtil) {
        // Both checks guard calls that arrive before initView has built the list.
        if (mRecyclerView != null && adapter != null) {
            int first = mScrollState;
            dataUtil.reportVisibleCards(first, mRecyclerView, adapter.getData(), "VideoNewFraLive");
            dataUtil.reportCards((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, channelId + "", first, mRecyclerView, adapter.getData(), 17, (byte) 0, "VideoNewFraLive", false, (short) -1);
        }
    }

    @Override
    public boolean shouldDelayStartup() {
        return true;
    }

    @Override
    public int handle(int what, Object oldObj, Object newObj) {
        // 102: automatic refresh after leaving the home page
        if (what == MonitorManager.typeOne && (oldObj != null) && oldObj instanceof Integer && ((Integer) oldObj).intValue() == 102) {
            LogHelper.d("VideoNewFra", "monitorNotify TYPE_HOME_AUTO_REFRESH_LEAVE");
            refresh(true);
        }
        return 0;
    }

    @Override
    public String getDescription() {
        return "home_new";
    }

    public void requestVideos(boolean fromHead, int position, int count, int direction) {
        if (isLoading) {
            return;
        }
        // The flag is set before the download call, so a nested call made while it starts returns
        // early.
        isLoading = true;
        downloadWrapper.queryGameVideoList(mMainHandler, fromHead, position, count, GenderSelectDialog.genderToCode(gender), direction, dataRequestCallback);
    }

}
