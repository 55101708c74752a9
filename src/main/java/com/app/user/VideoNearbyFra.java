/*
 * Shows a three-column grid of live videos on a home tab and keeps it in step with the location
 * status and the chosen gender. Every refresh (pull gesture, initData, forceRefresh, tab double
 * click, gender change or MSG_REFRESH) goes through pullToRefresh. That method reads the location
 * status into mVideoType, then asks mVideoListWrapper for the nearby list (type 11, paged by
 * offset) or the hot new list (type 13). Results return as query messages on mMainHandler or
 * through onDataProcessFinished and end in handleUIChange. The inherited mbQuerying flag blocks a
 * second query from starting, and three boolean flags hold refreshes that arrived while the
 * spinner was showing.
 */
package com.app.user;

import android.content.DialogInterface;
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

import com.app.CalvaTraCommonFlavor;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.VideoNearBySelectCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.OnTermConfirmCallback;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.VideoNearbyAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.LoaderMoreHelper;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.live.config.HandlerPool;
import app.live.gender.LiveGenderHelper;
import app.live.gender.TextHolder;
import app.live.gender.map.GenderMapSetter;
import app.live.share.model.ShareMarker;
import app.location.LocationService;
import app.homepage.card.ItemActionListener;
import app.prefs.AppPreferences;
import app.prefs.AppVersion;
import app.refresh.index.VideoListItem;
import de.greenrobot.event.EventBus;

import java.util.List;

public class VideoNearbyFra extends HomeTabBaseFragment implements View.OnClickListener {

    /**
     * onGenderChanged posts a TextHolder built from this tag, and onEventMainThread(TextHolder)
     * ignores holders whose value equals it.
     */
    public static final String TAG = "VideoNearbyFra";

    /**
     * Page length passed to continueQuery for both the first nearby page and each load-more
     * request.
     */
    private static final int VIDEO_PAGE_COUNT = 30;

    /**
     * 101 and 102 carry query results and are both routed to handleUIChange; 108 makes
     * mMainHandler run pullToRefresh.
     */
    public static final int MSG_QUERY_NEARBY_VIDEO_PAGE = 101;
    public static final int MSG_QUERY_HOT_NEW_VIDEO_PAGE = 102;
    public static final int MSG_QUERY_NEARBY_PROFILE = 107;
    public static final int MSG_REFRESH = 108;

    private static final String SCHEME = "package";

    /**
     * Column count of the GridLayoutManager set up in initView.
     */
    public static final int LINE = 3;

    /**
     * Dimension of the live videos to be listing.
     */
    private int mVideoType;

    private RecyclerView mRecyclerView;
    private VideoNearbyAdapter mVideoNearbyAdapter;
    /**
     * Latest RecyclerView scroll state, kept so onStartPostALGData can report it with impression
     * and swipe data.
     */
    private int mScrollState;
    /**
     * Taken from LocationService in refreshNearbyData just before the first page is requested,
     * then passed with every nearby query, including load-more.
     */
    private Location mLocation;
    /**
     * Status read from LocationService; the values 0 to 3 choose mVideoType, whether to refresh
     * the location, and which settings screen skipSetup opens.
     */
    private int mLocateStatus;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Adapters are registered here under the string form of mVideoType, so the registration has to
     * move whenever mVideoType changes; it is also handed to the video player.
     */
    private VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();

    private SelectedMenu mSelectedMenu = SelectedMenu.All;

    /**
     * Set by forceRefresh when a refresh cannot start; mMainHandler replays it on the next message
     * it handles.
     */
    private boolean waitToRefresh = false;
    /**
     * Set from outside through setIsRefreshGender; onResume then forces a refresh, and the next
     * successful result clears it and reports false to mHomeRefreshStateCallBack.
     */
    private boolean isRefreshGender=false;
    /**
     * Set when a gender change or double click arrives while the spinner is showing; the next
     * successful result reruns onDimensionChanged(11) so the new gender is applied.
     */
    private boolean isHaveLastGender=false;
    private GenderMapSetter mHomeRefreshStateCallBack;
    private TextView mNoResultTextView;

