/*
 * Shows the followed users' content as a two-column grid and keeps it in step with refreshes,
 * events and the fragment lifecycle. A swipe, an event or initData leads to pullToRefresh2, whose
 * FollowDataManager results come back through a listener to onVideoResult; loadFeed instead
 * queries downloadWrapper, which answers through mHandler to onFeedResult. The flag
 * queryInProgress is shared by both paths and allows one request at a time. EventBus FeedBO events
 * patch matching cached cards in place. Clicked feed ids and watch counts are reported later, and
 * playVideo reuses one muted inline player across cards.
 */
package com.cmcm.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.FeatureItemOffsetDecoration;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.dynamic.model.RefreshFollowEvent;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.LikeBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.DynamicCommentHelper;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.search.view.SearchSwipeRefreshLayout;
import com.cmcm.shortvideo.presenter.ShortVidReporter;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.adapter.VideoFollowAdapter;
import com.cmcm.user.follow.manager.FollowDataManager;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.user.topic.util.TopicUtil;
import com.cmcm.view.DetachedImageView;
import com.cmcm.view.ServerFrescoImage;
import com.cmcm.view.VisibilityFrameLayout;
import com.ralviria.recordlib.service.util.LogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFollowFra extends HomeTabBaseFragment {
    /**
     * Also becomes pageKey in onInitData and prefixes the log lines and exposure report names.
     */
    private static final String TAG = "VideoFollowFra";
    public static final String ARG_POSITION = "show_position";
    /**
     * Key used both to register the adapter with downloadWrapper and to look up cached home-page
     * cards; the same key must be used when the adapter is removed in onDestroy.
     */
    public static final String FEED_TAB_ID = "10";
    public static final String TIP_FEED = "blankpages_follow_img.webp";
    /**
     * Set to true just before a request starts and cleared by both result handlers and by
     * onDestroy; while it is true, pullToRefresh2 and loadFeed start nothing.
     */
    public boolean queryInProgress;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView mRecyclerView;
    public VideoFollowAdapter mAdapter;
    /**
     * Lets setDataUtil send exposure reports once per load: result handlers set it to true and
     * setDataUtil clears it after the list exposure is posted.
     */
    public boolean needReport = true;
    public FollowDataManager followDataManager;
    public View followTitleView;
    /**
     * Both spans default to 0 and become 6 only in compact spacing mode; they feed the adapter
     * padding and are passed on to the video player screen.
     */
    public byte itemSpanX;
    public byte itemSpanY;
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    /**
     * Starts at 1 and is advanced only by onFeedResult when a successful result carries new data.
     */
    public int feedPageIndex = 1;
    public boolean liveHasNext;
    /**
     * Latest RecyclerView scroll state, kept for the exposure reports in setDataUtil.
     */
    public int mScrollState;
    /**
     * Distinct ids of feed cards clicked since the last report; reportFeedCount sends their count
     * and then empties the list.
     */
    public List<String> feedIds = new ArrayList<>();
    public View noVideoContainer;
    public TextView followTipView;
    public ServerFrescoImage starLogoView;
    /**
     * Single inline player shared by all cards; it is created lazily in playVideo and is closed
     * and set to null in onDestroy.
     */
    public KewlPlayerVideoHolder playerHolder = null;
    /**
     * Built without an explicit Looper, so it handles messages on the thread that created the
     * fragment; it receives the loadFeed results.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            onFeedResult(message);
        }
    };
    /**
     * Id-to-count map turned into watch report parameters in onStop; it is cleared only after a
     * report is actually sent.
     */
    public HashMap<String, Integer> reportCounts = new HashMap<>();
    /**
     * Of these callbacks, only the video click does anything; a click that carries a null info is
     * ignored.
     */
    public AbsRecyclerViewAdapter.VideoAdapterListener videoAdapterListener = new AbsRecyclerViewAdapter.VideoAdapterListener() {
        @Override
        public void onVideoClick(VideoDataInfo info, Bitmap bitmap, final int position) {
            if (info == null) {
                return;
            }
            onVideoClick2(info, bitmap, position);
        }

        @Override
        public void onMoreClick() {

        }

        @Override
        public void onRankClick() {

        }

        @Override
        public void onRankItemClick(VideoDataInfo info) {

        }
    };

    public VideoFollowFra() {
    }

    /**
     * Stores the tab index in the arguments, so that onCreate can read it back when the fragment
     * is recreated.
     */
    public static VideoFollowFra getInstance(int tabIndex) {
        VideoFollowFra fragment = new VideoFollowFra();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Posting to refreshLayout delays the spinner and load until the view's queue runs. It needs
     * initView to have run first, because refreshLayout must not be null.
     */
    public final void initData() {
        LogHelper.d(TAG, "initData" + getThreadInfo());
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                pullToRefresh2();
            }
        });
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void showEmptyView() {
        // An empty view is handled by starting a full reload.
        initData();
    }

    public void pullToRefresh2() {
        // Reporting runs before the guard, so collected feed ids are flushed even when the load is
        // skipped because a request is already running.
        LogHelper.d(TAG, "pullToRefresh() isQuerying: " + queryInProgress + getThreadInfo());
        reportFeedCount();
        if (!queryInProgress) {
            queryInProgress = true;
            endStartup();
            // The load result is delivered to onVideoResult, which clears queryInProgress and
            // stops the spinner.
            followDataManager.loadData(dataRequestCallback, new FollowDataManager.OnDataLoadListener() {
                @Override
                public void onDataLoaded(Message message) {
                    onVideoResult(message);
                }
            });
        }
    }

    public final void refreshIfNeededNow() {
        // Reloads only when the preload helper says the follow list is stale; otherwise nothing
        // happens.
        if (HomePageDataMgr.getInstance().getPreloadHelper().needRefreshFollow()) {
            initData();
        }
    }

    public List<String> getFeedIds() {
        return feedIds;
    }

    public final void hideNoVideoView() {
        noVideoContainer.setVisibility(View.GONE);
    }

    public final void reportFeedCount() {
        // For example, three distinct clicked feeds send count1 = 3, and the list is then emptied
        // so later clicks start a new count.
        new BaseTracerImpl("kewl_moments_list").putInt("count1", getFeedIds().size()).report();
        getFeedIds().clear();
    }

    public final void showEmptyTip() {
        starLogoView.displayImageByTag(TIP_FEED);
        followTipView.setText(getResources().getString(R.string.home_follow_empty_tip));
        noVideoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Needs mRootView already inflated and attachedActivity set; onCreateView calls it only once,
     * when it first inflates the view.
     */
    public final void initView() {
        LogHelper.d(TAG, "initView" + getThreadInfo());
        if (ApplicationDelegate.getCommonInfo().useCompactItemSpacing(attachedActivity)) {
            itemSpanX = 6;
            itemSpanY = 6;
        }
        mAdapter = new VideoFollowAdapter(attachedActivity, downloadWrapper);
        mAdapter.setItemPadding(itemSpanX, itemSpanY);
        mAdapter.setCardListener(new VideoFollowAdapter.CardListener() {
            @Override
            public void onItemClick(CardDataBO info) {
                addFeedIdFromCard(info);
            }

            @Override
            public void onTopicShow(CardDataBO info) {
                reportTopicCard(info);
            }
        });
        followTitleView = mRootView.findViewById(R.id.follow_title_tv);
        // The follow title is shown only on the tab at index 0.
        followTitleView.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        // This layout subclass has its own refresh switch, so that switch is enabled as well as
        // the standard enabled state.
        if (refreshLayout instanceof SearchSwipeRefreshLayout) {
            ((SearchSwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            refreshLayout.setEnabled(true);
        }
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pullToRefresh2();
                    }
                });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        noVideoContainer = mRootView.findViewById(R.id.no_video_container);
        followTipView = (TextView) mRootView.findViewById(R.id.follow_tip);
        starLogoView = (ServerFrescoImage) mRootView.findViewById(R.id.star_logo);
        // Lets downloadWrapper notify the adapter about data under FEED_TAB_ID; onDestroy removes
        // the same pairing.
        downloadWrapper.addDataChangedListener(FEED_TAB_ID, mAdapter);
        mAdapter.setPageShowListener(pageShowListener);
        mAdapter.setVideoAdapterListener(videoAdapterListener);
        // Two columns, which matches the span count of 2 given to the item decoration with 9dp
        // spacing.
        GridLayoutManager mLayoutManager = new GridLayoutManager(attachedActivity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, DimenUtils.dp2px(9.0f)));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stored so that exposure reports know whether the list was idle or scrolling.
                mScrollState = newState;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate" + getThreadInfo());
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt(ARG_POSITION);
        }
        // Registration is paired with the unregister call in onDestroy; without it the
        // onEventMainThread handlers would never be called.
        EventBus.getDefault().register(this);
        followDataManager = new FollowDataManager(mBaseHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and then reused, so later onCreateView calls return the
        // same view without running initView again.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fra_video_follow_new, null);
            initView();
        }
        LogHelper.d(TAG, "onCreateView" + getThreadInfo());
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d(TAG, "onDestroy" + getThreadInfo());
        EventBus.getDefault().unregister(this);
        // The adapter data is kept when a saved state exists and emptied otherwise.
        if (mAdapter != null && !hasSavedInstanceState) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        queryInProgress = false;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Drops pending loadFeed results, so onFeedResult cannot touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener(FEED_TAB_ID, mAdapter);
        }
        DynamicCommentHelper.removeCache(1);
        // Last flush of the clicked feed ids before the fragment goes away.
        reportFeedCount();
        if (playerHolder != null) {
            // Releases the shared inline player; a later playVideo would build a new one.
            playerHolder.closeVideo();
            playerHolder = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.d(TAG, "onDestroyView" + getThreadInfo());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHelper.d(TAG, "onDetach" + getThreadInfo());
    }

    public void onEventMainThread(RefreshFollowEvent event) {
        // Ignores events once the activity is finishing or destroyed.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && null != event) {
            // Starts a reload only if the event asks for one and no refresh is already showing.
            if (event.refreshed && refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                pullToRefresh2();
            }
        }
    }

    /**
     * Copies the play time, sequence, pinned state, newest comment and the current user's like
     * from an event FeedBO into the cached card with the same feed id.
     */
    public void onEventMainThread(final FeedBO item) {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && null != item) {
            ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, FEED_TAB_ID);
            // With no cached cards there is nothing to update.
            if (data == null || data != null && data.isEmpty()) {
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                CardDataBO bo = data.get(i);
                if (bo == null) {
                    continue;
                }
                Object object = bo.object;
                if (object == null || !(object instanceof FeedBO)) {
                    continue;
                }
                FeedBO feedBO = (FeedBO) object;
                // Matches by feed id; the loop stops after the first match only when mAdapter
                // exists.
                if (TextUtils.equals(feedBO.getFeedId(), item.getFeedId())) {
                    feedBO.setLastPlayTime(item.getLastPlayTime());
                    feedBO.setSequence(item.getSequence());
                    feedBO.setPinned(item.isPinned());
                    List<CommentBO> comments = feedBO.getComments();
                    List<CommentBO> currentComments = item.getComments();
                    if (currentComments != null && currentComments.size() > 0) {
                        // A followed item puts its first comment at the front; otherwise the last
                        // comment by that comment's author is removed from the card.
                        if (item.isFollowed()) {
                            comments.add(0, currentComments.get(0));
                        } else {
                            feedBO.setComments(removeDuplicateComment(feedBO.getComments(), currentComments.get(0)));
                        }
                        // keep at most two preview comments
                        if (comments.size() > 2) {
                            // For example, two old comments plus a new one at the front make
                            // three; m = 2 removes the oldest, leaving the new comment and one old
                            // one.
                            for (int m = comments.size() - 1; m >= 2; m--) {
                                comments.remove(m);
                            }
                        }
                    }
                    List<LikeBO> likeBOs = feedBO.getLikes();
                    // Pinned adds the current user's like at the front unless one is already
                    // there; not pinned removes every like by the current user.
                    if (item.isPinned()) {
                        boolean exist = false;
                        LikeBO like = new LikeBO();
                        for (int j = 0; j < likeBOs.size(); j++) {
                            if (likeBOs.get(j).getUserId().equalsIgnoreCase(AccountManager.getInstance().getUid())) {
                                exist = true;
                                break;
                            }
                        }
                        AccountInfo info = AccountManager.getInstance().getCurrentAccount();
                        // The like is added only when the user has not liked already and an
                        // account is available.
                        if (!exist && info != null) {
                            like.setUserId(info.uid);
                            like.setLikeCount(info.is_verified);
                            like.setFace(info.face);
                            likeBOs.add(0, like);
                        }
                    } else {
                        // Walking backwards keeps the indices not yet visited valid: for likes [A,
                        // me, B], m = 1 removes "me" and leaves [A, B].
                        for (int m = likeBOs.size() - 1; m >= 0; m--) {
                            if (likeBOs.get(m).getUserId().equalsIgnoreCase(AccountManager.getInstance().getUid())) {
                                likeBOs.remove(m);
                            }
                        }
                    }

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        return;
                    }

                }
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
        // The flag is read and then cleared, so one flagged change causes only one scroll to the
        // top and reload.
        boolean isRefresh = HomePageDataMgr.getInstance().isLiveRoomLoaded();
        if (isRefresh) {
            HomePageDataMgr.getInstance().setLiveRoomLoaded(false);
            LogHelper.d(TAG, "onResume refresh page after follow other");
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                mRecyclerView.scrollToPosition(0);
                refreshLayout.setRefreshing(true);
                pullToRefresh2();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d(TAG, "onStart" + getThreadInfo());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d(TAG, "onStop" + getThreadInfo());
        ShortVidReporter.ReportParams params = ShortVidReporter.buildParams(reportCounts);
        // A report is sent only when both the ids and the numbers strings are non-empty; otherwise
        // the counts are kept for the next stop.
        if (params != null && !TextUtils.isEmpty(params.ids) && !TextUtils.isEmpty(params.numbers)) {
            ShortVidReporter.reportWatch(params.ids, params.numbers, "follow");
            reportCounts.clear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showContent(int status) {
        if (mAdapter != null) {
            mAdapter.setStatus(status);
        }
    }

    @Override
    public void onInitData() {
        pageKey = TAG;
    }

    @Override
    public void setDataUtil(PostALGDataUtil scrollPostDataUtil) {
        // Both reports need needReport; the second block clears it, so later scroll calls send
        // nothing until a new result sets it again.
        if (needReport && mRecyclerView != null && mAdapter != null) {
            scrollPostDataUtil.postCardExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, FEED_TAB_ID, mScrollState, mRecyclerView, mAdapter.getData(), 2, (byte) 0, TAG + "_小师傅", false, (short) -1);
        }
        if (needReport && mRecyclerView != null && mAdapter != null) {
            scrollPostDataUtil.postListExposure(mScrollState, mRecyclerView, mAdapter.getData(), "VideoFollowFra_直播和动态");
            needReport = false;
        }
    }

    public final void onVideoClick2(final VideoDataInfo vinfo, final Bitmap bitmap, final int position) {
        LogHelper.d(TAG, "click video" + getThreadInfo());
        // Items without a video source do nothing.
        if (!TextUtils.isEmpty(vinfo.getVideoSource())) {
            if (CommonsSDK.isMatchProduct()) {
                // In the matching product the live interface decides what happens, and its
                // callback opens the same player screen as the other branch.
                CalvaTraClient.getInstance().getLiveInterface().onVideoClick(attachedActivity, new ClickCallBack() {
                    @Override
                    public void onOtherVideoClick(Activity activity) {
                        CMVideoPlayerFragment.startVideoActivity(attachedActivity, vinfo, downloadWrapper, bitmap, 10, -1,
                                itemSpanX, itemSpanY);
                    }
                });
            } else {
                CMVideoPlayerFragment.startVideoActivity(attachedActivity, vinfo, downloadWrapper, bitmap, 10, -1, itemSpanX, itemSpanY);
            }
        }
    }

    public final void onFeedResult(Message msg) {
        // State is reset before the message is checked, so the spinner stops and the adapter
        // refreshes even for an empty or null result.
        queryInProgress = false;
        refreshLayout.setRefreshing(false);
        mAdapter.setStatus(1);
        mAdapter.notifyDataSetChanged();
        if (msg == null || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        if (info.object == null) {
            return;
        }
        // A result of 1 counts as success; the page index moves on only when that success brings
        // new data.
        if (info.result == 1) {
            if (info.hasNewData) {
                feedPageIndex++;
                needReport = true;
                scheduleReport(true);
            }
            LogHelper.d(TAG, "parseFeedReq() mFeedPageIndex = [" + feedPageIndex + "] mHasData = [" + info.hasNewData + "]");
        }
    }

    public final void onVideoResult(Message msg) {
        queryInProgress = false;
        refreshLayout.setRefreshing(false);
        mAdapter.setStatus(1);
        mAdapter.notifyDataSetChanged();
        if (msg == null || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // Success needs result 1 and a payload; it records whether another page exists and
        // schedules exposure reporting.
        if (info.result == 1 && info.object != null) {
            liveHasNext = info.hasNextPage;
            LogHelper.d(TAG, "parseVideoReq() isLiveHasNext = [" + liveHasNext + "]");
            needReport = true;
            scheduleReport(true);
        } else {
            // The network error toast appears only for loads from the head while the user is
            // logged in.
            if (info.fromHead && AccountManager.getInstance().isLoggedIn()) {
                NetworkToastHelper.getInstance().showNetworkErrorToast();
            }
        }
    }

    public final void addFeedIdFromCard(CardDataBO info) {
        if (info != null && info.object != null && info.object instanceof FeedBO) {
            FeedBO bo = (FeedBO) info.object;
            // Keeps only non-empty, not yet seen ids, so the reported count is of distinct feeds.
            if (!TextUtils.isEmpty(bo.getFeedId()) && !feedIds.contains(bo.getFeedId())) {
                feedIds.add(bo.getFeedId());
            }
        }
    }

    public final void reportTopicCard(CardDataBO info) {
        if (info != null && info.object != null) {
            // The card object is cast to a list and its topic ids are joined; nothing is reported
            // when the joined string is empty.
            String topic = TopicUtil.joinTopicIds((ArrayList) info.object);
            if (!TextUtils.isEmpty(topic)) {
                TopicUtil.reportTopicEvent(2, 201, topic, "0", 0, 0, "0");
            }
        }
    }

    public void loadFeed(boolean fromHead, int index, int pageSize) {
        // Shares the in-progress guard with pullToRefresh2; the result arrives through mHandler at
        // onFeedResult.
        if (queryInProgress) {
            return;
        }
        queryInProgress = true;
        downloadWrapper.queryFollowVideo(mHandler, fromHead, index, pageSize, 1);
    }

    // Removes the last comment in the list written by the same user as the given comment.
    public List<CommentBO> removeDuplicateComment(List<CommentBO> comments, CommentBO comment) {
        CommentBO duplicate = null;
        for (CommentBO current : comments) {
            if (current.getUserId().equals(comment.getUserId())) {
                duplicate = current;
            }
        }
        if (duplicate != null) {
            comments.remove(duplicate);
        }
        return comments;
    }

    public static void reportFollowComment(int source, byte content) {
        new BaseTracerImpl("kewl_follow_comment").putInt("source", source).putShort("content", (short) content).report();
    }

    public static void reportFollowLike(int source, byte content) {
        new BaseTracerImpl("kewl_follow_like").putInt("source", source).putShort("content", (short) content).report();
    }

    public void playVideo(ViewGroup rootView, final DetachedImageView cover, final ProgressBar progressBar, String url) {
        // The first call creates the holder. Later calls stop any playback, bring back the
        // previous container's cover, hide its progress and detach the player before it is
        // reattached here.
        if (playerHolder == null) {
            playerHolder = new KewlPlayerVideoHolder(getActivity(), null, false);
        } else {
            if (playerHolder.isPlaying()) {
                playerHolder.closeVideo();
            }
            if (playerHolder.getParent() != null) {
                VisibilityFrameLayout parent = (VisibilityFrameLayout) playerHolder.getParent();
                // The earlier cover is shown again only when the player is no longer playing after
                // the close attempt.
                if (parent.mDetachedImageView != null && !playerHolder.isPlaying()) {
                    parent.mDetachedImageView.setVisibility(View.VISIBLE);
                }
                if (parent.mProgress != null) {
                    parent.mProgress.setVisibility(View.GONE);
                }
                ((ViewGroup) playerHolder.getParent()).removeView(playerHolder);
            }
        }
        if (cover != null) {
            // The new card's cover is hidden and its spinner shown until the first frame is
            // rendered.
            cover.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(url)) {
            playerHolder.setVideoPath(url);
            // A path is set only for a non-empty url, and playback is always muted through zero
            // volume on both channels.
            playerHolder.setVolume(0, 0);
        }
        playerHolder.setParentView(rootView);
        playerHolder.setLoadingCallback(new KewlPlayerVideoHolder.LoadingCallback() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        });
        // On the first frame the spinner is hidden; on completion the spinner is hidden and the
        // cover is shown again.
        playerHolder.setCallback(new KewlPlayerVideoHolder.VideoPlayerCallback() {
            @Override
            public void onVideoCompleted(KewlPlayerVideoHolder holder) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (cover != null) {
                    cover.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFirstFrameRendered() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (cover != null) {
                    cover.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean shouldDelayStartup() {
        // Always asks for a delayed startup; pullToRefresh2 calls endStartup when it starts a
        // request.
        return true;
    }

    @Override
    public String getDescription() {
        return "home_follow";
    }
}
