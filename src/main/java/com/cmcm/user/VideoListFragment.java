/*
 * Shows the home feed as a two-column grid of banner and video cards, with pull-to-refresh and
 * paging that loads more as the user scrolls down. Each query goes through downloadWrapper with
 * the static sMainHandler as the reply target, and MainHandler routes reply 101 back into
 * onQueryResult through a weak reference to the current fragment. The isQuerying flag is set in
 * queryMainPage and cleared in onQueryResult, so only one query is in flight at a time. noMoreData
 * and pageIndex control paging. Banner updates, follow changes and refresh requests arrive as
 * EventBus events, and gender selection and monitor notifications also start refreshes.
 */
package com.cmcm.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cm.kinfoc.base.SensorsTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.FeatureItemOffsetDecoration;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.cmlive.activity.adapter.MainVideoListAdapter;
import com.cmcm.cmlive.activity.event.RefreshEvent;
import com.cmcm.homepage.bo.FeatureTagBo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.view.card.BannerCard;
import com.cmcm.homepage.view.card.GameBannerCard;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.adapter.FollowItemValue;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.util.MonitorManager;
import com.cmcm.util.RefreshManager;
import com.cmcm.widget.banner.RecyclerViewBanner;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends HomeTabBaseFragment implements MonitorManager.IMonitor {
    /**
     * Static so the nested MainHandler can log with the same tag.
     */
    public static String TAG = "VideoListFragment";

    /**
     * Stays true from onCreate until the first onPause, so onResume skips
     * refreshManager.onResStart on the resume that directly follows creation.
     */
    public boolean freshlyCreated = true;
    public int mFrom = 0;
    /**
     * Shared by the adapter, the video player launch and every query, so all of them see the same
     * downloaded feed.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    /**
     * Kept current by the scroll listener and passed to the card reports in setDataUtil.
     */
    public int mScrollState;

    /**
     * Sent with every queryMainPage call. pullToRefresh resets it to 1 unless the refresh came
     * from startRefreshWithType.
     */
    public int pageIndex = 0;

    /**
     * Videos waiting to be reported; setDataUtil reports them and then empties the list.
     */
    public List<VideoDataInfo> videoInfoList = new ArrayList<>();

    public int selectedIndex = -1;

    public Activity mAct;

    public RecyclerView mRecyclerView;
    public MainVideoListAdapter mAdapter;


    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Target of message 104 received by MainHandler, which sends it an empty message 401; the
     * message is dropped while this is null.
     */
    public Handler fragmentHandler;

    /**
     * Set in initView only when the home screen's current fragment is a HomePageFra.
     */
    public HomePageFra homePageFragment;

    public ArrayList<FeatureTagBo> featureTags = new ArrayList<>();

    public boolean hasPendingLoad = false;
    public boolean hasPendingRefresh = false;

    /**
     * startTime is set in onCreate, and initTimeReported makes onQueryResult report the time to
     * the first reply only once.
     */
    public long startTime = 0L;
    public boolean initTimeReported = false;

    /**
     * Created in onCreate, driven by onPause and onResume, and finished in onDestroy.
     */
    public RefreshManager refreshManager;


    /**
     * Forwards taps on video cards from the adapter to onVideoClick.
     */
    public AbsRecyclerViewAdapter.VideoAdapterListener videoAdapterListener = new AbsRecyclerViewAdapter.VideoAdapterListener() {
        @Override
        public void onVideoClick(VideoDataInfo videoInfo, Bitmap bitmap, int position) {
            VideoListFragment.this.onVideoClick(videoInfo, bitmap, position);
        }
    };

    /**
     * While true, queryMainPage, startQuery, queryIfNeeded and startRefreshWithType all return
     * early. Only onQueryResult clears it, so a reply that never arrives blocks later queries.
     */
    public boolean isQuerying = false;
    /**
     * Set from the reply's hasNextPage and cleared by startQuery; while true, scrolling does not
     * page.
     */
    public boolean noMoreData = false;
    /**
     * Set only by startRefreshWithType, and read and cleared by the next pullToRefresh.
     */
    public Boolean pendingPullRefresh = false;

    public VideoListFragment() {
        LogHelper.d(TAG, "VideoListFragment()" + getThreadInfo());
    }

    /**
     * Maps the selected gender to the code sent with each query: MALE gives 2, FEMALE gives 3, and
     * any other value or no selection gives 1.
     */
    public static int getGenderCode() {
        GenderSelectDialog.GENDER gender = GenderRequestParameter.getSelectedGender();
        if (gender != null) {
            switch (gender) {
                case MALE:
                    return 2;
                case FEMALE:
                    return 3;
                default:
                    return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Each static helper from here down forwards to one member of the given fragment. MainHandler
     * uses dispatchMessage and getFragmentHandler.
     */
    public static void dispatchMessage(VideoListFragment fragment, Message msg) {
        fragment.onQueryResult(msg);
    }

    public static Handler getFragmentHandler(VideoListFragment fragment) {
        return fragment.fragmentHandler;
    }

    public static void tryAutoQuery(VideoListFragment fragment) {
        fragment.requestAutoQuery();
    }

    public static Handler getBaseHandler(VideoListFragment fragment) {
        return fragment.mBaseHandler;
    }

    public static Activity getHostActivity(VideoListFragment fragment) {
        return fragment.mAct;
    }

    public static VideoListDownloadWrapper getDownloadWrapper(VideoListFragment fragment) {
        return fragment.downloadWrapper;
    }

    public static void loadIfLoggedIn(VideoListFragment fragment) {
        fragment.loadWithLogin();
    }

    public static void triggerPullToRefresh(VideoListFragment fragment) {
        fragment.pullToRefresh();
    }

    public static List getVideoInfoList(VideoListFragment fragment) {
        return fragment.videoInfoList;
    }

    public static boolean isQueryingOf(VideoListFragment fragment) {
        return fragment.isQuerying;
    }

    public static boolean hasNoMoreData(VideoListFragment fragment) {
        return fragment.noMoreData;
    }

    public static RecyclerView getRecyclerView(VideoListFragment fragment) {
        return fragment.mRecyclerView;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(VideoListFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    /**
     * This setter and setQuerying return the value they just stored.
     */
    public static int setScrollState(VideoListFragment fragment, int mScrollState) {
        fragment.mScrollState = mScrollState;
        return mScrollState;
    }

    public static boolean setQuerying(VideoListFragment fragment, boolean isQuerying) {
        fragment.isQuerying = isQuerying;
        return isQuerying;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * The flag is read and cleared before querying, so only the refresh right after
     * startRefreshWithType keeps the current pageIndex. For example, a swipe finds false and
     * resets pageIndex to 1. The banners are refreshed even when startQuery returns early because
     * a query is running.
     */
    public final void pullToRefresh() {
        LogHelper.d(TAG, "VideoListFragment :: pullToRefresh()" + getThreadInfo());
        boolean isPullRefresh = pendingPullRefresh;
        pendingPullRefresh = false;
        if (!isPullRefresh) {
            pageIndex = 1;
        }

        startQuery(1);
        refreshBanners();
    }


    /**
     * Paging request. It runs only when nothing is in flight, more data exists and tab "1" has
     * exactly two cards. For example, a count of 2 sends reset=false, configPosition 2, pageSize
     * 30, type 4; any other count does nothing.
     */
    public final void queryIfNeeded() {
        if (!isQuerying && !noMoreData) {
            int cardCount = HomePageDataMgr.getInstance().getCardCount("1");
            if (cardCount == 2) {
                queryMainPage(false, cardCount, 30, 4);
            }
        }
    }

    /**
     * Called after a successful head query, so the first extra page is fetched without waiting for
     * a scroll.
     */
    public final void requestAutoQuery() {
        queryIfNeeded();
    }


    public void clearVideoList() {
        if (videoInfoList != null) {
            videoInfoList.clear();
        }
    }

    /**
     * Does nothing without a session token. Otherwise the account video request replies to the
     * shared sMainHandler.
     */
    public final void loadWithLogin() {
        if (TextUtils.isEmpty(SessionManager.getInstance().getToken()))
            return;
        downloadWrapper.requestAccountVideos(sMainHandler);
    }

    public final void refreshBanners() {
        BannerManager.getInstance().refreshBannerData();
    }

    /**
     * A single handler on the main looper shared by all instances. onCreate binds it to the newest
     * fragment, and onDestroy unbinds it and drops its queued messages.
     */
    public static MainHandler sMainHandler = new MainHandler(Looper.getMainLooper());

    /**
     * Runs once per inflated root view, from onCreateView.
     */
    public final void initView(View view) {

        LogHelper.d(TAG, "initView" + getThreadInfo());
        // 下拉刷新控件
        this.mAct = getActivity();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) swipeRefreshLayout).setFromFeature();
            ((MySwipeRefreshLayout) swipeRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
        }

        // A swipe reaches pullToRefresh with the pending flag false, so it reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogHelper.d(TAG, "onRefresh()");
                pullToRefresh();
            }
        });


        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mAdapter = new MainVideoListAdapter(mAct);
        mAdapter.setDownloadWrapper(downloadWrapper);
        mAdapter.setVideoAdapterListener(videoAdapterListener);
        mAdapter.setPageShowListener(pageShowListener);
        mAdapter.setOperationClickListener(new REOperationClickListener() {
            @Override
            public void onReClick(RESourceType souceType, int id) {
            }

            @Override
            public void onReShow(RESourceType souceType, int id) {
            }
        });

        // When the banner comes to rest, the adapter records the banner's current position.
        mAdapter.setBannerScrollCallback(new IBannerScrollCallback() {
            @Override
            public void onScroll(int state, int position) {
                if(state == RecyclerView.SCROLL_STATE_IDLE){
                    mAdapter.setLastPosition(position);
                }
            }
        });

        // 注册观察者
        downloadWrapper.addDataChangedListener("1", mAdapter);

        // Two columns with 9dp spacing between items.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mAct, 2));

        mRecyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, DimenUtils.dp2px(9.0F)));
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, the frequent full notifyDataSetChanged calls redraw items without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls try to page, and the guards in queryIfNeeded stop repeated
                // scroll callbacks from sending duplicate requests.
                if (dy > 0) {
                    queryIfNeeded();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
            }
        });

        Fragment fragment = CalvaTraClient.getInstance().getLiveInterface().getCurrentFragmentFromHome(attachedActivity);
        if (fragment != null && fragment instanceof HomePageFra) {
            homePageFragment = (HomePageFra)fragment;
        }
    }

    /**
     * 返回顶部，并且刷新下
     *
     * @param isBackToTop 是否返回到顶部
     */
    public void scrollToTopAndRefresh(boolean isBackToTop) {
        // Before the view exists there is nothing to scroll or refresh.
        if (mRecyclerView == null) {
            return;
        }
        if (isBackToTop) {
            mRecyclerView.scrollToPosition(0);
        }
        // startRefreshWithType sets the pending flag, so this refresh keeps the current pageIndex.
        startRefreshWithType(3);
    }


    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate()" + getThreadInfo());
        EventBus.getDefault().la(this);
        freshlyCreated = true;
        // Binds the shared handler to this instance so query replies reach it.
        sMainHandler.setVideoListFragment(this);
        refreshManager = new RefreshManager(1);
        // Start point for the init-time metric that the first onQueryResult reports.
        startTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreateView()" + getThreadInfo());
        // A retained root view is reused, so the view setup runs only once, while initData runs on
        // every onCreateView.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_video_feature_list, container, false);
            initView(mRootView);
        }

        initData(savedInstanceState);

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d(TAG, "onDestroy" + getThreadInfo());
        EventBus.getDefault().na(this);
        // Unbinding and clearing the queue stops pending replies from reaching this fragment.
        // Replies that arrive later take handleMessage's unbound branch.
        if (sMainHandler != null) {
            sMainHandler.setVideoListFragment(null);
            sMainHandler.removeCallbacksAndMessages(null);
        }

        // The adapter is torn down only when no instance state was saved.
        if (mAdapter != null && !hasSavedInstanceState) {
            mAdapter.onDestroy();
            mAdapter.notifyDataSetChanged();
        }
        refreshManager.finish();
        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener("1", mAdapter);
        }
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Any follow change rebinds every visible card, so follow state shown on cards stays current.
     */
    public void onEventMainThread(FollowItemValue data) {
        if (data == null) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, "onPause" + getThreadInfo());
        // Stops the stay-refresh timer and records when the user left, for refreshManager to use
        // on the next resume.
        refreshManager.cancelStayRefresh();
        refreshManager.recordLeaveTime();
        this.freshlyCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume" + getThreadInfo());
        // Resume handling runs only after a pause, not on the first resume after creation.
        if (!freshlyCreated) {
            refreshManager.onResStart();
        }
        // A gender override set elsewhere is applied once: the grid scrolls to the top and
        // refreshes, then the flag is cleared.
        if (GenderRequestParameter.isGenderOverridden()) {
            scrollToTopAndRefresh(true);
            GenderRequestParameter.clearGenderOverride();
        }
    }

    @Override
    public void onStart() {
        // Registered only between onStart and onStop, so handle receives monitor events only while
        // the fragment is started.
        MonitorManager.getInstance().addMonitor(MonitorManager.typeOne, this);
        super.onStart();
        LogHelper.d(TAG, "onStart" + getThreadInfo());
    }

    public void onEventMainThread(BannerData data) {
        // Banner events that arrive after the activity is gone are ignored.
        if (!isActivityAlive())
            return;

        handleBannerData(data);
    }

    @Override
    public int handle(int type, Object extra1, Object extra2) {
        // Only typeOne events with an Integer 102 in extra1 act; the log names this case
        // TYPE_HOME_AUTO_REFRESH_LEAVE. They refresh without scrolling to the top. The method
        // returns 0 in every case.
        if (type == MonitorManager.typeOne && extra1 != null && extra1 instanceof Integer
                && ((Integer) extra1).intValue() == 102) {
            LogHelper.d(TAG, "monitorNotify TYPE_HOME_AUTO_REFRESH_LEAVE");
            scrollToTopAndRefresh(false);
        }

        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d(TAG, "onStop" + getThreadInfo());
        MonitorManager.getInstance().removeMonitor(MonitorManager.typeOne, this);
    }

    /**
     * Only adapter position 0 is checked, the slot that holds a banner card. The holder is null
     * when that position is not laid out, and then neither branch runs.
     */
    public void setBannerPlaying(boolean play) {
        if (mAdapter == null || mAdapter.getItemCount() <= 0)
            return;
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
        if (holder instanceof BannerCard.BannerCardHolder) {
            BannerCard.BannerCardHolder bannerCardHolder = (BannerCard.BannerCardHolder) holder;
            bannerCardHolder.setPlaying(play);
        }
        if (holder instanceof GameBannerCard.GameBannerCardHolder) {
            GameBannerCard.GameBannerCardHolder gameBannerCardHolder = (GameBannerCard.GameBannerCardHolder)holder;
            gameBannerCardHolder.setPlaying(play);
        }
    }

    /**
     * Banner playback follows visibility, and becoming visible also posts the value 100 through
     * PostALGDataUtil.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setBannerPlaying(isVisibleToUser);
        if (isVisibleToUser) {
            PostALGDataUtil.postLmFunction(100);
        }
    }

    /**
     * Stores the given position in the adapter; it is the same setter that onQueryResult calls
     * with 1 or 2.
     */
    @Override
    public void showContent(int position) {
        if(mAdapter != null) {
            mAdapter.setLastPosition(position);
        }
    }

    @Override
    public void showEmptyView() {

    }


    public interface IVideoListFraCallBack {

    }

    /**
     * The weak reference keeps the static handler from holding a destroyed fragment in memory.
     */
    public static class MainHandler extends Handler {
        public WeakReference<VideoListFragment> fragmentRef;

        public MainHandler(Looper looper) {
            super(looper);
        }

        public void setVideoListFragment(VideoListFragment fragment) {
            LogHelper.d(TAG, "MainHandler :: setVideoListFragment()");
            // Passing null still creates a reference, but its get() returns null, which
            // handleMessage treats as unbound.
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LogHelper.d(TAG, "MainHandler :: handleMessage() msg = [" + (msg == null ? "null" : msg.what) + "]");

            if (msg == null) {
                return;
            }

            // With no fragment bound, only reply 101 is handled, and only the data manager's
            // loaded flag changes. A successful reply clears the flag when tab "1" has no
            // LIVE_ROOM cards; any other reply clears it whenever it is set.
            if (fragmentRef == null || fragmentRef.get() == null) {
                LogHelper.d(TAG, "MainHandler :: handleMessage() mRef == null || mRef.get() == null");
                if (msg.what == 101) {
                    if (msg.obj != null && msg.obj instanceof VideoListDownloadWrapper.MsgResultInfo
                            && ((VideoListDownloadWrapper.MsgResultInfo) msg.obj).result == 1) {
                        List list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.LIVE_ROOM, "1");
                        if ((list == null || list.isEmpty()) && HomePageDataMgr.getInstance().isLoaded()) {
                            HomePageDataMgr.getInstance().setLoaded(false);
                        }
                    } else {
                        LogHelper.d(TAG, "MainHandler :: handleMessage() (msg.obj).result = [" + (msg.obj instanceof VideoListDownloadWrapper.MsgResultInfo
                                ? String.valueOf(((VideoListDownloadWrapper.MsgResultInfo) msg.obj).result) : String.valueOf(msg.obj)) + "]");
                        if (HomePageDataMgr.getInstance().isLoaded()) {
                            HomePageDataMgr.getInstance().setLoaded(false);
                        }
                    }
                }
                return;
            }

            VideoListFragment fragment = fragmentRef.get();

            // Replies that arrive after the host activity has gone are dropped.
            if (!fragment.isActivityAlive()) {

                LogHelper.d(TAG, "MainHandler :: handleMessage() isActivityAlive = false");
                return;
            }


            // 101 is a query reply and goes to onQueryResult; 104 is passed on as 401 to
            // fragmentHandler.
            switch (msg.what) {
                case 101:
                    VideoListFragment.dispatchMessage(fragment, msg);
                    break;
                case 104:
                    if (VideoListFragment.getFragmentHandler(fragment) != null) {
                        VideoListFragment.getFragmentHandler(fragment).sendEmptyMessage(401);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stores the new gender so getGenderCode sends it. It then starts a page-1 refresh unless the
     * spinner already shows that a refresh is running.
     */
    @Override
    public void onGenderSelected(GenderSelectDialog.GENDER genderSelected) {
        super.onGenderSelected(genderSelected);
        LogHelper.d(TAG,"onGenderChanged gender = " + genderSelected + getThreadInfo());
        GenderRequestParameter.setSelectedGender(genderSelected);
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            pullToRefresh();
        }

    }

    /**
     * Loads fresh data when there is no saved state or the adapter has no live-room data.
     * Otherwise it only rebinds the data that is kept.
     */
    public final void initData(Bundle savedInstanceState) {

        LogHelper.d(TAG, "initData() savedInstanceState = [" + savedInstanceState + "]" + getThreadInfo());

        if (savedInstanceState == null || mAdapter == null || mAdapter.getLiveRoomData() == null || mAdapter.getLiveRoomData().size() <= 0) {
            // Posting to the view runs the refresh after the current layout pass. Meanwhile the
            // default banner card and cached data are placed into tab "1", so the grid has content
            // before the reply.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    pullToRefresh();
                }
            });
            HomePageDataMgr.getInstance().addBannerCard("1", BannerManager.getInstance().getDefaultData());
            RecyclerViewBanner.reportBannerAction(100, 1, "");

            HomePageDataMgr.getInstance().addVideoListIfEmpty("1", BannerManager.getInstance().getCachedData());

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * The time reported is in milliseconds from onCreate to the first reply, and a zero or
     * negative time is not reported.
     */
    public final void onQueryResult(Message msg) {
        if (!initTimeReported && startTime != 0) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            if (cost > 0L) {
                SensorsTracerImpl tracerInstance = new SensorsTracerImpl("kewl_videolist_start_time");
                tracerInstance.putLong("init_time", cost).report();
            }
            initTimeReported = true;
        }

        beginStartup();

        // Cleared before the message is checked, so even an empty reply lets later queries run.
        isQuerying = false;

        swipeRefreshLayout.setRefreshing(false);
        LogHelper.d(TAG, "onQueryMainPageInfo()" + getThreadInfo());
        if (msg == null || msg.obj == null)
            return;

        VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // A missing payload shows the network toast, and the result code is still checked after
        // that.
        if (result.object == null) {
            NetworkToastHelper.getInstance().showNetworkErrorToast();
        }
        // On success hasNextPage sets the paging flag and the adapter gets last position 1. On
        // failure it gets 2. A successful head query then fetches the next page and checks for the
        // new-user reward dialog.
        if (result.result == 1) {
            noMoreData = !result.hasNextPage;

            mAdapter.setLastPosition(1);
            mAdapter.notifyDataSetChanged();

            if (result.fromHead) {
                requestAutoQuery();

                CalvaTraClient.getInstance().getLiveInterface().checkNewUserRewardDialog(attachedActivity,downloadWrapper);
            }
        } else {
            mAdapter.setLastPosition(2);
            mAdapter.notifyDataSetChanged();

            if (result.fromHead && getActivity() != null) {
                NetworkToastHelper.getInstance().showNetworkErrorToast();
            }

        }
        // Visible replies schedule a report of the newly shown cards.
        if (isVisibleToUser) {
            scheduleReport(true);
        }
    }

    /**
     * Ignored while the spinner is showing or a query is running. The type is only logged; the
     * query itself always uses type 1 through pullToRefresh.
     */
    public void startRefreshWithType(int type) {
        if (swipeRefreshLayout.isRefreshing()){
            return;
        }
        if (isQuerying)
            return;
        pendingPullRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        pullToRefresh();
        LogHelper.d(TAG, "startCodeQuery() params: type = [" + type + "]");
    }

    /**
     * Head query: it clears noMoreData, sets tab "1" back to config position 1 and asks for 16
     * items at the current card count. loadWithLogin is posted to mBaseHandler, so it runs after
     * this call returns.
     */
    public void startQuery(int type) {
        LogHelper.d(TAG, "startQuery() params: type = [" + type + "], mbQuerying = [" + isQuerying + "]" + getThreadInfo());
        if (isQuerying)
            return;
        noMoreData = false;
        HomePageDataMgr.getInstance().setConfigPosition("1", 1);

        queryMainPage(true, HomePageDataMgr.getInstance().getCardCount("1"), 16, type);
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                loadWithLogin();
            }
        });
    }

    /**
     * A refresh request scrolls to the top and reloads, as long as the activity is still alive.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event == null || !isActivityAlive())
            return;
        scrollToTopAndRefresh(true);
    }

    @Override
    public void onInitData() {
        pageName = "VideoListFragment";
    }


    /**
     * Reports the visible cards and all cards, then the pending videos. The videos are cleared
     * afterwards so the next call does not report them again.
     */
    @Override
    public void setDataUtil(PostALGDataUtil dataUtil) {
        if (mRecyclerView == null) return;
        if (mAdapter == null) return;

        dataUtil.reportVisibleCards(mScrollState, mRecyclerView, mAdapter.getData(), "VideoListFragment");
        dataUtil.reportCards((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "1", mScrollState, mRecyclerView, mAdapter.getData(), 1, (byte) 0, "VideoListFragment", true, (short) -1);

        dataUtil.reportVideos(videoInfoList, "VideoListFragment");

        dataUtil.reportVideoList((byte) 1, "1", videoInfoList, 110, (byte) 0, "VideoListFragment");

        clearVideoList();
    }

    @Override
    public String getDescription() {
        return "home_feature";
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    /**
     * Messages on the base handler are handled as query replies too.
     */
    @Override
    public void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        onQueryResult(msg);
    }

    /**
     * Videos with an empty source are ignored. When isMatchProduct is true, the player opens only
     * once the live interface calls onSuccess; otherwise it opens at once with the same arguments.
     */
    public void onVideoClick(final VideoDataInfo videoInfo, final Bitmap bitmapCache, int position) {
        LogHelper.d(TAG,"click video" + getThreadInfo());
        if (TextUtils.isEmpty(videoInfo.getVideoSource()))
            return;

        if (CommonsSDK.isMatchProduct()) {
            CalvaTraClient.getInstance().getLiveInterface().onVideoClick(mAct, new NewUserRewardUtil.IDataCallback() {
                @Override
                public void onSuccess(Context context, Object data) {
                    CMVideoPlayerFragment.startVideoActivityFromFeatured(mAct, videoInfo, downloadWrapper,
                            bitmapCache, 1, -1, (byte) 1, (byte) 1);
                }
            });
        } else {
            CMVideoPlayerFragment.startVideoActivityFromFeatured(mAct, videoInfo, downloadWrapper,
                    bitmapCache, 1, -1, (byte) 1, (byte) 1);
        }

    }

    /**
     * The flag is set before the request, so a second call made before the reply returns early.
     */
    public void queryMainPage(boolean reset, int configPosition, int pageSize, int type) {
        if (isQuerying)
            return;
        isQuerying = true;
        downloadWrapper.queryMainPage(sMainHandler, reset, configPosition, pageSize, type, pageIndex, getGenderCode(), roomUrlCallback);
    }

    /**
     * A non-empty banner list adds a banner card and reports the banner action, an empty list
     * removes the last banner card, and null data changes nothing.
     */
    public final void handleBannerData(BannerData data) {
        if (data == null || data.data == null) {
            return;
        }

        if (data.data.size() > 0) {
            HomePageDataMgr.getInstance().addBannerCard("1", data);
            RecyclerViewBanner.reportBannerAction(100, 1, "");
        } else {
            HomePageDataMgr.getInstance().removeLastBannerCard("1");
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean shouldDelayStartup() {
        return true;
    }
}
