/*
 * Shows a two-column staggered grid of short-video feed cards, pages them in through
 * VideoListDownloadWrapper and reports what the user saw and for how long. A load starts in
 * loadVideos, whose result comes back as a Message on mHandler and is handled in handleMessage2
 * and then onDownloadResult, which updates the adapter, the refresh spinner and the list-fresh
 * report. The isRequesting flag keeps only one load in flight, and the static likeCount,
 * needRefresh and instanceCount fields are shared by every instance. The lifecycle sets things up
 * in order: onCreate builds the handler, onCreateView inflates the view once and calls initView,
 * and onViewCreated adds the generate-manager listeners that onDestroyView removes. Visibility
 * changes, page selection and onStop close a visible time window and report it through
 * reportStayTime.
 */
package com.cmcm.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.video.AdapterListener;
import app.home.video.CardListener;
import app.home.video.ChannelBannerCallback;
import app.home.video.RefreshListener;
import app.home.video.RefreshRunnable;
import app.home.video.ScrollListener;
import app.home.video.VideoShortGenFileListener;
import app.home.video.VideoShortHandler;
import app.home.video.VideoShortTaskListener;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.dynamic.model.FeedMessage;
import com.cmcm.dynamic.presenter.ShortVideoReporter;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.shortvideo.ShortVideoGenerateManager;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.adapter.VideoShortAdapter;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.user.message.QueryChannelBannerMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoShortFra extends HomeTabBaseFragment {
    public RecyclerView mRecyclerView;
    public VideoShortAdapter adapter;

    public Handler mHandler;
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    /**
     * Set in loadVideos and cleared by every result path in onDownloadResult that gets past its
     * null check; while it is true, loadVideos and refreshData2 return without doing anything.
     */
    public boolean isRequesting = false;
    public boolean noMoreData = false;
    /**
     * Counts every request sent; a value of 1 marks the very first load, which onDownloadResult
     * reports with types 3.
     */
    public int loadCount;
    public long requestStartTime;
    public boolean loadingMore;
    /**
     * Start of the current visible window, set in onResume and setUserVisibleHint; reportStayTime
     * subtracts it from visibleEndTime.
     */
    public long visibleStartTime;
    public long visibleEndTime;

    /**
     * Static, so it is shared by all instances; reportStayTime reports it and then resets it to 0.
     */
    public static int likeCount;
    /**
     * Static; onStart only consumes it when the entry is the short-video entry.
     */
    public static boolean needRefresh;

    public TextView newVideoTip;
    /**
     * Read together in onDownloadResult: a head refresh removes the first short-video card only
     * when misploading is false and genVideoSuccess is true.
     */
    public boolean misploading, genVideoSuccess = true;
    //记录短视频上传状态
    public int uploadStatus;

    /**
     * Reported as the videoid of the action 2 event when reportStayTime is asked for a top report;
     * an empty value makes vtype 2 instead of 1.
     */
    public String currentVideoId;

    public SwipeRefreshLayout swipeRefresh;
    public StaggeredGridLayoutManager layoutManager;
    public boolean adapterReady;

    /**
     * Static count of live instances, raised in onCreate and lowered in onDestroy; the adapter
     * data is cleared only when it drops back to zero.
     */
    public static int instanceCount;
    /**
     * When true, requestChannelBanner returns without sending a query.
     */
    public boolean bannerRequested;

    @Override
    public String getDescription() {
        return "home_short_video";

    }

    /**
     * Inner, non-static message holding a level and a progress that stays at -1 unless it is
     * assigned.
     */
    public class VideoShortNotifyMessage {
        public int mProgress = -1;
        public int level = 0;

        public VideoShortNotifyMessage(int level) {
            this.level = level;
        }

        public int getProgress() {
            return mProgress;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * Ignores negative positions and any position at or past the adapter's item count; for
     * example, with 10 items, position 10 is dropped and position 9 scrolls.
     */
    public void scrollToItem(int pos) {
        if (!isActivityAlive()) {
            return;
        }
        if (pos < 0) {
            return;
        }
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            if (pos < mRecyclerView.getAdapter().getItemCount()) {
                mRecyclerView.scrollToPosition(pos);
            }
        }
    }

    /**
     * Reloads from the head: the in-flight guard comes first, then noMoreData is reset, the config
     * position for "22" is set to 1, and a load of 20 is requested with the current card count as
     * its offset.
     */
    public void refreshData2() {
        if (isRequesting) {
            return;
        }
        noMoreData = false;
        HomePageDataMgr.getInstance().setConfigPosition("22", 1);
        loadVideos(true, HomePageDataMgr.getInstance().getCardCount("22"), 20);
        // Shown items must be reported before flushAdapter clears the record map; in the other
        // order, the entries still marked 0 would be lost without being reported.
        reportShownItems();
        flushAdapter();
    }

    @Override
    public void showEmptyView() {
        // Posts a refresh instead of showing an empty view.
        scheduleRefresh();
    }

    /**
     * The channel banner is requested only for the live entry, and it stays one request when
     * bannerRequested is set.
     */
    public final void reloadAll() {
        endStartup();
        refreshData2();
        if (isFromLiveEntry()) {
            requestChannelBanner();
        }
    }

    /**
     * Must run before any load, because loadVideos hands mHandler to the download wrapper for its
     * result.
     */
    public final void initHandler() {
        mHandler = new VideoShortHandler(this, attachedActivity);
    }

    @Override
    public void setPageSelected(boolean selected) {
        // Visibility is read before pageSelected changes, so the stay time is reported only on a
        // change from visible to not visible.
        if (pageSelected != selected) {
            Boolean isVisibleToUser = isUserVisible();
            pageSelected = selected;
            if (isVisibleToUser && !isUserVisible()) {
                reportStayTime(false);
            }
        }
    }

    /**
     * 上报停留时长
     */
    public final void reportStayTime(boolean reportTop) {
        // Stay time is the current time minus visibleStartTime; for example, a page visible at
        // 1,000 ms and hidden at 6,500 ms gives 5,500 ms.
        visibleEndTime = System.currentTimeMillis();
        long stayTime = visibleEndTime - visibleStartTime;
        Iterator<FeedBO> iterator = adapter.getSyncFeedBoSet().iterator();
        StringBuilder feedIdsBuilder = new StringBuilder();
        StringBuilder feedTypesBuilder = new StringBuilder();
        FeedBO feedBO = null;
        String typeStr = "";
        // Builds two parallel comma-separated lists from the adapter's synced feed set, ids and
        // types; a featured feed that is not INS_VIDEO has its type replaced by "3", so ids "a"
        // and "b" could give "a,b" with types "1,3".
        while (iterator.hasNext()) {
            feedBO = iterator.next();
            feedIdsBuilder.append(feedBO.getResourceId());
            typeStr = feedBO.getType().getValue();
            if (FeedBO.FeedType.INS_VIDEO != feedBO.getType()) {
                if (feedBO.getFeature()) {
                    typeStr = "3";
                }
            }
            feedTypesBuilder.append(typeStr);

            // A separator is added only when another entry follows, so neither list ends with a
            // comma.
            if (iterator.hasNext()) {
                feedIdsBuilder.append(",");
                feedTypesBuilder.append(",");
            }
        }
        String feedIdStr = feedIdsBuilder.toString();
        String feedTypesStr = feedTypesBuilder.toString();
        // Source is 0 by default, 1 for the live entry and 2 for the short entry; it stays 0 when
        // the fragment is not attached to an activity.
        int source = 0;

        if (getActivity() != null) {
            if (isFromLiveEntry()) {
                source = 1;
            } else if (isFromShortEntry()) {
                source = 2;
            }
        }

        // Nothing is reported for an empty feed set; reportTop adds a separate action 2 event for
        // currentVideoId before the action 1 event for the listed feeds.
        if (!TextUtils.isEmpty(feedIdStr)) {
            if (reportTop) {
                new BaseTracerImpl("kewl_video_list")
                        .Ba("videoid", currentVideoId)
                        .O("action", 2)
                        .i("staytime", stayTime)
                        .O("vtype", TextUtils.isEmpty(currentVideoId) ? 2 : 1)
                        .O("likecount", likeCount)
                        .Ba("types", feedTypesStr)
                        .O("source", source)
                        .report();
            }
            new BaseTracerImpl("kewl_video_list")
                    .Ba("videoid", feedIdStr)
                    .O("action", 1)
                    .i("staytime", stayTime)
                    .O("vtype", 1)
                    .O("likecount", likeCount)
                    .Ba("types", feedTypesStr)
                    .O("source", source)
                    .report();
        }
        // The like count and the feed set are reset even when nothing was reported, so the next
        // window starts empty.
        likeCount = 0;
        if (adapter != null) {
            adapter.clearFeedBoSet();
        }
    }

    /**
     * 来源是短视频入口
     *
     * @return 来源是短视频入口
     */
    public final boolean isFromShortEntry() {
        return ApplicationDelegate.getCommonInfo().g(attachedActivity);
    }

    /**
     * 来源是滑动直播
     *
     * @return 来源是滑动直播
     */
    public final boolean isFromLiveEntry() {
        return ApplicationDelegate.getCommonInfo().e((Context) attachedActivity);
    }

    /**
     * 上报video
     */
    public final void reportShownItems() {
        // Reports only the keys whose count is 0 and joins them with commas; for example, the map
        // {a:0, b:1, c:0} reports "a,c" and then holds 1 for all three keys.
        if (adapter != null) {
            LinkedHashMap<String, Integer> lmap = adapter.getSyncRecordMap();
            Iterator<Map.Entry<String, Integer>> iterator = lmap.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> next = iterator.next();
                String key = next.getKey();
                Integer value = next.getValue();
                if (value == 0) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(key);
                    // Raising the count to 1 marks the key as reported, so it is not sent again
                    // until flushAdapter clears the map.
                    lmap.put(key, value + 1);
                }
            }
            //数据上报
            String result = sb.toString();
            if (!TextUtils.isEmpty(result)) {
                ShortVideoReporter.report("", "", "", result, "");
            }
        }
    }


    /**
     * Clearing the record map lets the items shown after a refresh be reported again.
     */
    public final void flushAdapter() {
        if (adapter != null) {
            adapter.clearRecordMap();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * request channel banner
     */
    public final void requestChannelBanner() {
        // Once bannerRequested is true no further query is sent; the response goes to a
        // ChannelBannerCallback that holds this fragment.
        if (bannerRequested) {
            return;
        }
        QueryChannelBannerMessage message = new QueryChannelBannerMessage(1, new ChannelBannerCallback(this));
        HttpManager.getInstance().d(message);
    }

    /**
     * These two listeners are kept as fields so that the same instances added in onViewCreated can
     * be removed in onDestroyView.
     */
    public ShortVideoGenerateManager.OnShortVideoTaskListener taskListener = new VideoShortTaskListener(this);

    public ShortVideoGenerateManager.OnGenFileListener genFileListener = new VideoShortGenFileListener(this);

    /**
     * Called only from onCreateView, and only when the root view is first inflated, so the views,
     * adapter and listeners are set up once per fragment.
     */
    public final void initView() {
        swipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        // The extra enabling calls apply only when the layout is the MySwipeRefreshLayout
        // subclass.
        if (swipeRefresh instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) swipeRefresh).setEnabled(true);
            ((MySwipeRefreshLayout) swipeRefresh).setRefreshEnable(true);
        }
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);

        adapter = new VideoShortAdapter(attachedActivity, downloadWrapper);
        adapter.setPageShowListener(pageShowListener);
        adapter.setProgress(ShortVideoGenerateManager.newInstance().getProgress());
        // Card style depends on the entry: the live entry uses the start-page extra (default 0)
        // with a fixed 12, the short entry uses 5 and 5, and any other entry takes both values
        // from intent extras that default to 0.
        if (isFromLiveEntry()) {
            adapter.setCardStyle(attachedActivity.getIntent().getByteExtra("lm_view_start_page", (byte) 0),
                    (byte) 12);
        } else if (isFromShortEntry()) {
            adapter.setCardStyle((byte) 5, (byte) 5);
        } else {
            adapter.setCardStyle(attachedActivity.getIntent().getByteExtra("lm_view_start_page", (byte) 0),
                    attachedActivity.getIntent().getByteExtra("lm_view_start_source", (byte) 0));
        }

        // Task status maps to a card mode as follows: 0 or 5 give 16, 6 gives 2, 7 gives 4, 8
        // gives 8, and any other status keeps 1; for example, status 7 sets card mode 4.
        int status = ShortVideoGenerateManager.newInstance().getTaskStatus();
        uploadStatus = 1;
        switch (status) {
            case 0:
            case 5:
                uploadStatus = 16;
                break;
            case 6:
                uploadStatus = 2;
                break;
            case 7:
                uploadStatus = 4;
                break;
            case 8:
                uploadStatus = 8;
                break;
        }
        Log.d("devtest", "initView uploadStatus " + uploadStatus);
        adapterReady = true;
        adapter.setCardMode(uploadStatus);

        adapter.setVideoAdapterListener(new AdapterListener(this));
        adapter.setCardListener(new CardListener(this));
        // Registers the adapter under "22"; onDestroy removes it under the same key.
        downloadWrapper.addDataChangedListener("22", adapter);

        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // around to fill gaps between the columns.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        // Turning off the item animator keeps the whole-range notifyItemRangeChanged calls used
        // elsewhere from animating every card.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        // Only the live entry triggers a refresh while the view is being set up.
        if (isFromLiveEntry()) {
            scheduleRefresh();
        }
        mRecyclerView.addOnScrollListener(new ScrollListener(this));
        newVideoTip = (TextView) mRootView.findViewById(R.id.video_new_on_result);
    }

    public final void scheduleRefresh() {
        // Requires initView to have run; posting defers the runnable to the view's message queue
        // instead of running it inside the caller.
        swipeRefresh.post(new RefreshRunnable(this));
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefresh;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Because && binds tighter than ||, this accepts RESULT_OK with request 6 from the short
        // entry, or RESULT_OK with request 700 from the live entry.
        if (resultCode == Activity.RESULT_OK && (requestCode == 6 && isFromShortEntry()
                || requestCode == 700 && isFromLiveEntry())) {
            String currentVideoId = data.getStringExtra("param_current_video_id");
            // The returned id is looked up among the "22" feeds, and scrollToItem drops the result
            // if it is negative or out of range.
            int jumpPos = HomePageDataMgr.getInstance().findFeedPosition("22", currentVideoId);
            Log.d("devlog", "VideoShortFra :: onActivityResult() params: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], jumpPos = [" + jumpPos + "]");
            scrollToItem(jumpPos);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Balanced by the decrement in onDestroy.
        instanceCount++;
        EventBus.getDefault().la(this);
        initHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initView runs only on the first call
        // and the adapter keeps its data.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_short, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
        // Flushes any shown items not yet reported before the listeners and the data are torn
        // down.
        reportShownItems();
        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener("22", adapter);
            // Adapter data is cleared only when no listener is left for "22", this is the last
            // live instance and there is no saved instance state.
            List listeners = VideoListDownloadWrapper.getDataChangedListeners("22");
            if (listeners == null) {
                Log.d("devlog", "VideoShortFra :: onDestroy() params:  hashcode = " + hashCode() + " sSelfCount = " + instanceCount);
                if (adapter != null) {
                    if (instanceCount == 0) {
                        if (!hasSavedInstanceState) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        if (mHandler != null) {
            // A null token removes every pending callback and message, so no download result
            // reaches onDownloadResult after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().na(this);
        BaseActivity.clearFrescoMemoryCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the additions in onViewCreated, so the listeners follow the view's lifetime
        // rather than the fragment's.
        ShortVideoGenerateManager.newInstance().removeTaskListener(taskListener);
        ShortVideoGenerateManager.newInstance().removeGenFileListener(genFileListener);
    }

    public void onEventMainThread(final FeedBO feedBO) {
        // Finds the card whose FeedBO has the same feed id and copies the pinned flag and sequence
        // only when the flag differs; for example, an incoming pinned feed with sequence 3 turns
        // an unpinned stored feed into a pinned one with sequence 3.
        if (!isActivityAlive() || feedBO == null) {
            return;
        }
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "22");
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            CardDataBO cardDataBO = list.get(i);
            if (cardDataBO == null) {
                continue;
            }
            Object o = cardDataBO.object;
            if (o == null || !(o instanceof FeedBO)) {
                continue;
            }
            FeedBO bo = (FeedBO) o;
            if (!TextUtils.equals(bo.getFeedId(), feedBO.getFeedId())) {
                continue;
            }
            if (feedBO.isPinned()) {
                if (!bo.isPinned()) {
                    bo.setPinned(true);
                    bo.setSequence(feedBO.getSequence());
                }
            } else {
                if (bo.isPinned()) {
                    bo.setPinned(false);
                    bo.setSequence(feedBO.getSequence());
                }
            }
            // Refreshes every item and stops at the first matching feed.
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The live entry forces the visible flag on and clears pageSelected before the visibility
        // check.
        if (isFromLiveEntry()) {
            isVisibleToUser = true;
            pageSelected = false;
        }

        if (isUserVisible()) {
            // Starts a new stay-time window that onStop or a visibility change will close.
            visibleStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The live entry always sets the flag, but only the short entry consumes it here with a
        // full data refresh.
        if (isFromLiveEntry()) {
            needRefresh = true;
        }
        if (adapter != null && needRefresh) {
            if (isFromShortEntry()) {
                adapter.notifyDataSetChanged();
                needRefresh = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the visible window when the page is visible; pendingReport decides whether the
        // extra top event is sent, and it is cleared after one use.
        if (isUserVisible()) {
            reportStayTime(pendingReport);
            pendingReport = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ShortVideoGenerateManager.newInstance().addTaskListener(taskListener);
        ShortVideoGenerateManager.newInstance().addGenFileListener(genFileListener);
    }

    /**
     * Passed as reportTop by onStop and reset right after.
     */
    public boolean pendingReport;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both values are captured before super updates the hint, so the check below can see a
        // change from visible to hidden.
        boolean last = isUserVisible();
        boolean changed = this.isVisibleToUser != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is timed or reported until the fragment has been created.
        if (!hasCreated) {
            return;
        }
        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis();
        }
        if (changed && last && !isUserVisible()) {
            reportStayTime(false);
        }
    }

    @Override
    public void showContent(int mode) {
        if (adapter != null) {
            // Forwards the display mode as the adapter's load-more status.
            adapter.setLoadMoreStatus(mode);
        }
    }

    @Override
    public boolean shouldDelayStartup() {
        // onDownloadResult calls beginStartup and reloadAll calls endStartup.
        return true;
    }

    @Override
    public void onInitData() {
        pageName = "VideoShortFra";
    }

    @Override
    public void handleMessage2(Message msg) {
        // Every message on mHandler is treated as a download result.
        super.handleMessage2(msg);
        onDownloadResult(msg);
    }

    public final void onDownloadResult(Message msg) {
        // beginStartup runs even for a null message, before the null check returns.
        beginStartup();

        if (msg == null || msg.obj == null) {
            return;
        }

        VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // A null payload is a failed request; the toast is shown only for a head refresh whose
        // result code is still 1, and the request flag and spinner are reset.
        if (info.object == null) {
            //请求失败
            if (info.fromHead && info.result == 1) {
                NetworkToastHelper.getInstance().showNetworkErrorToast();
            }
            isRequesting = false;
            swipeRefresh.setRefreshing(false);
        }
        // Request duration in milliseconds, measured from the time loadVideos recorded.
        long length = System.currentTimeMillis() - requestStartTime;
        int number = 0;
        // The feed count is taken only from a FeedMessage.Result payload and stays 0 otherwise.
        if (info.object != null && info.object instanceof FeedMessage.Result) {
            List<FeedBO> items = ((FeedMessage.Result) info.object).feedList;
            if (items != null) {
                number = items.size();
            }
        }
        int types;
        // Report type is 3 for the first load ever, 2 for a later head refresh and 1 for a
        // load-more; for example, a third request from the head gives 2.
        if (loadCount == 1) {
            types = 3;
        } else if (info.fromHead) {
            types = 2;
        } else {
            types = 1;
        }

        if (info.result == 1) { //请求成功
            Log.d("devupload", String.format(": misploading = %b genvideosuccess = %b", misploading, genVideoSuccess));
            // On a head refresh while not uploading, the first short-video card is removed once
            // and genVideoSuccess flips to false, so later head refreshes skip this step while it
            // stays false.
            if (misploading || !genVideoSuccess) {
            } else {
                Log.d("devupload", String.format(": fomhead = %b", info.fromHead));
                if (info.fromHead) {
                    genVideoSuccess = !genVideoSuccess;
                    HomePageDataMgr.getInstance().removeFirstShortVideo();
                    adapter.notifyDataSetChanged();
                }
            }
            // When the result cannot be applied, the load-more status becomes 2 and a head refresh
            // also shows the network toast.
            if (!handleResultInfo(info.fromHead, info)) {
                adapter.setLoadMoreStatus(2);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                if (info.fromHead && getActivity() != null) {
                    NetworkToastHelper.getInstance().showNetworkErrorToast();
                }
            }

            isRequesting = false;
            swipeRefresh.setRefreshing(false);
            reportListFresh(length, number, 1, types);
        } else { //请求失败
            // A failed request gets the same load-more status 2 and is reported with success 2
            // instead of 1.
            adapter.setLoadMoreStatus(2);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            if (info.fromHead) {
                NetworkToastHelper.getInstance().showNetworkErrorToast();
            }
            isRequesting = false;
            swipeRefresh.setRefreshing(false);
            reportListFresh(length, number, 2, types);
        }
        // The new-video tip shows when the list is empty or its only item is a CardDataBO of type
        // 1020.
        if (adapter.getItemCount() == 0 || (adapter.getItemCount() == 1 && adapter.getData().size() > 0 && ((CardDataBO) adapter.getData().get(0)).mType == 1020)) {
            newVideoTip.setVisibility(View.VISIBLE);
        } else {
            newVideoTip.setVisibility(View.GONE);
        }

        // Report scheduling happens only while the page is visible to the user.
        if (isVisibleToUser) {
            scheduleReport(true);
        }
    }

    public void loadVideos(final boolean fromHead, final int offset, final int limit) {
        // The guard keeps one request in flight; loadCount is raised before sending, so the first
        // result sees 1.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        loadCount++;
        requestStartTime = System.currentTimeMillis();

        // The result comes back through mHandler to handleMessage2.
        downloadWrapper.queryHomeShortVideo(mHandler, fromHead, offset, limit, dataRequestCallback);
    }

    public int mScrollState;
    public List<String> videoIds;

    public final boolean handleResultInfo(boolean fromHead, VideoListDownloadWrapper.MsgResultInfo info) {
        try {
            // Returns false when the fragment is detached, so the caller shows the failure status
            // instead.
            if (getActivity() == null) {
                return false;
            }
            // noMoreData follows the page flag of the response; the load-more status then becomes
            // 1 and every item is refreshed.
            noMoreData = !info.hasNextPage;
            adapter.setLoadMoreStatus(1);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            return true;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void setDataUtil(PostALGDataUtil mPostALGDataUtil) {
        // Runs only after initView has built the list and adapter, and reports both the visible
        // cards and the "22" card list with the current scroll state.
        if (mRecyclerView != null && adapter != null) {
            mPostALGDataUtil.reportVisibleCards(mScrollState, mRecyclerView, adapter.getData(), "VideoShortFra");
            mPostALGDataUtil.reportCards((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "22", mScrollState,
                    mRecyclerView, adapter.getData(), 7, (byte) 0, "VideoShortFra", true, (short) -1);
        }
    }

    /**
     * Sends one list-fresh event whose values come from onDownloadResult: duration in
     * milliseconds, feed count, success 1 or 2 and types 3, 2 or 1.
     */
    public final void reportListFresh(long length, int number, int success, int types) {
        new BaseTracerImpl("kewl_video_listfresh")
                .i("length", length)
                .O("number", number)
                .O("success", success)
                .O("types", types)
                .report();
    }
}