    /**
     * Receives the wrapper's query results and MSG_REFRESH; messages are dropped once the activity
     * is no longer alive.
     */
    public Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            LogHelper.d(TAG, "handleMessage" + getThreadInfo());
            // A refresh requested while another was running is replayed now.
            if (waitToRefresh) {
                // The replay is queued rather than run inline, so it starts only after the current
                // message, usually a query result, has been handled.
                sendEmptyMessage(MSG_REFRESH);
                waitToRefresh = false;
            }
            switch (msg.what) {
                case MSG_QUERY_NEARBY_VIDEO_PAGE:
                    onQueryNearbyVideoInfo(msg);
                    break;
                case MSG_QUERY_HOT_NEW_VIDEO_PAGE:
                    onQueryHotNewVideoInfo(msg);
                    break;
                case MSG_REFRESH:
                    pullToRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks for location permission only the first time the home page is reached: the preference is
     * cleared right after, so later calls do nothing. Request code 10 is handled in
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (AppPreferences.initInstance(AppState.getApplication()).isFirstToHomePage()) {
            PermissionUtil.requestPermission(this, PermissionUtil.PERMISSIONS_LOCATION, 10);
            AppPreferences.initInstance(AppState.getApplication()).setFirstToHomePage(false);
        }
    }

    /**
     * Maps the stored gender to a SelectedMenu type; a null or unlisted gender falls back to All.
     */
    private int getVideoRequestSexParameter() {

        GenderSelectDialog.GENDER selectedGender = LiveGenderHelper.getSelectedLiveGender();
        if (selectedGender==null) {   return SelectedMenu.All.mType;  }
        switch (selectedGender) {
            case ALL:   return SelectedMenu.All.mType;
            case MALE:   return SelectedMenu.Male.mType;
            case FEMALE:   return SelectedMenu.Female.mType;
            default:            return SelectedMenu.All.mType;
        }
    }

