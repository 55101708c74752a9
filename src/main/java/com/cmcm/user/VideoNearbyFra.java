/*
 * Shows a three-column, swipe-to-refresh grid of video cards for a nearby channel or a hot
 * channel, and pages in more cards when the user scrolls to the bottom. A refresh enters through
 * doPullToRefresh, which reads the location status, resets the adapter header and starts a request
 * on downloadWrapper. Results come back as messages to mMainHandler or onHandleMessage, and
 * handleQueryResult turns them into adapter status, spinner state and paging flags. The querying
 * flag is shared by every load path and holds back a new request while one is running. Refreshes
 * are started on resume, by a RefreshEvent, by a gender change and when location permission is
 * granted.
 */
package com.cmcm.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cm.common.util.BackgroundThread;
import com.cm.crash.Env;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.NewItemOffsetDecoration;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.cmlive.activity.event.RefreshEvent;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.adapter.VideoNearbyAdapter;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.util.LocationUtil;
import com.cmcm.util.OSVersionUtils;
import com.cmcm.util.PermissionUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The fragment is registered with EventBus from onCreate to onDestroy, so onEventMainThread can
 * receive RefreshEvent posts in that span.
 */
public class VideoNearbyFra extends HomeTabBaseFragment implements View.OnClickListener {
    /**
     * OK and ERROR are the two values handleQueryResult passes to adapter.setStatus after a
     * request ends.
     */
    public static final int ERROR = 2;
    public static final int OK = 1;
    /**
     * Channel ids are also turned into strings, for example "11", to key HomePageDataMgr card data
     * and the listener registrations on downloadWrapper.
     */
    public static final int TYPE_HOT = 13;
    public static final int TYPE_NEARBY = 11;
    public VideoNearbyAdapter adapter;
    public int channel;
    public GenderSelectDialog genderDialog;
    /**
     * The same wrapper is handed to the video player in showAndReport.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    /**
     * Set when a request starts and cleared in handleQueryResult. startQuery, startLoad and
     * queryHotLive all return at once while it is true, so this fragment has at most one request
     * running.
     */
    public boolean querying = false;
    /**
     * Set from the server's hasNextPage on each successful result. The scroll listener will not
     * ask for another page while it is true, and startQuery resets it to false.
     */
    public boolean noMoreData = false;
    /**
     * Handler() binds to the looper of the thread that builds the fragment. Nearby results
     * re-check the empty view, while both hot-channel results hide it.
     */
    public Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VideoListDownloadWrapper.MSG_LOAD_VIDEO_NEARBY:
                    handleResultAndUpdateEmpty(msg);
                    break;
                case VideoListDownloadWrapper.MSG_LOAD_VIDEO_HOT_LIVE_NEW:
                case VideoListDownloadWrapper.MSG_LOAD_VIDEO_LIVE_HOT:
                    handleResultAndHideEmpty(msg);
                    break;
            }
        }
    };
    public TextView noResultView;
    /**
     * Read from LocationUtil. A value of 3 starts a background locate, 2 or 3 put a placeholder
     * card at position 0, and openLocationSettings picks the settings screen from 2 or 3.
     */
    public int locateStatus;
    public boolean waitingForGender = false;
    /**
     * Read and cleared in restoreRefreshIfPending when the fragment resumes.
     */
    public boolean pendingRefresh;
    public SelectedMenu selectedMenu = SelectedMenu.All;

    /**
     * Filled from LocationUtil's last known location just before a nearby first-page query, and
     * sent with each nearby request.
     */
    public Location lastLocation;

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView mRecyclerView;
    /**
     * Last scroll state seen by the scroll listener, passed to the card reports in setDataUtil.
     */
    public int mScrollState;

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d("VideoNearbyFra", "onResume" + getThreadInfo());
        // A refresh that was asked for while the fragment was away runs here, once the fragment is
        // in the foreground again.
        restoreRefreshIfPending();
    }

    /**
     * 恢复关闭APP后系统重启所需要的数据
     * @param savedInstanceState
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Re-reads the location status after a restore and starts a background locate when the
        // status is 3.
        locateStatus = LocationUtil.getInstance().getLocationStatus();
        if (locateStatus == 3) {
            locateInBackground();
        }
        switch (locateStatus) {
            case 0:
            case 1:
                channel = VideoNearbyFra.TYPE_NEARBY;
                break;
            case 2:
            case 3:
                channel = VideoNearbyFra.TYPE_HOT;
                break;
        }
        channel = VideoNearbyFra.TYPE_NEARBY;
        // adapter is only created in initView, so the header and channel are pushed to it only
        // when it already exists.
        if (adapter != null) {
            adapter.setChannelId(channel);
            adapter.setHeaderValue(locateStatus);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * pendingRefresh wins over a gender override. The override is checked only when no refresh is
     * pending, and each flag is cleared right after its refreshData call.
     */
    public final void restoreRefreshIfPending() {
        if (pendingRefresh) {
            refreshData(true);
            pendingRefresh = false;
        } else if (GenderRequestParameter.isGenderOverridden()) {
            refreshData(true);
            GenderRequestParameter.clearGenderOverride();
        }
    }

    public final void loadInitialData() {
        LogHelper.d("VideoNearbyFra", "initData" + getThreadInfo());
        // View.post queues the runnable on the UI thread, so the spinner and the first query start
        // only after the messages already queued for the view have run.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                doPullToRefresh();
            }
        });
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void showEmptyView() {
        LogHelper.d("VideoNearbyFra", "requestDataAfterRestore" + getThreadInfo());
        loadInitialData();
    }

    public void doPullToRefresh() {
        LogHelper.d("VideoNearbyFra", "pullToRefresh" + getThreadInfo());
        // Selection stays enabled while a load runs. handleQueryResult turns it off again when the
        // result arrives.
        adapter.setSelectEnabled(true);
        // refreshLocation has to run first, because it sets channel and locateStatus, and the
        // adapter reads both of them just below.
        refreshLocation();
        adapter.setChannelId(channel);
        adapter.setHeaderValue(locateStatus);
        adapter.notifyDataSetChanged();
        // The no-result text is hidden during the load. handleResultAndUpdateEmpty decides again
        // from the data that comes back.
        noResultView.setVisibility(View.GONE);
        if (channel == TYPE_HOT) {
            queryHotLive();
        } else {
            queryWithLastLocation();
        }
    }

    public final void refreshLocation() {
        int tmpLocateStatus = LocationUtil.getInstance().getLocationStatus();
        locateStatus = tmpLocateStatus;
        LogHelper.d("VideoNearbyFra", "refreshLocationData mLocateStatus = "+locateStatus + getThreadInfo());
        if (locateStatus == 3) {
            locateInBackground();
        }
        // For locate status 2 or 3, a placeholder card goes in at index 0 under this channel's
        // key, for example "11".
        channel = TYPE_NEARBY;
        if (locateStatus == 2 || locateStatus == 3) {
            HomePageDataMgr.getInstance().insertPlaceholderAt(channel+"", 0);
        }
    }

    public final void queryWithLastLocation() {
        lastLocation = LocationUtil.getInstance().getLastLocation();
        // Page token 0 asks for the first page. The scroll listener passes 1 for the next page.
        startQuery(0);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * The call is dropped before the views exist or while a refresh spinner is already showing.
     * needLoadImmediately also scrolls the grid back to the top.
     */
    public void refreshData(boolean needLoadImmediately) {

        if (mRecyclerView == null || swipeRefreshLayout == null || swipeRefreshLayout.isRefreshing()){
            return;
        }
        if (needLoadImmediately) {
            mRecyclerView.scrollToPosition(0);
        }
        swipeRefreshLayout.setRefreshing(true);
        doPullToRefresh();
    }

    @Override
    public void onGenderChanged(GenderSelectDialog.GENDER gender) {
        super.onGenderChanged(gender);
        LogHelper.d("VideoNearbyFra", "onGenderChanged gender = "+gender + getThreadInfo());
        // The gender is stored before the switch, because startLoad reads it through
        // getSelectedGenderType when the new query is built.
        GenderRequestParameter.setSelectedGender(gender);
        switchChannel(VideoNearbyFra.TYPE_NEARBY);
    }

    public final void switchChannel(int channel) {
        // The listener key comes from this.channel, so the old key must be removed before the
        // field changes. Otherwise the adapter would stay registered under the old channel.
        downloadWrapper.removeDataChangedListener("" + this.channel, adapter);
        this.channel = channel;
        downloadWrapper.addDataChangedListener("" + this.channel, adapter);
        // If a refresh is already running, only the listener registration moves and no second load
        // is started.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            doPullToRefresh();
        }
    }

    /**
     * Turns the stored gender into a SelectedMenu type code. A null or unmatched gender falls back
     * to All.
     */
    public final int getSelectedGenderType() {
        GenderSelectDialog.GENDER currentSelected = GenderRequestParameter.getSelectedGender();
        if (currentSelected == null) {
            return SelectedMenu.All.mType;
        }
        switch (currentSelected) {
            case ALL:
                return SelectedMenu.All.mType;
            case MALE:
                return SelectedMenu.Male.mType;
            case FEMALE:
                return SelectedMenu.Female.mType;
            default:
                return SelectedMenu.All.mType;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Needs mRootView to be inflated already. onCreateView calls it only once, right after the
     * first inflate.
     */
    public final void initView() {
        LogHelper.d("VideoNearbyFra", "initView" + getThreadInfo());
        noResultView = (TextView) mRootView.findViewById(R.id.video_nearby_on_result);
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) swipeRefreshLayout).setFromNearby();
            ((MySwipeRefreshLayout) swipeRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
        }
        // SwipeRefreshLayout shows its own spinner before it calls onRefresh, so the listener only
        // has to start the load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doPullToRefresh();
            }
        });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        adapter = new VideoNearbyAdapter(attachedActivity);
        adapter.setPageShowListener(pageShowListener);
        adapter.setCardListener(new CardAdapter.CardListener() {
            @Override
            public void onCardDataUpdate(int i, CardDataBO cardDataBO) {
                // Waits 1000 ms after a card's data changes before checking whether cards should
                // be reported.
                mBaseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shouldReport();
                    }
                }, 1000);
            }

            @Override
            public void onCardAllDataUpdate() {

            }

            @Override
            public void onCardExit() {

            }
        });
        adapter.setVideoAdapterListener(videoAdapterListener);
        mRecyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 3));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new NewItemOffsetDecoration());
        // With no item animator, notifyDataSetChanged redraws the cells without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step checks whether the visible cards should be reported.
                shouldReport();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
                // canScrollVertically(1) is false only at the bottom of the list. An idle grid at
                // the bottom asks for page token 1, unless a query is running or the last result
                // said there are no more pages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isBottom = !recyclerView.canScrollVertically(1);
                    if (isBottom && !querying) {
                        //未加载完成前拖动不会加载
                        if (noMoreData) {
                            return;
                        }
                        startQuery(1);
                    }
                }
            }
        });
    }

    @Override
    public void setDataUtil(PostALGDataUtil dataUtil) {
        if (mRecyclerView != null && adapter != null) {
            dataUtil.reportVisibleCards(mScrollState, mRecyclerView, adapter.getData(), "VideoNearbyFraLive");
            dataUtil.reportCards((byte) 1,
                    HomePageDataMgr.DataType.HOME_PAGE, "" + channel, mScrollState, mRecyclerView, adapter.getData(),
                    (channel == TYPE_NEARBY ? 19 : 21),
                    (byte) 0,
                    "VideoNearbyFraLive", false, (short) -1);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        int what = msg.what;
        if (what == 101) {
            handleResultAndUpdateEmpty(msg);
        } else if (what == 102) {
            handleResultAndHideEmpty(msg);
        }
    }

    /**
     * The list counts as empty when there is no data, or when it holds just one card of mType
     * 1053. In that case the no-result text is shown.
     */
    public final void updateEmptyView() {
        List<CardDataBO> cardDataBOList = adapter.getData();
        if (cardDataBOList == null || cardDataBOList.isEmpty() || (cardDataBOList.size() == 1 && cardDataBOList.get(0).mType == 1053)) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
    }

    /**
     * A null message or payload is ignored. Otherwise a result of 1 counts as success, and every
     * other value sets ERROR.
     */
    public final void handleQueryResult(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo ret = (VideoListDownloadWrapper.MsgResultInfo)
                msg.obj;
        // A successful result that still has no object shows the network toast when the wrapper
        // asks for one.
        if (ret.object == null && ret.needShowToast && ret.result == 1) {
            NetworkToastHelper.getInstance().showNetworkErrorToast();
        }
        if (ret.result == 1) {
            noMoreData = !ret.hasNextPage;
            adapter.setStatus(OK);
        } else {
            adapter.setStatus(ERROR);
            if (ret.needShowToast) {
                NetworkToastHelper.getInstance().showNetworkErrorToast();
            }
        }
        // These resets run for success and failure alike, so the spinner stops and new queries are
        // allowed again.
        querying = false;
        swipeRefreshLayout.setRefreshing(false);
        adapter.setSelectEnabled(false);
        adapter.notifyDataSetChanged();
        // Card reporting is scheduled only while the fragment is visible to the user.
        if (isVisibleToUser) {
            scheduleReport(true);
        }
    }

    public final void handleResultAndHideEmpty(Message msg) {
        // The empty-view choice comes after handleQueryResult, because it reads the adapter data
        // that has just been updated.
        onQueryFinished();
        handleQueryResult(msg);
        noResultView.setVisibility(View.GONE);
    }

    public final void handleResultAndUpdateEmpty(Message msg) {
        onQueryFinished();
        handleQueryResult(msg);
        updateEmptyView();
    }

    /**
     * Nearby requests send the page size, the selected gender type, the page token and
     * lastLocation. Hot requests use only isRefresh and type.
     */
    public void startLoad(boolean isRefresh, int type, int showcount, int nextPageToken) {
        if (querying){
            return;
        }
        querying = true;
        // Any channel other than TYPE_NEARBY falls to the hot-live query.
        if (channel == TYPE_NEARBY) {
            downloadWrapper.queryNearbyVideo(mMainHandler, isRefresh, type, showcount,
                    getSelectedGenderType(), nextPageToken, lastLocation, dataRequestCallback);
        } else {
            downloadWrapper.queryHotNewLive(mMainHandler, isRefresh, type, dataRequestCallback);
        }
    }

    @Override
    public boolean shouldDelayStartup() {
        return true;
    }

    /**
     * 加载数据
     */
    public void startQuery(int nextPageToken) {
        LogHelper.d("VideoNearbyFra", "startQuery mbQuerying = "+querying + getThreadInfo());
        if (querying) {
            return;
        }
        noMoreData = false;
        HomePageDataMgr.getInstance().setConfigPosition(channel + "", 1);
        startLoad(true, HomePageDataMgr.getInstance().getCardCount(channel + ""), 30, nextPageToken);
    }

    /**
     * Sets querying itself and calls the wrapper directly with type 1, without going through
     * startLoad.
     */
    public void queryHotLive() {
        LogHelper.d("VideoNearbyFra", "queryHotNewLive mbQuerying = "+querying + getThreadInfo());
        if (querying) {
            return;
        }
        querying = true;
        noMoreData = false;
        HomePageDataMgr.getInstance().setConfigPosition(channel + "", 1);
        downloadWrapper.queryHotNewLive(mMainHandler, true, 1, dataRequestCallback);
    }

    /**
     * Does nothing once the activity is gone. On API 23 and up it shows the location permission
     * dialog before opening the settings screen.
     */
    public final void openLocationSettings() {
        if (!isActivityAlive()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            requestLocationPermission();
        }
        Env.markLeavingApp();
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is added only on versions above Oreo.
        if (OSVersionUtils.isAboveOreo()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Status 2 opens the general settings screen, and status 3 opens the location source
        // settings.
        if (locateStatus == 2) {
            intent.setAction(Settings.ACTION_SETTINGS);
        } else if (locateStatus == 3) {
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
        startActivity(intent);
    }

    /**
     * Request code 10 matches the branch in onRequestPermissionsResult. A denial marks the gender
     * request as skipped, and every callback returns false.
     */
    public final void requestLocationPermission() {
        LogHelper.d("VideoNearbyFra", "requestPermissionForTwoo");
        PermissionUtil.showPermissionDeniedDialog(attachedActivity,
                PermissionUtil.locationPermissions, false,
                10, new PermissionUtil.PermissionListener() {
                    @Override
                    public boolean onPermissionDenied(int p1) {
                        GenderRequestParameter.setSkiped(true);
                        return false;
                    }

                    @Override
                    public boolean onPermissionGranted(int p1) {
                        return false;
                    }

                    @Override
                    public boolean onPermissionPermanentlyDenied(int p1) {
                        return false;
                    }
                });

    }

    public final void locateInBackground() {
        // The location lookup is posted to BackgroundThread so it does not run on the UI thread.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                LocationUtil.getInstance().locateInBackground();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogHelper.d("VideoNearbyFra", "onRequestPermissionsResult requestCode = "+requestCode + getThreadInfo());
        if (!isActivityAlive()) {
            return;
        }
        // For request code 10, a full grant of the location permissions starts a refresh. Anything
        // less shows the denied dialog again under code 291.
        if (requestCode == 10) {
            String[] permissionLocation = PermissionUtil.locationPermissions;
            if (!PermissionUtil.hasMissingPermission(permissionLocation)) {
                refreshData(true);
            } else {
                PermissionUtil.showPermissionDeniedDialog(attachedActivity, permissionLocation, false, 291, null);
            }
        }
    }

    @Override
    public void showContent(int state) {
        if (adapter != null) {
            adapter.setStatus(state);
        }
    }

    /******************************************** 事件处理部分 ***********************************************************/
    public AbsRecyclerViewAdapter.VideoAdapterListener videoAdapterListener = new AbsRecyclerViewAdapter.VideoAdapterListener() {
        @Override
        public void onItemClick(final VideoDataInfo data, final Bitmap bitmap) {
            showAndReport(data, bitmap);
        }
    };

    public final void showAndReport(final VideoDataInfo data, final Bitmap bitmap) {
        LogHelper.d("VideoNearbyFra", "showAndReort" + getThreadInfo());
        // Items with an empty video source open nothing.
        if (TextUtils.isEmpty(data.getVideoSource())){
            return;
        }
        // When isMatchProduct is true, the player opens only after onVideoClick returns through
        // its callback. Otherwise it opens at once, with the same channel and gender type.
        if (CommonsSDK.isMatchProduct()) {
            CalvaTraClient.getInstance().getLiveInterface().onVideoClick(attachedActivity, new ResultCallback() {
                @Override
                public void onReturn(final Object result) {
                    CMVideoPlayerFragment.startVideoActivity(attachedActivity, data, downloadWrapper, bitmap, channel, getSelectedGenderType(),
                            (byte) 3, (byte) 3);
                }
            });
        } else {
            CMVideoPlayerFragment.startVideoActivity(attachedActivity, data, downloadWrapper, bitmap, channel, getSelectedGenderType(),
                    (byte) 3, (byte) 3);
        }

    }

    /**
     * greenrobot EventBus runs onEventMainThread methods on the main thread. Events are dropped
     * after the activity has gone.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event != null && isActivityAlive()) {
            refreshData(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        LogHelper.d("VideoNearbyFra", "onCreate" + getThreadInfo());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.d("VideoNearbyFra", "onCreateView" + getThreadInfo());
        // A root view that already exists is reused, so initView and its listeners are set up only
        // once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_nearby, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d("VideoNearbyFra", "onDestroy" + getThreadInfo());
        // The EventBus registration and the adapter's data listener are removed first, so no
        // refresh or data push reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener(channel + "", adapter);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // Adapter data is kept when the fragment has saved instance state, and cleared
            // otherwise.
            if (!hasSavedInstanceState) {
                adapter.clear();
            }
        }
        if (mMainHandler != null) {
            // Passing null removes every pending message and callback, so late query results are
            // not handled after destroy.
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d("VideoNearbyFra", "onStop" + getThreadInfo());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d("VideoNearbyFra", "onPause" + getThreadInfo());
    }

    @Override
    public void onInitData() {
        // Sets the page key the base fragment uses for this page.
        pageKey = "VideoNearbyFra";
    }

    @Override
    public String getDescription() {
        // The fixed tab description this fragment returns.
        return "home_nearby";
    }
}
