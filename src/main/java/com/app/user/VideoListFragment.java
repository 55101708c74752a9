/*
 * Shows a two-column feed of video items and loads it page by page. queryVideoPage sends each
 * request through downloadWrapper. Results come back on the static mainHandler as message 101 and
 * reach handleUIChange, which either runs a refresh that was queued earlier or fetches the next
 * page after a head refresh. The inherited mbQuerying flag allows only one request at a time.
 * pendingQuery remembers a refresh that was asked for while a request was busy, and pendingRefresh
 * decides whether the request keeps or changes queryType. EventBus events registered in onCreate,
 * such as gender, banner, account and uid changes, start refreshes or redraw the list.
 */
package com.app.user;

import android.app.Activity;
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BannerCard;
import com.app.homepage.view.card.GameBannerCard;
import com.app.homepage.view.card.VideoFeatureOperationCard;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.StaggeredFeatureItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.adapter.MainVideoListAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.OnTermConfirmCallback;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerData;

import analytics.event.SensorsTracker;
import app.net.callback.DensityUtil;
import app.live.request.ConfigPlaceholder;
import app.live.request.StringHolder;
import app.live.share.model.ShareMarker;
import app.gate.GateManager;
import app.refresh.index.VideoListItem;
import app.live.gender.LiveGenderHelper;
import app.live.gender.TextHolder;
import app.live.gender.map.GenderMapSetter;
import app.home.request.VideoDataListener;
import app.recommend.model.UserItem;
import app.user.session.SessionManager;
import app.task.banner.BannerManager;

import de.greenrobot.event.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Home tab fragment that owns the feed RecyclerView, its swipe-to-refresh spinner and the query
 * state flags that keep requests from overlapping.
 */
public class VideoListFragment extends HomeTabBaseFragment {

    /**
     * Message code for a page result. MainHandler forwards it to handleUIChange while the fragment
     * is alive, and otherwise uses it only to clear the shared hasMore flag.
     */
    public static final int MSG_QUERY_OTHER_PAGE = 101;

    public static String TAG = "VideoListFragment";
    /**
     * Static, so every instance shares it. It holds at most one fragment through a weak reference:
     * each onCreate replaces that reference, and onDestroy clears it and drops queued messages.
     */
    public static MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    public SwipeRefreshLayout refreshLayout;
    public MainVideoListAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * setVideoListWrapper can replace this. initView registers the adapter under key "1" on
     * whichever wrapper is current at that moment, and onDestroy removes it from the current one.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    /**
     * Set from outside through setHandler. When MainHandler receives message 104, it sends this
     * handler an empty message 401.
     */
    public Handler handler;
    public GenderMapSetter homeRefreshCallback;
    public Activity activity;

    /**
     * Last scroll state reported by the scroll listener, passed to the analytics calls in
     * onStartPostALGData.
     */
    public int scrollState;
    public int mCounter;
    /**
     * Starts at 0 and is only ever set to 1, by a pullToRefresh that was not started through
     * startCodeQuery. Every query sends the current value.
     */
    public int queryType = 0;
    /**
     * Items reported by the game banner listener. Repeats are skipped through contains, so equals
     * decides what counts as a duplicate, and the list is emptied after each analytics post.
     */
    public List<VideoDataInfo> feedList = new ArrayList<>();
    /**
     * Last non-empty uid received through a StringHolder event; every query sends it.
     */
    public String uid = "";
    /**
     * Set through setIsRefreshGender. While true, refresh requests that arrive during a busy
     * request are queued instead of dropped, and onResume starts a refresh.
     */
    public boolean refreshGender = false;
    /**
     * A refresh that was asked for while another was running. handleUIChange consumes it on the
     * next result and starts a scroll-to-top refresh.
     */
    public boolean pendingQuery = false;