    /**
     * The work is posted to the refresh layout so it runs on the UI thread after the view is set
     * up. pullToRefresh runs before addAdapter, so the adapter is registered under the mVideoType
     * that refreshLocationData has just chosen. The permission prompt appears only when the tab is
     * visible.
     */
    private void initData() {
        LogHelper.d(TAG, "initData" + getThreadInfo());
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.d(TAG, "initData run");
                onNetRequestStart();
                mRefreshLayout.setRefreshing(true);
                pullToRefresh();

                if (mVideoListWrapper != null && mVideoNearbyAdapter != null) {
                    mVideoListWrapper.addAdapter(mVideoType + "", mVideoNearbyAdapter);
                }

                if (isVisibleToUser) {
                    checkLocationPermission();
                }
            }
        });
    }

    /**
     * Called only once per root view, because onCreateView inflates and initialises the view only
     * while mRootView is null.
     */
    private void initView() {
        LogHelper.d(TAG, "initView" + getThreadInfo());
        mNoResultTextView= (TextView) mRootView.findViewById(R.id.video_nearby_on_result);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        if (mRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) mRefreshLayout).setFromNearby();
            ((MySwipeRefreshLayout) mRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) mRefreshLayout).setRefreshEnable(true);
        }
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mVideoNearbyAdapter = new VideoNearbyAdapter(act);
        mVideoNearbyAdapter.setPageShowListener(mPageShowListener);
        mVideoNearbyAdapter.setCardListener(new ItemActionListener() {
            @Override
            public void onItemEvent(byte index, Object data, int pos) {
                // 31 opens the gender selection, 21 opens the location setup.
                switch (index) {
                    // A non-null dialog means one is already open; the field goes back to null in
                    // onDismiss, so at most one dialog exists at a time.
                    case 31: {
                        if (mGenderSelectDialog != null) {
                            return;
                        }

                        PostALGDataUtil.postLmFunction(307);
                        mGenderSelectDialog = new GenderSelectDialog(act, LiveGenderHelper.getSelectedLiveGender());
                        mGenderSelectDialog.setGenderSelectListener(new GenderSelectDialog.GenderSelectListener() {
                            @Override
                            public void onGenderSelected(GenderSelectDialog.GENDER gender) {
                                switch (gender) {
                                    case ALL: PostALGDataUtil.postLmFunction(301);
                                        break;
                                    case MALE: PostALGDataUtil.postLmFunction(302);
                                        break;
                                    case FEMALE: PostALGDataUtil.postLmFunction(303);
                                        break;
                                    default:
                                        break;
                                }
                                // Storing the gender first lets getVideoRequestSexParameter pick
                                // it up when onDimensionChanged switches to type 11 and refreshes.
                                LiveGenderHelper.setSelectedLiveGender(gender);
                                onDimensionChanged(11);
                            }

                            @Override
                            public void onGenderCancel() { }
                        });
                        // Clearing the field lets the dialog open again; the holder at position 0,
                        // when it is a select card, is then told which card action was handled.
                        mGenderSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mGenderSelectDialog = null;
                                if (mVideoNearbyAdapter != null && mVideoNearbyAdapter.getItemCount() > 0) {
                                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(0);
                                    if (viewHolder != null && viewHolder instanceof VideoNearBySelectCard.VideoNearBySelectCardHolder) {
                                        VideoNearBySelectCard.VideoNearBySelectCardHolder videoNearBySelectCardHolder = (VideoNearBySelectCard.VideoNearBySelectCardHolder) viewHolder;
                                        videoNearBySelectCardHolder.onIndexChanged(index);
                                    }
                                }
                            }
                        });
                        mGenderSelectDialog.show();
                        PostALGDataUtil.postLmFunction(304);
                        break;
                    }

                    case 21: {
                        PostALGDataUtil.postLmFunction(309);
                        skipSetup();
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onItemUpdated(int position, VideoListItem itemInfo) {

            }
        });
        mVideoNearbyAdapter.setVideoAdapterListener(mItemClicker);
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, LINE));
        mRecyclerView.setAdapter(mVideoNearbyAdapter);
        mRecyclerView.addItemDecoration(new NewItemOffsetDecoration());
        // With no item animator, the frequent notifyDataSetChanged calls redraw the grid without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // setHandler2Post gets true only when the list is idle and false while it is
                // dragged or settling.
                mScrollState = newState;
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loading more needs three things: no query running, the last result saying more
                // data exists, and LoaderMoreHelper judging the list close to its end.
                if (mbQuerying) {
                    return;
                }
                if (!mHasMoreData) {
                    return;
                }
                if (!LoaderMoreHelper.isTimeToLoadMore(mRecyclerView)) {
                    return;
                }
                // The bottom status is set to 0 and redrawn before the query starts. The start
                // offset comes from HomePageDataMgr's count for the current type key, and filter 4
                // marks a load-more request. For example, with 30 items already counted under
                // "11", the next nearby page asks from offset 30 for 30 items.
                mVideoNearbyAdapter.setBottomStatus(0);
                mVideoNearbyAdapter.notifyDataSetChanged();
                continueQuery(false, HomePageDataMgr.getInstance().getCountOf("" + mVideoType),
                        VIDEO_PAGE_COUNT, 4);
            }
        });
    }

    /**
     * When live video dimension selection menu is changed.
     */
    private void onDimensionChanged(final int type) {
        // The adapter is unregistered under the old type key before mVideoType changes, so the
        // wrapper does not keep it under a stale key. pullToRefresh recomputes mVideoType from the
        // location status, so outside the Twoo flavor a status of 2 or 3 turns it into 13 again.
        mVideoListWrapper.removeAdapter(mVideoType + "", mVideoNearbyAdapter);
        mVideoType = type;
        mVideoListWrapper.addAdapter(mVideoType + "", mVideoNearbyAdapter);
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
            pullToRefresh();
        }else {
            // A refresh is already running, so the change is remembered; handleUIChange repeats it
            // after the next successful result.
            isHaveLastGender=true;
        }
    }

    /**
     * Hot new results get the same handling as nearby results.
     */
    private void onQueryHotNewVideoInfo(Message msg) {
        handleUIChange(msg);
    }

    private void onQueryNearbyVideoInfo(Message msg) {
        handleUIChange(msg);
    }

    /**
     * Status 3 also starts a background location update. In the Twoo flavor the type is always 11,
     * and status 2 or 3 only adds an entry at position 0. Any status outside 0 to 3 leaves
     * mVideoType as it was.
     */
    private void refreshLocationData() {
        mLocateStatus = LocationService.getInstance().getStatus();
        LogHelper.d(TAG, "refreshLocationData mLocateStatus = " + mLocateStatus
                + getThreadInfo());
        if (mLocateStatus == 3) {
            updateLocation();
        }

        if (CommonsSDK.isTwooFlavor()) {
            mVideoType = 11;
            if (mLocateStatus == 2 || mLocateStatus == 3) {
                HomePageDataMgr.getInstance().insertEntry1021(mVideoType + "", 0);
            }

        } else {
            // Status 0 and 1 list nearby videos, status 2 and 3 list hot new lives.
            if (mLocateStatus == 0
                    || mLocateStatus == 1) {
                mVideoType = 11;
                // handleEmptyViewShow treats a list that holds nothing but this 1053 item as
                // empty.
                HomePageDataMgr.getInstance().insertMarker1053(mVideoType + "", 0);
            } else if (mLocateStatus == 2 || mLocateStatus == 3) {
                mVideoType = 13;
                HomePageDataMgr.getInstance().insertEntry1021(mVideoType + "", 0);
            }
        }
    }

    private void refreshNearbyData() {
        mLocation = LocationService.getInstance().getLastLocation();
        // Filter 0 marks a first-page request, as opposed to the 4 used when loading more.
        startQuery(0);
    }

    /**
     * To show live room for a video.
     *
     * @param video
     * @param pic
     */
    private void showAndReort(final VideoDataInfo video, final Bitmap pic) {
        // A video with an empty source is ignored. In the Twoo product the player opens only after
        // the privacy-policy callback reports true, and the launch is posted through mBaseHandler;
        // otherwise it opens at once.
        LogHelper.d(TAG, "showAndReort" + getThreadInfo());
        if (TextUtils.isEmpty(video.getVideoSource())) {
            return;
        } else {
            if (isTwooProduct()) {
                LinkliveSDK.getInstance().getCalvaTraInterface().agreePrivacyPolicyWithCompletion(act, new OnTermConfirmCallback() {
                    private void launchPlayer(boolean status,final VideoDataInfo video, final Bitmap pic) {
                        if (status) {
                            LiveVideoPlayerFragment.startWatchVideoWithBytes(act, video,
                                    mVideoListWrapper, pic, mVideoType, getVideoRequestSexParameter(),
                                    (byte) 3, (byte) 3);
                        }
                    }
                    @Override
                    public void onTermConfirm(boolean status) {
                        mBaseHandler.post(()->launchPlayer(status, video, pic));
                    }
                });
            }else {
                LiveVideoPlayerFragment.startWatchVideoWithBytes(act, video,
                        mVideoListWrapper, pic, mVideoType, getVideoRequestSexParameter(),
                        (byte) 3, (byte) 3);
            }
        }
    }

    /**
     * On Android 6.0 and later this asks for the runtime location permission with request code 10.
     * On older versions it opens system settings: status 2 goes to general settings, status 3 to
     * location source settings, and other statuses start the intent with no action set.
     */
    private void skipSetup() {
        if (!isActivityAlive()) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermission(this, PermissionUtil.PERMISSIONS_LOCATION, 10);
        }else {
            AppVersion.getChannel();
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mLocateStatus == 2) {
                localIntent.setAction(Settings.ACTION_SETTINGS);
            } else if (mLocateStatus == 3) {
                localIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            }
            startActivity(localIntent);
        }
    }

    private void updateLocation() {
        // Posted to HandlerPool so the synchronous location lookup, preceded by a stop, does not
        // run inline on the caller's thread.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                LocationService.getInstance().stop();
                LocationService.getInstance().getLocationSync();
            }
        });
    }

    /**
     * Start to query the same type of remembered query.
     *
     * @param filterRequestType
     */
    public void continueQuery(boolean requestFromBegin, int startPos, int lengthReq, int filterRequestType) {
        // Only one query runs at a time. mbQuerying is set before the request, and no code shown
        // here clears it. Type 11 sends the paging arguments, gender and location; any other type
        // goes to queryHotNewLive, which takes only requestFromBegin and startPos, so lengthReq
        // and filterRequestType are not used there.
        if (mbQuerying) {
            return;
        }
        mbQuerying = true;

        //Dimension video nearby.
        if (mVideoType == 11) {
            mVideoListWrapper.queryNearbyVideoInfo(mMainHandler, requestFromBegin, startPos, lengthReq,
                    getVideoRequestSexParameter(), filterRequestType, mLocation, mDataRequestCallback);
        } else {
            mVideoListWrapper.queryHotNewLive(mMainHandler, requestFromBegin, startPos, mDataRequestCallback);
        }
    }

    /**
     * Scrolls to the top item and refreshes the videos, or defers the refresh while one is running.
     */
    public void forceRefresh() {
        if (mRecyclerView != null && mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.setRefreshing(true);
            pullToRefresh();
        } else {
            // Nothing refreshes straight away; the flag waits until mMainHandler handles its next
            // message.
            waitToRefresh = true;
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mVideoNearbyAdapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void handleEmptyViewShow() {
        // The hot new list (type 13) never shows the no-result text.
        if(mVideoType== 13){
            mNoResultTextView.setVisibility(View.GONE);
            return;
        }

        List<VideoListItem> list=mVideoNearbyAdapter.getCurrentList();
        // && binds tighter than ||, so a single item counts as empty only when it has type 1053.
        // For example, [1053] shows the text, while [1053, video] hides it.
        if (list == null || list.isEmpty() || list.size() == 1 && list.get(0).type == 1053) {
            mNoResultTextView.setVisibility(View.VISIBLE);
        } else {
            mNoResultTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleUIChange(Message msg) {
        if (mVideoNearbyAdapter != null) {
            // Card selection is enabled by pullToRefresh and stays on only until a result arrives.
            mVideoNearbyAdapter.setSelectEnabled(false);
        }
        // msg.obj must hold a MsgResultInfo, or the cast throws.
        VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // Deferred work runs only when the result is 1. isHaveLastGender wins: if both flags are
        // set, isRefreshGender waits for a later successful result.
        if (info.result ==  1) {
            if (isHaveLastGender) {
                isHaveLastGender = false;
                onDimensionChanged(11);
            }else if(isRefreshGender){
                isRefreshGender = false;
                if (mHomeRefreshStateCallBack != null) {
                    mHomeRefreshStateCallBack.setMapIsRefreshGender(TAG, false);
                }
            }
        }
        super.handleUIChange(msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the two onEventMainThread methods receive ShareMarker and TextHolder
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        LogHelper.d(TAG, "onCreate" + getThreadInfo());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreateView" + getThreadInfo());
        // Reusing an existing root view keeps initView from running twice on the same views.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_nearby, container, false);
            initView();
        }

        return mRootView;
    }

    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        // After the base class handles the message, 101 and 102 are routed exactly as mMainHandler
        // routes them.
        switch (msg.what) {
            case MSG_QUERY_NEARBY_VIDEO_PAGE: {
                onQueryNearbyVideoInfo(msg);
                break;
            }

            case MSG_QUERY_HOT_NEW_VIDEO_PAGE: {
                onQueryHotNewVideoInfo(msg);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d(TAG, "onDestroy" + getThreadInfo());
        // Teardown undoes onCreate and initData: the EventBus subscription and the adapter
        // registration under the current type key. The adapter is cleared only when no instance
        // state was saved. Removing every pending message keeps late results from reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mVideoListWrapper != null) {
            mVideoListWrapper.removeAdapter(mVideoType + "", mVideoNearbyAdapter);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mVideoNearbyAdapter != null && !hasSaveInstanceState) {
            mVideoNearbyAdapter.clear();
        }

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Any non-null ShareMarker event scrolls to the top and refreshes, as a tab double click does.
     */
    public void onEventMainThread(ShareMarker shareMarker) {
        if (shareMarker == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }

        onMainTabDoubleClicked(true);
    }

    @Override
    public void onGenderChanged(GenderSelectDialog.GENDER gender) {
        super.onGenderChanged(gender);
        LogHelper.d(TAG, "onGenderChanged gender = " + gender + getThreadInfo());

        LiveGenderHelper.setSelectedLiveGender(gender);
        onDimensionChanged(11);
        EventBus.getDefault().post(new TextHolder(TAG, 10001));
    }

    @Override
    public void onMainTabDoubleClicked(boolean needScrollToTop) {
        // A refresh starts only when the views exist and no refresh is running. Otherwise the call
        // is dropped, unless a gender refresh is pending, in which case it is remembered in
        // isHaveLastGender.
        if (mRecyclerView != null && mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            if (needScrollToTop) {
                mRecyclerView.scrollToPosition(0);
            }
            mRefreshLayout.setRefreshing(true);
            pullToRefresh();
        } else {
            if ( isRefreshGender){
                isHaveLastGender = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogHelper.d(TAG, "onRequestPermissionsResult" + getThreadInfo());
        if (!isActivityAlive()) {
            return;
        }
        switch (requestCode) {
            // Code 10 comes from checkLocationPermission and skipSetup. When the permission is
            // granted, the location service is stopped first on Huawei builds, then the list
            // refreshes from the top; when it is denied, a missing-permission dialog is shown.
            case 10: {
                if (!PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_LOCATION)) {
                    if (CalvaTraCommonFlavor.isHuawei()) {
                        LocationService.getInstance().stop();
                    }
                    onMainTabDoubleClicked(true);
                } else {
                    PermissionUtil.showMissingPermissionDialog(act,
                            PermissionUtil.PERMISSIONS_LOCATION, false,
                            291, null);
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A gender refresh requested while the fragment was in the background runs when it
        // resumes.
        if (isRefreshGender){
            onMainTabDoubleClicked(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartPostALGData(final PostALGDataUtil postUtil) {
        if (mRecyclerView != null && mVideoNearbyAdapter != null) {
            // Impressions and swipe data are both built from the current list and scroll state;
            // the swipe report uses 19 for type 11 and 21 for any other type.
            postUtil.addImpInfo2Post(mScrollState, mRecyclerView, mVideoNearbyAdapter.getCurrentList(), "VideoNearbyFraLive");
            postUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, mVideoType + "",
                    mScrollState, mRecyclerView, mVideoNearbyAdapter.getCurrentList(),
                    mVideoType == 11 ? 19 : 21,
                    (byte)0, "VideoNearbyFraLive", false, (short) -1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Recomputes the type the way refreshLocationData does, but inserts no entries. The Twoo
        // check comes after the status check so that it overrides it. The adapter gets the values
        // before the base class restores state.
        mLocateStatus = LocationService.getInstance().getStatus();
        if (mLocateStatus == 3) {
            updateLocation();
        }
        if (mLocateStatus == 0
                || mLocateStatus == 1) {
            mVideoType = 11;
        } else if (mLocateStatus == 2
                || mLocateStatus == 3) {
            mVideoType = 13;
        }

        if (CommonsSDK.isTwooFlavor()) {
            mVideoType = 11;
        }

        if (null != mVideoNearbyAdapter) {
            mVideoNearbyAdapter.setPageId(mVideoType);
            mVideoNearbyAdapter.setLocationId(mLocateStatus);
        }

        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * To refresh the nearby videos to the top.
     */
    public void pullToRefresh() {
        LogHelper.d(TAG, "pullToRefresh" + getThreadInfo());
        // Needs initView to have run, since the adapter and the no-result view are used without
        // null checks. The empty view stays hidden until handleEmptyViewShow decides again after
        // the result.
        mVideoNearbyAdapter.setSelectEnabled(true);
        refreshLocationData();

        mVideoNearbyAdapter.setPageId(mVideoType);
        mVideoNearbyAdapter.setLocationId(mLocateStatus);
        mVideoNearbyAdapter.notifyDataSetChanged();

        mNoResultTextView.setVisibility(View.GONE);
        if (mVideoType == 13) {
            queryHotNewLive();
        } else {
            refreshNearbyData();
        }
    }

    /**
     * Unlike startQuery, this sets mbQuerying itself, because it calls the wrapper directly and
     * not through continueQuery. It always restarts at position 1.
     */
    public void queryHotNewLive() {
        LogHelper.d(TAG, "queryHotNewLive mbQuerying = " + mbQuerying + getThreadInfo());
        if (mbQuerying) {
            return;
        }
        mbQuerying = true;
        mHasMoreData = true;
        HomePageDataMgr.getInstance().setPosition(mVideoType + "", 1);
        mVideoListWrapper.queryHotNewLive(mMainHandler, true, 1, mDataRequestCallback);
    }

    @Override
    public void requestDataAfterRestore() {
        LogHelper.d(TAG, "requestDataAfterRestore" + getThreadInfo());
        // Loading after a restore follows the same path as the first load.
        initData();
    }

    @Override
    public void setBottomLoadingStatus(int status) {
        if (mVideoNearbyAdapter != null) {
            mVideoNearbyAdapter.setBottomStatus(status);
        }
    }


    public void setHomeRefreshStateCallBack(GenderMapSetter mHomeRefreshStateCallBack) {
        this.mHomeRefreshStateCallBack = mHomeRefreshStateCallBack;
    }

    public void setIsRefreshGender(boolean isRefreshGender) {
        // Read by onResume, onMainTabDoubleClicked and handleUIChange.
        this.isRefreshGender = isRefreshGender;
    }

    public void setRefreshEnable(boolean enable) {
        // Does nothing before initView has found the layout.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enable);
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }




    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "VideoNearbyFra";
    }

    /**
     * Start to query the specific dimension videos!
     *
     * @param filterType
     */
    public void startQuery(int filterType) {
        LogHelper.d(TAG, "startQuery mbQuerying = " + mbQuerying + getThreadInfo());
        // Returns early instead of resetting paging while a query runs. Otherwise it resets the
        // type's position to 1, marks more data available, and starts from the count
        // HomePageDataMgr then reports.
        if (mbQuerying) {
            return;
        }
        mHasMoreData = true;
        HomePageDataMgr.getInstance().setPosition(mVideoType + "", 1);
        continueQuery(true, HomePageDataMgr.getInstance().getCountOf("" + mVideoType),
                VIDEO_PAGE_COUNT, filterType);
    }


    @Override
    public String getDescription() {
        return "home_nearby";
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }


    @Override
    public void onClick(View view) {

    }


    public AbsRecyclerViewAdapter.VideoItemListener mItemClicker = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo video, Bitmap pic, int pos) {
            // A null video is ignored. Otherwise the player opens first, then a swipe record is
            // posted with the item's position under the current type key.
            if (video == null) {
                return;
            }
            showAndReort(video, pic);
            byte type = getmPostUtil().getLiveType(video, (byte)0);
            getmPostUtil().addAndPostSwipeData(TAG,
                    19, video.getVid(), video.getUserId(),
                    PostALGDataUtil.getVideoPosition("" + mVideoType, pos), (byte) 3,
                    PostALGDataUtil.getLabelId(video), PostALGDataUtil.getLabelName(video), type, (byte) 2);
        }
    };

    /**
     * Non-null only while a gender dialog is showing; cleared in its dismiss listener.
     */
    private GenderSelectDialog mGenderSelectDialog;

    public void onEventMainThread(TextHolder holder) {
        if (holder == null) {
            return;
        }
        String value = holder.getValue();
        // Events this fragment posted itself are skipped; a gender change from any other sender
        // switches this list to type 11 and refreshes it.
        if (TAG.equals(value)) {
            return;
        }
        onDimensionChanged(11);
    }

}
