/*
 * Shows a two-column grid of followed users' live videos and feed items inside a home tab.
 * pullToRefresh loads the first page through a FeedPresenter and sorts each returned item into
 * HomePageDataMgr under key "10" by its type. Scrolling to the bottom asks
 * VideoListDownloadWrapper for the next live page, or a feed page once live runs out, and the
 * result comes back to mHandler for parseVideoReq or parseFeedReq. All three request entry points
 * return early while the inherited mbQuerying flag is set, and each result path clears it.
 * EventBus events and gender or dimension changes move the adapter to another key in the wrapper
 * and refresh, while visible feed ids and scroll state feed the reports sent on refresh, on
 * destroy and in algorithm posts.
 */
package com.app.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.DynamicCommentHelper;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.OnTermConfirmCallback;
import com.app.search.view.SearchSwipeRefreshLayout;
import com.app.user.adapter.VideoFollowAdapter;
import com.app.user.follow.listener.DataRequestListener;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.FollowReportUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.CommonEmptyLayout;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.dynamic.feed.request.FlagHolder;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import app.live.gender.LiveGenderHelper;
import app.live.gender.TextHolder;
import app.live.gender.map.GenderMapSetter;
import app.live.request.ConfigPlaceholder;
import app.home.request.NetworkToastHelper;
import d.g.z0.v0.data.FeedGroup;
import d.g.z0.v0.presenter.FeedPresenter;
import app.user.session.UserSession;
import app.topic.util.TopicUtils;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.bgm.UploadUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFollowFra extends HomeTabBaseFragment {

    public static final String TAG = "VideoFollowFra";
    /**
     * mHandler passes message codes 101 and 102 to parseVideoReq and parseFeedReq; any other code
     * reaches the default branch and is ignored.
     */
    public static final int MSG_QUERY_FOLLOW_LIVE = 101;
    public static final int MSG_QUERY_FOLLOW_FEED = 102;
    public static final int MSG_QUERY_FOLLOW_HEAD = 103;

    /**
     * Page size passed as count to continueQueryLive when the list is scrolled to its last item.
     */
    public static final int VIDEO_PAGE_COUNT = 30;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private VideoFollowAdapter mAdapter;
    private CommonEmptyLayout mEmptyLayout;
    /**
     * Both runs the follow queries and holds adapters keyed by a dimension string; the adapter is
     * registered under the string of mPageType, and the wrapper is also handed to the video player
     * in show.
     */
    private VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();
    private FeedPresenter mDataManager;
    /**
     * Set from the presenter after each refresh and from each successful live page; while false,
     * reaching the bottom switches to feed paging.
     */
    private boolean isLiveHasNext;
    /**
     * Gates onStartPostALGData: set true when scrolling stops or a page arrives, false while
     * scrolling, and cleared after impression info is posted, so each settled state posts once.
     */
    private boolean isReportFeedData = true;
    /**
     * Last RecyclerView scroll state, passed into both algorithm posts.
     */
    private int mScrollState;
    private GenderMapSetter mHomeRefreshStateCallBack;
    // 是否刷新性别tab
    private boolean isRefreshGender = false;
    // 刷新中切换维度时，记录待执行的性别刷新
    private boolean isHaveLastGender = false;
    /**
     * Key the adapter is currently registered under in mVideoListWrapper; it starts at 10,
     * matching the "10" key used for data, and onDimensionChanged replaces it.
     */
    private int mPageType = 10;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment;
     * messages that arrive after the activity is gone are dropped, and onDestroy removes any still
     * pending.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(!isActivityAlive()){
                return;
            }

            LogHelper.d(TAG, "handleMessage" + getThreadInfo());
            switch (msg.what) {
                case MSG_QUERY_FOLLOW_LIVE:
                    parseVideoReq(msg);
                    break;
                case MSG_QUERY_FOLLOW_FEED:
                    parseFeedReq(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reset to 1 on each refresh and incremented when a refresh held feed items or a feed page
     * returned data; e.g. a refresh with feed items gives 2, and one feed page with data then
     * gives 3 for the next continueQueryFeed.
     */
    private int mFeedPageIndex = 1;
    /**
     * 可视item，结合reportFeed进行埋点上报
     */
    private List<String> mVisibleCount = new ArrayList<String>();
    /**
     * Passed to the adapter and the player; both stay 0 unless the host activity is a video-list
     * activity, where both become 6.
     */
    private byte mStartWatchPage, mStartWatchSource;
    private AbsRecyclerViewAdapter.VideoItemListener mItemClicker = new AbsRecyclerViewAdapter.VideoItemListener() {

        @Override
        public void onItemClick(VideoDataInfo data, Bitmap covers, int position) {
            if (data != null) {
                show(data, covers, position);
                // The type byte is 0 when the item has no guest name and 7 otherwise; the position
                // string is built from key "10" and the adapter position.
                byte type = TextUtils.isEmpty(data.getGuestUname()) ? (byte) 0 : 7;
                getmPostUtil().addAndPostSwipeData(TAG, 2, data.getVid(), data.getUserId(),
                        PostALGDataUtil.getVideoPosition("10", position), (byte) 4,
                        PostALGDataUtil.getLabelId(data), PostALGDataUtil.getLabelName(data),
                        type, (byte) 2);
            }
        }
    };
    private KewlPlayerVideoHolder mPlayerHolder = null;
    /**
     * Joined into keys and values and uploaded under "follow" in onStop; it is cleared only after
     * a non-empty upload.
     */
    private HashMap<String, Integer> mShortVideoRecordMap = new HashMap<>();

    /**
     * The position is stored in the fragment arguments under "show_position", which onCreate reads
     * back into mShowPosition.
     */
    public static VideoFollowFra getInstance(int position) {
        VideoFollowFra fra = new VideoFollowFra();
        Bundle extras = new Bundle();
        extras.putInt("show_position", position);
        fra.setArguments(extras);
        return fra;
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = TAG;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate" + getThreadInfo());
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowPosition = bundle.getInt("show_position");
        }
        // Registers the onEventMainThread handlers below; onDestroy unregisters, so the pair spans
        // the fragment's whole life.
        EventBus.getDefault().register(this);
        mDataManager = new FeedPresenter(mBaseHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused on later onCreateView calls, so initView runs only
        // the first time; no data is loaded here, as initData runs from checkCacheValid or
        // requestDataAfterRestore.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_follow_new, null);
            initView();
        }
        LogHelper.d(TAG, "onCreateView" + getThreadInfo());
        return mRootView;
    }

    private void initData() {
        LogHelper.d(TAG, "initData" + getThreadInfo());
        // Posting defers the spinner and the request until the refresh layout's queued runnable
        // runs, after the current view setup has finished.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
    }

    private void initView() {
        LogHelper.d(TAG, "initView" + getThreadInfo());
        if (AppState.getActions().isVideoListActivity(act)) {
            mStartWatchPage = 6;
            mStartWatchSource = 6;
        }
        mAdapter = new VideoFollowAdapter(act, mVideoListWrapper);
        mAdapter.setPageAndSource(mStartWatchPage, mStartWatchSource);
        // Card updates of type 1 record the item's feed id for reportFeed; event 14 redraws the
        // whole list.
        mAdapter.setCardListener(new ItemActionListener() {
            @Override
            public void onItemUpdated(int type, VideoListItem item) {
                if (type == 1) {
                    setVisibleCount(item);
                }
            }

            @Override
            public void onItemEvent(byte eventType, Object extra, int index) {
                if (eventType == 14) {
                    mAdapter.notifyDataSetChanged();
                }
            }

        });

        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        // Only the SearchSwipeRefreshLayout subclass needs its own refresh switch turned on; a
        // plain SwipeRefreshLayout is left as inflated.
        if (mRefreshLayout instanceof SearchSwipeRefreshLayout) {
            ((SearchSwipeRefreshLayout) mRefreshLayout).setRefreshEnable(true);
            mRefreshLayout.setEnabled(true);
        }
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mEmptyLayout = (CommonEmptyLayout) mRootView.findViewById(R.id.empty_layout);
        mVideoListWrapper.addAdapter("10", mAdapter);
        mAdapter.setPageShowListener(mPageShowListener);
        mAdapter.setVideoAdapterListener(mItemClicker);
        // The scroll listener casts this manager to LinearLayoutManager, which works because
        // GridLayoutManager extends it.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 2));
        // The shared item space is given in dp and converted to pixels; the decoration is told
        // there are 2 columns to match the grid.
        int space = DensityUtil.dp2px(
                LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace());
        FeatureItemOffsetDecoration itemOffsetDecoration = new FeatureItemOffsetDecoration(2, space);
        mRecyclerView.addItemDecoration(itemOffsetDecoration);
        // With no item animator, notifyDataSetChanged redraws the list without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
                // Paging and algorithm reporting run only when scrolling stops; any other state
                // pauses reporting.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动到最底部
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItemPosition = manager.findLastVisibleItemPosition();
                    // The bottom is reached when the last visible position is the last item, e.g.
                    // position 30 of 31 items. Live pages are loaded at offset = current count
                    // under "10", VIDEO_PAGE_COUNT at a time. Once live runs out, feed pages are
                    // loaded instead, but only in the CalvaTra flavor and only for users without a
                    // valid membership.
                    if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        String logMsg = "VideoFollowFra :: onScrollStateChanged() params: "
                                + "isLiveHasNext = [" + isLiveHasNext + "] "
                                + "mbQuerying = [" + mbQuerying + "]";
                        // Bottom status 0 is set before any page query; both result parsers set it
                        // back to 1.
                        if (isLiveHasNext) {
                            mAdapter.setBottomStatus(0);
                            mAdapter.notifyDataSetChanged();
                            continueQueryLive(false, HomePageDataMgr.getInstance().getCountOf("10"), VIDEO_PAGE_COUNT);
                        } else {
                            if (!CommonsSDK.isCalvaTraFlavor()) {
                                return;
                            }
                            if (UserSession.getInstance().isMemberValid()) {
                                return;
                            }
                            mAdapter.setBottomStatus(0);
                            mAdapter.notifyDataSetChanged();
                            continueQueryFeed();
                        }
                    }
                    isReportFeedData = true;
                    setHandler2Post(true);
                } else {
                    isReportFeedData = false;
                    setHandler2Post(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d(TAG, "onStart" + getThreadInfo());
        // In this flavor every onStart sets force refresh, so the onResume that follows clears it
        // and refreshes the list.
        if (CommonsSDK.isTwooFlavor()) {
            HomePageDataMgr.getInstance().setForceRefresh(true);
        }
    }

    @Override
    public void onMainTabDoubleClicked(boolean isDoubleClick) {
        // A tap is ignored while a refresh runs; with the list visible it scrolls to the top and
        // shows the spinner, otherwise it only refreshes.
        if (mRecyclerView != null && mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.setRefreshing(true);
                pullToRefresh();
            } else {
                pullToRefresh();
            }
        }
    }

    public void setRefreshEnable(boolean isEnable) {
        // Enabling or disabling is skipped while a refresh runs so the running spinner's layout
        // stays enabled.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setEnabled(isEnable);
        }
    }

    public void setRefreshing(boolean isRefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(isRefresh);
        }
    }

    /**
     * The adapter is moved from the current dimension key (initially "10") to the new dimension key,
     * e.g. tag 70 registers it under "70". If a refresh is already running, isHaveLastGender is set
     * instead, and parseVideoReq reapplies the pending dimension on a failed result.
     */
    private void onDimensionChanged(int tag) {
        mVideoListWrapper.removeAdapter(mPageType + "", mAdapter);
        mPageType = tag;
        mVideoListWrapper.addAdapter(mPageType + "", mAdapter);
        if (mRefreshLayout != null) {
            if (!mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(true);
                pullToRefresh();
            } else {
                isHaveLastGender = true;
            }
        }
    }

    /**
     * 处理关注tab请求数据的handler逻辑
     *
     * @param msg 消息
     */
    private void parseVideoReq(Message msg) {
        LogHelper.d(TAG, "parseVideoReq msg = " + msg);
        // The querying flag, spinner and bottom status are reset before the message is checked, so
        // even an empty message unlocks the next request.
        mbQuerying = false;
        mRefreshLayout.setRefreshing(false);
        mAdapter.setBottomStatus(1);
        mAdapter.notifyDataSetChanged();
        if (msg == null || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // A page counts as loaded only when result is 1 and object is non-null; anything else
        // takes the failure branch.
        if (result.result == 1 && result.object != null) {
            isLiveHasNext = result.mHasMoreData;
            LogHelper.d(TAG, "parseVideoReq() isLiveHasNext = [" + isLiveHasNext + "]");
            isReportFeedData = true;
            setHandler2Post(true);
        } else {
            // On failure a pending dimension change is retried first; only when none is pending is
            // the gender refresh flag cleared and the callback told.
            if (isHaveLastGender) {
                isHaveLastGender = false;
                onDimensionChanged(mPageType);
            } else if (isRefreshGender){
                isRefreshGender = false;
                if (mHomeRefreshStateCallBack != null) {
                    mHomeRefreshStateCallBack.setMapIsRefreshGender("VideoNearbyFra", false);
                }
            }
            // The error toast is shown only for head requests of logged-in users and is throttled
            // under this TAG.
            if (result.fromHead && UserSession.getInstance().isLoggedIn()) {
                NetworkToastHelper.getInstance().showNetworkErrorThrottled(TAG);
            }
        }
    }

    public void continueQueryLive(boolean isPullTo, int offset, int count) {
        // Drops the call while any request runs, since pullToRefresh, feed paging and live paging
        // share mbQuerying.
        if (mbQuerying) return;
        mbQuerying = true;
        mVideoListWrapper.queryFollowVideoInfo(mHandler, isPullTo, offset, count, 1);
    }

    private void parseFeedReq(Message msg) {
        LogHelper.d(TAG, "parseFeedReq msg = " + msg);
        mbQuerying = false;
        mRefreshLayout.setRefreshing(false);
        mAdapter.setBottomStatus(1);
        mAdapter.notifyDataSetChanged();
        if (msg == null || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // A result without object is ignored even when result is 1; the page index advances only
        // when mHasData is set, so an empty page asks for the same index next time.
        if (result.object == null) {
            return;
        }
        if (result.result == 1) {
            if (result.mHasData) {
                mFeedPageIndex++;
                isReportFeedData = true;
                setHandler2Post(true);
            }
            LogHelper.d(TAG, "parseFeedReq() mFeedPageIndex = [" + mFeedPageIndex + "] mHasData = [" + result.mHasData + "]");
        }
    }

    private void continueQueryFeed() {
        // Feed pages are requested by mFeedPageIndex rather than by offset, unlike live pages.
        if (mbQuerying) return;
        mbQuerying = true;
        mVideoListWrapper.queryFollowFeed(mHandler, mFeedPageIndex, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume getNeedRefreshFollowPage() = " + HomePageDataMgr.getInstance().getForceRefresh());
        // 如果刚刚关注过主播，刷新关注tab列表
        if (CommonsSDK.isTwooFlavor() && HomePageDataMgr.getInstance().getForceRefresh()) {
            // The flag is cleared even when a refresh is already running, so the follow-triggered
            // refresh is not repeated on a later resume.
            HomePageDataMgr.getInstance().setForceRefresh(false);
            LogHelper.d(TAG, "onResume refresh page after follow other");
            if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setBottomLoadingStatus(int status) {
        if (mAdapter != null) {
            mAdapter.setBottomStatus(status);
        }
    }

    public void setHomeRefreshStateCallBack(GenderMapSetter callBack) {
        mHomeRefreshStateCallBack = callBack;
    }

    public void setIsRefreshGender(boolean isRefresh) {
        isRefreshGender = isRefresh;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Nothing is uploaded when the join yields null or empty keys or values; the map then
        // keeps its entries.
        UploadUtils.KeyValues keyValues = UploadUtils.join(mShortVideoRecordMap);
        if (keyValues != null && !TextUtils.isEmpty(keyValues.keys)
                && !TextUtils.isEmpty(keyValues.values)) {
            UploadUtils.upload(keyValues.keys, keyValues.values, "follow");
            mShortVideoRecordMap.clear();
        }
        LogHelper.d(TAG, "onStop" + getThreadInfo());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHelper.d(TAG, "onDetach" + getThreadInfo());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.d(TAG, "onDestroyView" + getThreadInfo());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d(TAG, "onDestroy" + getThreadInfo());
        EventBus.getDefault().unregister(this);
        // The adapter is emptied only when no instance state was saved; otherwise its items are
        // left in place.
        if (mAdapter != null && !hasSaveInstanceState) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        mbQuerying = false;
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Pending wrapper results are removed so neither parser runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoListWrapper != null) {
            // Removes the adapter under the key it was last added under, since mPageType is
            // updated together with each re-registration.
            mVideoListWrapper.removeAdapter(mPageType + "", mAdapter);
        }
        DynamicCommentHelper.resetCommentReadRecord(1);
        // Sends the count of feed ids seen since the last report before the fragment goes away.
        reportFeed();
    }

    /**
     * onGenderChanged here posts a TextHolder carrying this TAG, so this fragment ignores its own
     * event and switches to dimension 11 on any other value.
     */
    public void onEventMainThread(TextHolder holder) {
        if (holder == null) {
            return;
        }
        if (!TAG.equals(holder.getValue())) {
            onDimensionChanged(11);
        }
    }

    /**
     * The gender is stored before onDimensionChanged(70) so the refresh it starts uses the new
     * gender; the event posted after it reaches the other listeners.
     */
    @Override
    public void onGenderChanged(GenderSelectDialog.GENDER gender) {
        super.onGenderChanged(gender);
        LogHelper.d(TAG, "onGenderChanged gender = " + gender + getThreadInfo());
        LiveGenderHelper.setSelectedLiveGender(gender);
        onDimensionChanged(70);
        EventBus.getDefault().post(new TextHolder(TAG, 10001));
    }

    /**
     * A config event is handled like a double tap on the tab: scroll to top and refresh unless
     * already refreshing.
     */
    public void onEventMainThread(ConfigPlaceholder holder) {
        if(!isActivityAlive()){
            return;
        }

        onMainTabDoubleClicked(true);
    }

    @Override
    public void handleEmptyViewShow() {
    }

    /**
     * Only FeedBO items with a non-empty feed id are counted, each id once, so reportFeed sends
     * distinct items.
     */
    private void setVisibleCount(VideoListItem item) {
        if (item != null && item.extra != null && item.extra instanceof FeedBO) {
            FeedBO feedBO = (FeedBO) item.extra;
            if (!TextUtils.isEmpty(feedBO.getFeedId()) && !mVisibleCount.contains(feedBO.getFeedId())) {
                mVisibleCount.add(feedBO.getFeedId());
            }
        }
    }

    public List<String> getVisibleCount() {
        return mVisibleCount;
    }

    public static void report_kewl_follow_like(int clickType, byte tag) {
        FollowReportUtil.report_kewl_follow_like(clickType, tag);
    }

    public static void report_kewl_follow_comment(int clickType, byte tag) {
        FollowReportUtil.report_kewl_follow_comment(clickType, tag);
    }

    /**
     * Reports the distinct visible feed ids gathered since the last report and clears them;
     * pullToRefresh calls it before its querying check, so a skipped refresh still reports.
     */
    private void reportFeed() {
        EventBuilder event = new ClientEvent("kewl_moments_list");
        event.put("count1", getVisibleCount().size());
        event.report();
        getVisibleCount().clear();
    }

    @Override
    public String getDescription() {
        return "home_follow";
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil mPostUtil) {
        // Swipe data and impressions share one flag, and clearing it after the impression post
        // means the next call posts nothing until scrolling stops or new data arrives.
        if (isReportFeedData) {
            if(mRecyclerView != null && mAdapter != null) {
                mPostUtil.addSwipeData2Post((byte) 1,
                        HomePageDataMgr.DataType.HOME_PAGE, "10", mScrollState, mRecyclerView,
                        mAdapter.getCurrentList(), 2, (byte) 0, "VideoFollowFra_\u5c0f\u5e08\u5085", false, (short) -1);
            }
        }

        if (isReportFeedData) {
            if(mRecyclerView != null && mAdapter != null) {
                mPostUtil.addImpInfo2Post(mScrollState, mRecyclerView, mAdapter.getCurrentList(), "VideoFollowFra_\u76f4\u64ad\u548c\u52a8\u6001");
                isReportFeedData = false;
            }
        }
    }


    /**
     * Returns if the activity is missing, finishing or destroyed, or the holder is null; a true
     * value starts a refresh unless one is running.
     */
    public void onEventMainThread(FlagHolder holder) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || holder == null) {
            return;
        }
        if (holder.value && mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
            pullToRefresh();
        }
    }

    @Override
    public void checkCacheValid() {
        // Expiry is checked per current live gender parameter; initData runs only when that cache
        // has expired.
        if (HomePageDataMgr.getInstance().getTipsManager(LiveGenderHelper.getLiveGenderSexParameter()).isExpired()) {
            initData();
        }
    }

    @Override
    public void requestDataAfterRestore() {
        // Always reloads after restore, without checking cache expiry.
        initData();
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    /**
     * Clears and rebuilds the list under key "10" from the presenter's result, then recomputes
     * live paging state and the empty view.
     */
    public void pullToRefresh() {
        LogHelper.d(TAG, "pullToRefresh() mbQuerying: " + mbQuerying + getThreadInfo());
        reportFeed();
        if (mbQuerying) {
            return;
        }
        mbQuerying = true;
        onNetRequestStart();
        DynamicCommentHelper.resetCommentReadRecord(1);
        mDataManager.start(mDataRequestCallback, new DataRequestListener() {
            @Override
            public void onDataRequestResult(ArrayList<VideoListItem> list, boolean isDataFromCache) {
                // onNetRequestEnd runs before the alive check so it pairs with onNetRequestStart
                // even when the result is dropped.
                onNetRequestEnd();
                if(!isActivityAlive()){
                    return;
                }

                LogHelper.d(TAG, " onDataRequestResult() params: list = [" + list.size() + "]" + getThreadInfo());
                // The adapter is cleared and the feed page index reset before the new items are
                // sorted into HomePageDataMgr.
                mAdapter.clear();
                mFeedPageIndex = 1;
                ArrayList<VideoListItem> arrayList = new ArrayList<>();
                arrayList.addAll(list);
                boolean isFeedAdd = false;

                // Each item is routed by its type to the matching HomePageDataMgr call under key
                // "10"; null items and unlisted types are skipped.
                for (int i = 0; i < arrayList.size(); i++) {
                    VideoListItem item = arrayList.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.type == 1031) {
                        HomePageDataMgr.getInstance().addEntry1031("10", item);
                    } else if (item.type == 1) {
                        HomePageDataMgr.getInstance().updateLiveBlock("10", item);
                        HomePageDataMgr.getInstance().removeUploadEntry("10");
                    } else if (item.type == 1003 || item.type == 1004
                            || item.type == 3 || item.type == 4) {
                        HomePageDataMgr.getInstance().refreshFeedEntry("10", item);
                        isFeedAdd = true;
                    } else if (item.type == 1047 || item.type == 1051) {
                        HomePageDataMgr.getInstance().addEntry1047("10", item);
                        reportTopicFlow(item);
                    } else if (item.type == 1048) {
                        HomePageDataMgr.getInstance().addPlaylistEntry("10", item);
                    } else if (item.type == 1049) {
                        // When the group's tag is "9" the upload entry is removed before the item
                        // is added; equals is called on the tag, so a group with a null tag would
                        // throw.
                        FeedGroup upload = (FeedGroup) item.extra;
                        if (upload != null) {
                            if (upload.tag.equals("9")) {
                                HomePageDataMgr.getInstance().removeUploadEntry("10");
                            }
                        }

                        HomePageDataMgr.getInstance().addEntry1049("10", item);
                    } else if (item.type == 1063) {
                        HomePageDataMgr.getInstance().addEntry1063("10");
                    }

                }

                // After sorting, the check is repeated on the stored list's last item: a type 1049
                // group tagged "9" there removes the upload entry again.
                ArrayList<VideoListItem> feeds = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "10");
                if (feeds != null && !feeds.isEmpty()) {
                    VideoListItem last = feeds.get(feeds.size() - 1);
                    if (last.type == 1049) {
                        FeedGroup upload = (FeedGroup) last.extra;
                        if (upload != null) {
                            if (upload.tag.equals("9")) {
                                HomePageDataMgr.getInstance().removeUploadEntry("10");
                            }
                        }
                    }
                }


                if (isFeedAdd) {
                    mFeedPageIndex++;
                }
                mbQuerying = false;
                mRefreshLayout.setRefreshing(false);
                // When more live data exists the stored position is the current count plus one,
                // e.g. 12 items under "10" gives 13.
                isLiveHasNext = mDataManager.getHasMore();
                if (isLiveHasNext) {
                    int position = HomePageDataMgr.getInstance().getCountOf("10") + 1;
                    HomePageDataMgr.getInstance().setPosition("10", position);
                }
                LogHelper.d(TAG, "onDataRequestResult() isFeedAdd = [" + isFeedAdd + "] isLiveHasNext = [" + isLiveHasNext + "]");
                mAdapter.setBottomStatus(1);
                mAdapter.notifyDataSetChanged();
                // The empty view depends on the adapter's item count after the redraw, not on the
                // size of the returned list.
                if (mAdapter.getItemCount() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
                // A result from cache triggers the expiry check, which can start a network refresh
                // since mbQuerying is already cleared.
                if (isDataFromCache) {
                    checkCacheValid();
                }
            }
        });
    }

    /**
     * The item's extra is treated as a list of topics; a report is sent only when the joined id
     * string is non-empty.
     */
    private void reportTopicFlow(VideoListItem item) {
        if (item != null) {
            if (item.extra != null) {
                String topicStr = TopicUtils.joinTopicIds((ArrayList) item.extra);
                if (!(TextUtils.isEmpty(topicStr))) {
                    TopicUtils.reportTopicAction(2, 201, topicStr, "0", 0, 0, "0");
                }
            }
        }
    }

    private void hideEmptyView() {
        mEmptyLayout.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        // Outside the Welvarex flavor the empty view also shows an image and takes its text from
        // resources; that flavor sets only a text.
        if (!CommonsSDK.isWelvarexFlavor()) {
            mEmptyLayout.displayImageByTag("blankpages_follow_img.webp");
            mEmptyLayout.setText(getResources().getString(R.string.home_follow_empty_tip));
        } else {
            mEmptyLayout.setText(R.string.follow_empty_text);
        }
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Items without a video source do nothing; otherwise playback starts with the wrapper so the
     * player works on the same list.
     */
    private void show(VideoDataInfo info, Bitmap bmap, int position) {
        LogHelper.d(TAG, "click video" + getThreadInfo());
        if (TextUtils.isEmpty(info.getVideoSource())) {
            return;
        }
        if (isTwooProduct()) {
            LinkliveSDK.getInstance().getCalvaTraInterface()
                    .agreePrivacyPolicyWithCompletion(act, new OnTermConfirmCallback() {
                        @Override
                        public void onTermConfirm(boolean confirm) {
                           // The confirm callback is posted to mBaseHandler, so the player starts
                           // on that handler's thread whatever thread the callback uses, and only
                           // after consent.
                           mBaseHandler.post(()->{
                               if (confirm) {
                                   LiveVideoPlayerFragment.startWatchVideoWithBytes(act, info, mVideoListWrapper, bmap,
                                           10, -1, mStartWatchPage, mStartWatchSource);
                               }
                           });
                        }
                    });
        } else {
            LiveVideoPlayerFragment.startWatchVideoWithBytes(act, info, mVideoListWrapper, bmap,
                    10, -1, mStartWatchPage, mStartWatchSource);
        }

    }
}