    public VideoListFragment() {
        new ArrayList<>();
        LogHelper.d(TAG, "VideoListFragment()" + getThreadInfo());
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void handleEmptyViewShow() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreateView()" + getThreadInfo());
        // mRootView survives view recreation, so the layout is inflated and wired only once, while
        // loadInitialData runs on every onCreateView.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_video_feature_list, container, false);
            initView(mRootView);
        }
        loadInitialData(savedInstanceState);
        return mRootView;
    }

    /**
     * Set in onCreate. The first handleUIChange reports the time since then, for example 1000 ms
     * at create and 2500 ms at the first message gives an init_time of 1500.
     */
    public long startTime = 0;
    public boolean initTimeReported = false;

    @Override
    public void handleUIChange(Message msgData) {
        super.handleUIChange(msgData);

        // Runs before the message is checked, so the first call of any kind counts. The flag is
        // set even when the time is zero or negative, so only one report is ever attempted.
        if (!initTimeReported && startTime != 0) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 0) {
                SensorsTracker sensorsTracker = new SensorsTracker("kewl_videolist_start_time");
                sensorsTracker.putLong("init_time", time);
                sensorsTracker.track2();
            }
            initTimeReported = true;
        }

        if(msgData == null || !(msgData.obj instanceof VideoListDownloadWrapper.MsgResultInfo)) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msgData.obj;

        // A queued refresh takes priority: the flag is cleared and a scroll-to-top refresh starts,
        // and in this branch no next page is chained.
        if(pendingQuery) {
            pendingQuery = false;
            LogHelper.d(TAG, "startCodeQuery() mbQuerying isHaveLastGender = false");
            onMainTabDoubleClicked(true);
        } else {
            // The gender refresh is finished, so the flag is dropped and the callback is told that
            // this tag no longer needs a gender refresh.
            if (refreshGender) {
                refreshGender = false;
                if (homeRefreshCallback != null) {
                    homeRefreshCallback.setMapIsRefreshGender(TAG, false);
                }
            }
            // After a refresh from the head, this tries to load page 2 at once.
            // loadNextPageIfNeeded only fires when the page count is exactly 2.
            if (resultInfo.fromHead) {
                loadNextPage();
            }
        }

    }

    /**
     * 异步执行数据加载
     */
    public final void loadInitialData(Bundle savedInstanceState) {
        LogHelper.d(TAG, "initData() savedInstanceState = [" + savedInstanceState + "]"
                + getThreadInfo());
        // Restored state that still holds items only needs a redraw. Every other case goes through
        // the posted runnable below.
        if (savedInstanceState != null && adapter != null && adapter.getLiveRoomList() != null &&
                adapter.getLiveRoomList().size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Posted to the refresh layout so the work runs after the view is attached. The
            // activity check covers the fragment being torn down before the runnable runs.
            refreshLayout.post(new Runnable() {
                public void run() {
                    if (isActivityAlive() == false) return;

                    LogHelper.d(TAG, "initData - post " + getThreadInfo());
                    onNetRequestStart();
                    List<VideoListItem> data = adapter.getLiveRoomList();
                    boolean hasPreFetchFeature = HomePageDataMgr.getInstance().getHasMore();
                    LogHelper.d(TAG, "VideoListFragment :: initData() " +
                            "data = " + (data == null ? " null " : data.size()) +
                            " mbQuerying = " + checkQuerying() +
                            " hasPreFetchFeature = " + hasPreFetchFeature);
                    // Four cases. With no items but a prefetch pending, the code marks a request
                    // in flight and shows the spinner while the prefetch finishes. With no
                    // prefetch pending, it starts a normal query whether or not items exist. With
                    // items and a prefetch pending, it clears the flag and chains page 2.
                    if (data == null || data.isEmpty()) {
                        if (hasPreFetchFeature) {
                            setQueryingFlag(true);
                            getSwipeLayout().setRefreshing(true);
                        } else {
                            startCodeQuery(7);
                        }
                    } else {
                        if (hasPreFetchFeature) {
                            setQuerying(false);
                            loadNextPage();
                            getSwipeLayout().setRefreshing(false);
                            setHandler2Post(true);
                            onNetRequestEnd();
                        } else {
                            startCodeQuery(7);
                        }
                    }

                    // The prefetch marker is used only once, so a later loadInitialData falls back
                    // to a normal query.
                    if (hasPreFetchFeature) {
                        HomePageDataMgr.getInstance().setHasMore(false);
                    }
                }
            });
            //设置banner数据
            saveBannerData(BannerManager.getInstance().getBanner());
            // Runs at once, before the posted runnable, so banner and featured videos are already
            // in the store when the first query decides what to do.
            HomePageDataMgr.getInstance().addVideosIfEmpty("1", BannerManager.getInstance().getFeatureVideos());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing while the spinner shows or a request is in flight; in both cases, while a
     * gender refresh is pending, it queues the request. Otherwise it sets pendingRefresh so
     * pullToRefresh leaves queryType unchanged. The type value is only logged.
     */
    public void startCodeQuery(int type) {
        if (refreshLayout.isRefreshing()) {
            if (refreshGender) {
                pendingQuery = true;
                LogHelper.d(TAG, "startCodeQuery() mRefreshLayout.isRefreshing() isHaveLastGender = true");
            }
            return;
        }
        if (mbQuerying){
            if(refreshGender) {
                pendingQuery = true;
                LogHelper.d(TAG, "startCodeQuery() mbQuerying isHaveLastGender = true");
            }
            return;
        }
        pendingRefresh = true;
        refreshLayout.setRefreshing(true);
        pullToRefresh(false);
        LogHelper.d(TAG, "startCodeQuery() params: type = [" + type + "]");
    }

    public Boolean pendingRefresh = false;

    /**
     * A busy request makes this a no-op; a click-driven call is also queued. Otherwise it restores
     * the more-data flag, resets position "1" to 1, and requests a page of 16 from the stored
     * count.
     */
    public void startQuery(int schemeType, final boolean byClick) {
        LogHelper.d(TAG, "startQuery() params: type = [" + schemeType
                + "], mbQuerying = [" + mbQuerying + "]" + getThreadInfo());
        if (mbQuerying){
            if(byClick) {
                pendingQuery = true;
            }
            return;
        }
        mHasMoreData = true;
        HomePageDataMgr.getInstance().setPosition("1", 1);
        queryVideoPage(true, HomePageDataMgr.getInstance().getCountOf("1"), 16,
                schemeType, byClick);

        // Posted, so the follower check runs after the page request has been issued and not inside
        // it.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                checkNewFollower();
            }
        });
    }

    /**
     * Skipped without a session token. The wrapper posts its answer to mainHandler.
     */
    public final void checkNewFollower() {
        if (TextUtils.isEmpty(SessionManager.getInstance().getToken())) {
            return;
        }
        downloadWrapper.queryWhetherNewFollowerComing(mainHandler);
    }

    public final void refreshRecommendCache() {
        BannerManager.getInstance().requestBanner2();
    }


    /**
     * Only the holder at adapter position 0 is checked. If that item is not laid out,
     * findViewHolderForAdapterPosition returns null and nothing changes.
     */
    public void notifyBannerVisibility(boolean visibility) {
        if (adapter != null && adapter.getItemCount() > 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
            if (holder instanceof BannerCard.BannerCardHolder) {
                BannerCard.BannerCardHolder bannerCardHolder = (BannerCard.BannerCardHolder) holder;
                bannerCardHolder.setPlaying(visibility);
            }

            if (holder instanceof GameBannerCard.GameBannerCardHolder) {
                GameBannerCard.GameBannerCardHolder gameBannerCardHolder = (GameBannerCard.GameBannerCardHolder) holder;
                gameBannerCardHolder.setBannerPlaying(visibility);
            }
        }

    }

    /**
     * A null event or null list is ignored. An empty list removes the stored banner entry for tab
     * "1", and a non-empty list is saved; both of the latter redraw the list.
     */
    public final void handleBannerData(BannerData data) {
        if (data != null && data.data != null) {
            if (data.data.size() > 0) {
                saveBannerData(data);
            } else {
                HomePageDataMgr.getInstance().removeEntry1020("1");
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Nothing is stored or reported when gate 2 is allowed. Otherwise the banner goes into the
     * shared store for tab "1" and an exposure event is sent.
     */
    public final void saveBannerData(BannerData data) {
        if (GateManager.getInstance().isAllowed(2)) {
            return;
        }
        HomePageDataMgr.getInstance().setBannerData("1", data);
        RecyclerViewBanner.reportBannerEvent(100, 1, "");
    }

    private SwipeRefreshLayout getSwipeLayout() {
        return refreshLayout;
    }

    /**
     * Returns the value it was given, not a value read back.
     */
    private boolean setQuerying(boolean isQuerying) {
        mbQuerying = isQuerying;
        return isQuerying;
    }

    public final void loadNextPage() {
        loadNextPageIfNeeded();
    }

    /**
     * Collects items that the game banner reports so onStartPostALGData can post them as one
     * batch.
     */
    private VideoDataListener videoDataListener = new VideoDataListener() {
        @Override
        public void onVideoData(VideoDataInfo info) {
            if(!feedList.contains(info)) {
                feedList.add(info);
            }
        }
    };

    public final void initView(View mRootView) {
        LogHelper.d(TAG, "initView" + getThreadInfo());
        activity = getActivity();
        refreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setFromFeature();
            ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
        }
        // A user swipe reaches pullToRefresh with pendingRefresh false, so queryType becomes 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh(false);
            }
        });
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        adapter = new MainVideoListAdapter(activity);
        // The wrapper, both listeners and the shared store key "1" connect the adapter's clicks,
        // page-show events and downloads back to this fragment.
        adapter.setWrapper(downloadWrapper);
        adapter.setVideoAdapterListener(clickListener);
        adapter.setPageShowListener(mPageShowListener);
        adapter.setOperationListener(new VideoFeatureOperationCard.OperationClickListener() {
            @Override
            public void onItemClick(VideoDataInfo info, int videoPage) {
                if(info != null) {
                    byte liveType = getmPostUtil().getLiveType(info, (byte) 0);
                    getmPostUtil().addAndPostSwipeData("VideoListFragment", 1, info.getVid(), info.getUserId(),
                            PostALGDataUtil.getVideoPosition("1", videoPage), (byte)2,
                            PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info),
                            liveType, (byte)2);
                }
            }
        });
        adapter.setGameBannerListener(videoDataListener);
        downloadWrapper.addAdapter("1", adapter);
        // For staggered flavors, each side of the list gets half of the common item space as
        // padding; for example, 8 dp of space gives 4 dp on the left and 4 dp on the right.
        if(CommonsSDK.isStaggeredFlavor() || CommonsSDK.isFixedSpacingFlavor()) {
            int width = DensityUtil.dpToPx((LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace() * 1F) / 2F);
            recyclerView.setPadding(width, 0, width, 0);
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // 禁止间距自动变化
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setLayoutManager(layoutManager);
            float space = LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace();
            // The fixed-spacing flavor passes 16 dp as the decoration's second spacing value
            // instead of the SDK value.
            if(CommonsSDK.isFixedSpacingFlavor()) {
                space = 16F;
            }
            recyclerView.addItemDecoration(new StaggeredFeatureItemOffsetDecoration(2,
                    DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace()),
                    DensityUtil.dpToPx(space)));
        } else {
            // The other flavors use a plain two-column grid with one spacing value.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2,
                    DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));
        }
        recyclerView.setAdapter(adapter);
        // No item animator, so data-set changes redraw at once without animating cards.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                VideoListFragment.this.scrollState = scrollState;
                // When scrolling stops near the top, meaning the first column starts at item 0 or
                // 1, columns are re-balanced. Delayed handler posts are allowed only while idle
                // and blocked during scrolling.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 回到顶部附近时重新分配瀑布流的列
                    if(CommonsSDK.isStaggeredFlavor() || CommonsSDK.isFixedSpacingFlavor()) {
                        int[] lastPos = new int[2];
                        ((StaggeredGridLayoutManager)view.getLayoutManager()).findLastVisibleItemPositions(lastPos);
                        int[] pos = new int[2];
                        ((StaggeredGridLayoutManager)view.getLayoutManager()).findFirstVisibleItemPositions(pos);
                        if (pos[0] == 0 || pos[0] == 1) {
                            getStaggeredLayoutManager().invalidateSpanAssignments();
                        }
                    }
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when no request is running, more data exists and the helper says
                // the end is near. Page position 1 is skipped because a refresh from the head owns
                // it. The footer shows status 0 and a page of 30 is requested.
                if (!isQuerying() && isHasMoreData() && LoaderMoreHelper.isTimeToLoadMore(getRecyclerView())) {
                    int nextPage = HomePageDataMgr.getInstance().getCountOf("1");
                    if (nextPage != 1) {
                    adapter.setBottomStatus(0);
                    adapter.notifyDataSetChanged();
                    queryVideoPage(false, nextPage, 30, 4, false);
                    }
                }
            }
        });

        Fragment fra = LinkliveSDK.getInstance().getCalvaTraInterface().getCurrentFragmentFromHome(act);
        if (fra == null || !(fra instanceof HomePageFra)) {
            return;
        }
        HomePageFra homePageFra = (HomePageFra)fra;

    }

    private StaggeredGridLayoutManager getStaggeredLayoutManager(){
        return layoutManager;
    }

    private boolean isQuerying(){
        return mbQuerying;
    }

    private boolean isHasMoreData(){
        return mHasMoreData;
    }

    private RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Receives page results and follower-check messages on the main looper, and never keeps a
     * fragment alive because it holds only a weak reference.
     */
    public static class MainHandler extends Handler {

        public WeakReference<VideoListFragment> mRef;

        public MainHandler(Looper looper) {
            super(looper);
        }

        public void setFragment(VideoListFragment fragment) {
            LogHelper.d(TAG, "MainHandler :: setVideoListFragment()");
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogHelper.d(TAG, "MainHandler :: handleMessage() msg = [" + (msg == null ? "null" : msg.what)
                    + "]");
            if (msg == null) {
                return;
            }
            // With no fragment attached, a page result must still settle the shared prefetch flag.
            // A success (result 1) that left tab "1" empty, and any failure, both clear hasMore,
            // so a later loadInitialData will not wait for a prefetch that will never arrive.
            if (mRef == null || mRef.get() == null) {
                LogHelper.d(TAG, "MainHandler :: handleMessage() mRef == null || mRef.get() == null");
                if (msg.what == MSG_QUERY_OTHER_PAGE) {
                    if (msg.obj != null && msg.obj instanceof VideoListDownloadWrapper.MsgResultInfo
                            && ((VideoListDownloadWrapper.MsgResultInfo) msg.obj).result == 1) {
                        List list = HomePageDataMgr.getInstance().getListFor
                                (HomePageDataMgr.DataType.LIVE_ROOM, "1");
                        if ((list == null || list.isEmpty()) && HomePageDataMgr.getInstance().getHasMore()) {
                            HomePageDataMgr.getInstance().setHasMore(false);
                        }
                    } else {
                        LogHelper.d(TAG, "MainHandler :: handleMessage() "
                                + "(msg.obj).result = [" + (msg.obj instanceof VideoListDownloadWrapper.MsgResultInfo
                                ? String.valueOf(((VideoListDownloadWrapper.MsgResultInfo) msg.obj).result) : String.valueOf(msg.obj)) + "]");
                        if (HomePageDataMgr.getInstance().getHasMore()){
                            HomePageDataMgr.getInstance().setHasMore(false);
                        }
                    }
                }
                return;
            }
            VideoListFragment fragment = mRef.get();
            // A fragment whose activity is gone gets no UI updates.
            if (!fragment.isActivityAlive()) {
                LogHelper.d(TAG, "MainHandler :: handleMessage() isActivityAlive = false");
                return;
            }
            switch (msg.what) {
                // The follower-check reply is relayed as message 401 to the external handler, if
                // one is set.
                case 104:
                    if (getHandler(fragment) != null) {
                        getHandler(fragment).sendEmptyMessage(401);
                    }
                    break;
                case MSG_QUERY_OTHER_PAGE:
                    fragment.handleUIChange(msg);
                    break;
                default:
                    break;
            }
        }

    }

    private static Handler getHandler(VideoListFragment fragment) {
        return fragment.handler;
    }

    /**
     * silent is passed to startQuery as its byClick argument. For example, startCodeQuery sets
     * pendingRefresh first, so queryType stays the same, while a swipe arrives with it false and
     * sets queryType to 1. The flag is reset each time, so it affects only one call.
     */
    public final void pullToRefresh(boolean silent) {
        LogHelper.d(TAG, "VideoListFragment :: pullToRefresh()" + getThreadInfo());
        boolean shouldRefresh = pendingRefresh;
        pendingRefresh = false;
        if(!shouldRefresh) {
            queryType = 1;
        }
        startQuery(1, silent);
        // Every refresh also asks for fresh banner data, which comes back as a BannerData event.
        refreshRecommendCache();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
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
        // Matched by the unregister in onDestroy. The handler is pointed at this instance before
        // any query can post to it.
        EventBus.getDefault().register(this);
        mainHandler.setFragment(this);
        // Start of the init-time measurement that handleUIChange reports.
        startTime = System.currentTimeMillis();
    }


    @Override
    public void onDataProcessFinished(Message msg) {
        super.onDataProcessFinished(msg);
        handleUIChange(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d(TAG, "onDestroy" + getThreadInfo());
        // Unregisters, detaches the shared handler and drops its messages first, so no late result
        // reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mainHandler != null) {
            mainHandler.setFragment(null);
            mainHandler.removeCallbacksAndMessages(null);
        }
        // When state was saved, the adapter keeps its items so the restore path in loadInitialData
        // can redraw them without querying.
        if (adapter != null && !hasSaveInstanceState) {
            adapter.resetAdapter();
            adapter.notifyDataSetChanged();
        }
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("1", adapter);
        }
        refreshLayout.setRefreshing(false);
    }

    public void setHomeRefreshStateCallBack(GenderMapSetter setter) {
        this.homeRefreshCallback = setter;
    }

    public void setIsRefreshGender(boolean refreshGender) {
        this.refreshGender = refreshGender;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The fragment posts a TextHolder tagged with its own TAG in onGenderChanged, and such events
     * are ignored so it does not react to itself. Other events refresh now, or queue a refresh if
     * one is running.
     */
    public void onEventMainThread(TextHolder holder) {
        if (holder == null || TAG.equals(holder.getValue())) {
            return;
        }
        if(refreshLayout != null) {
            if(!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                pullToRefresh(true);
            } else {
                pendingQuery = true;
                LogHelper.d(TAG, "startCodeQuery() onEventMainThread isHaveLastGender = true");
            }
        }
    }

    /**
     * Banner updates are applied only while the activity is alive.
     */
    public void onEventMainThread(BannerData data) {
        if (isActivityAlive() == false) return;
        handleBannerData(data);
    }

    /**
     * Any non-null user item triggers a full redraw so cards that show user state are rebuilt.
     */
    public void onEventMainThread(final UserItem userItem) {
        if (userItem == null) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-null event scrolls to the top and refreshes, provided the activity is alive.
     */
    public void onEventMainThread(ShareMarker refreshEvent) {
        LogHelper.d(TAG, "onEventMainThread RefreshEvent = " + refreshEvent);
        if (refreshEvent == null) {
            return;
        }
        if (isActivityAlive()) {
            onMainTabDoubleClicked(true);
        }
    }

    /**
     * Same as the share event: a non-null event refreshes from the top.
     */
    public void onEventMainThread(ConfigPlaceholder switchAccountEvent) {
        LogHelper.d(TAG, "onEventMainThread SwitchAccountEvent = " + switchAccountEvent);
        if (switchAccountEvent == null) {
            return;
        }
        if (isActivityAlive()) {
            onMainTabDoubleClicked(true);
        }
    }

    /**
     * A non-empty uid is stored before the refresh, so the new request and later ones send it.
     */
    public void onEventMainThread(StringHolder holder) {
        if (holder == null) {
            return;
        }
        if (isActivityAlive() && !TextUtils.isEmpty(holder.getValue())) {
            uid = holder.getValue();
            String s = "uid============" + uid;
            onMainTabDoubleClicked(true);
        }
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "VideoListFragment";
    }

    /**
     * Tells the base class that this tab loads its content from the network.
     */
    @Override
    public boolean hasNetRequest() {
        return true;
    }

    /**
     * Page size and selected gender are updated before the refresh so the request carries the new
     * gender parameter. Then an event tagged with TAG tells other listeners to refresh, and this
     * fragment ignores it.
     */
    @Override
    public void onGenderChanged(GenderSelectDialog.GENDER gender) {
        super.onGenderChanged(gender);
        LogHelper.d(TAG, "onGenderChanged gender = " + gender + getThreadInfo());
        HomePageDataMgr.getInstance().setPageSize(LiveGenderHelper.getLiveGenderSexParameter());
        LiveGenderHelper.setSelectedLiveGender(gender);
        if(refreshLayout != null) {
            if(!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                pullToRefresh(true);
            } else {
                pendingQuery = true;
                LogHelper.d(TAG, "startCodeQuery() onGenderChanged isHaveLastGender = true");
            }
        }
        EventBus.getDefault().post(new TextHolder(TAG, 10001));
    }

    /**
     * A no-op while the spinner shows. Only click-driven calls scroll to the top before the query.
     */
    @Override
    public void onMainTabDoubleClicked(boolean byClick) {
        LogHelper.d(TAG, "onMainTabDoubleClicked scrollToTop = " + byClick + ", mbQuerying" + mbQuerying);
        if (recyclerView != null && refreshLayout != null) {
            if(!refreshLayout.isRefreshing()) {
                if(byClick) {
                    recyclerView.scrollToPosition(0);
                }
                startCodeQuery(3);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, "onPause" + getThreadInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume" + getThreadInfo());
        // A gender change that arrived while paused is applied when the tab returns.
        if (refreshGender) {
            onMainTabDoubleClicked(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d(TAG, "onStart" + getThreadInfo());
    }

    /**
     * Posts impressions and swipe data for the visible list, then for the collected banner feed
     * items. The feed list is cleared afterwards so each collected item is sent in one batch only.
     */
    @Override
    public void onStartPostALGData(PostALGDataUtil videoUtil) {
        if(recyclerView == null || adapter == null) {
            return;
        }
        videoUtil.addImpInfo2Post(scrollState, recyclerView,
                adapter.getHomePageList(), "VideoListFragment");
        videoUtil.addSwipeData2Post((byte)1, HomePageDataMgr.DataType.HOME_PAGE,
                "1", scrollState, recyclerView,
                adapter.getHomePageList(), 1, (byte)0, "VideoListFragment",
                true, (short)-1);
        videoUtil.addImpInfo2Post(feedList, "VideoListFragment");
        videoUtil.addSwipeData2Post((byte)1, "1", feedList, 110, (byte)0, "VideoListFragment");
        clearFeedList();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d(TAG, "onStop" + getThreadInfo());
    }

    private boolean checkQuerying() {
        return mbQuerying;
    }

    private boolean setQueryingFlag(boolean querying) {
        mbQuerying = querying;
        return mbQuerying;
    }

    /**
     * Fires only when the stored page count is exactly 2, that is, right after a first page. Later
     * pages come from the scroll listener.
     */
    public final void loadNextPageIfNeeded() {
        if (!mbQuerying && mHasMoreData) {
            int nextPage = HomePageDataMgr.getInstance().getCountOf("1");
            if (nextPage == 2) {
                queryVideoPage(false, nextPage, 30, 4, false);
            }
        }
    }

    /**
     * Emptied after each analytics post so banner items are counted once per batch.
     */
    public void clearFeedList(){
        if (feedList != null) {
            feedList.clear();
        }
    }

    /**
     * 获取视频页数据
     *
     * @param position      页位置
     * @param size          页大小
     * @param davgSchemeTag 埋点tag
     */
    public void queryVideoPage(boolean refresh, int position, int size, int davgSchemeTag,
                               boolean byClick) {
        if (mbQuerying) {
            if(byClick) {
                pendingQuery = true;
            }
            return;
        }
        mbQuerying = true;
        downloadWrapper.queryMainPageInfo(mainHandler, refresh, position, size, davgSchemeTag, queryType, LiveGenderHelper.getLiveGenderSexParameter(), uid, mDataRequestCallback);
    }

    @Override
    public void requestDataAfterRestore() {
        onMainTabDoubleClicked(true);
    }

    @Override
    public void setBottomLoadingStatus(int bottomStatus) {
        if (adapter != null) {
            adapter.setBottomStatus(bottomStatus);
        }
    }

    /**
     * A null argument is replaced with a new wrapper, so downloadWrapper is never null after this
     * call.
     */
    public void setVideoListWrapper(VideoListDownloadWrapper videoListWrapper) {
        LogHelper.d(TAG, "setVideoListWrapper() params: videoListWrapper = [" + videoListWrapper + "]");
        if (videoListWrapper != null) {
            this.downloadWrapper = videoListWrapper;
        } else {
            this.downloadWrapper = new VideoListDownloadWrapper();
        }
    }

    /**
     * Banner playback follows tab visibility, and becoming visible also posts function event 100.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        notifyBannerVisibility(isVisibleToUser);
        if(isVisibleToUser) {
            PostALGDataUtil.postLmFunction(100);
        }
    }

    /**
     * Items with an empty video source do nothing. When isTwooProduct is true, the player opens
     * only after the privacy terms are confirmed, and the start is posted to the base handler.
     * Otherwise it opens at once.
     */
    public void onVideoClicked(final VideoDataInfo info, final Bitmap decodeStream, int videoPage) {
        LogHelper.d(TAG, "click video" + getThreadInfo());
        if (TextUtils.isEmpty(info.getVideoSource())) {
            return;
        }
        if(isTwooProduct()){
            LinkliveSDK.getInstance().getCalvaTraInterface().agreePrivacyPolicyWithCompletion(activity, new OnTermConfirmCallback() {
                @Override
                public void onTermConfirm(boolean isConfirm) {
                    mBaseHandler.post(() -> {
                        if(isConfirm){
                            LiveVideoPlayerFragment.startWatchVideoWithBytes(activity, info, downloadWrapper, decodeStream, 1, -1, (byte)1, (byte)1);
                        }
                    });
                }
            });
        }else {
            LiveVideoPlayerFragment.startWatchVideoWithBytes(activity, info, downloadWrapper, decodeStream, 1, -1, (byte)1, (byte)1);
        }


    }

    /**
     * Opens the video first, then records the click with its page position and label for
     * analytics.
     */
    public AbsRecyclerViewAdapter.VideoItemListener clickListener = new AbsRecyclerViewAdapter.VideoItemListener() {

        @Override
        public void onItemClick(VideoDataInfo info, Bitmap decodeStream, int videoPage) {
            onVideoClicked(info, decodeStream, videoPage);
            if(info != null) {
                byte liveType = getmPostUtil().getLiveType(info, (byte) 0);
                getmPostUtil().addAndPostSwipeData("VideoListFragment", 1, info.getVid(), info.getUserId(),
                        PostALGDataUtil.getVideoPosition("1", videoPage), (byte)2,
                        PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info),
                        liveType, (byte)2);
            }
        }
    };

    @Override
    public String getDescription() {
        return "home_feature";
    }

    @Override
    public boolean onInitNotImportantCode() {
        return true;
    }
}
