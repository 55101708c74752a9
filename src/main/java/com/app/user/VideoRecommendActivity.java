/*
 * Shows recommended short videos in a two-column staggered grid, with pull-to-refresh, paging on
 * scroll, a share button and a record button. Each request goes through downloadWrapper, whose
 * reply reaches messageHandler as message 16. handleMsg then clears isLoading, sets the adapter's
 * footer status, rebuilds shareVideoInfo from the result's extra JSON and shows or hides the empty
 * tip. isLoading stops loads from overlapping, and hasNoMoreData stops scroll paging. onResume and
 * onStop mark a stay period that reportStayTime sends as analytics, while unseen ids are reported
 * on refresh and on destroy.
 */
package com.app.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.uicommon.R;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.VideoShortRecommendAdapter;
import com.app.util.LoaderMoreHelper;

import analytics.ClientEvent;
import app.config.ServerUrls;
import app.dynamic.feed.detail.FeedActionSender;
import app.dynamic.feed.request.FeedListResult;
import app.context.AppState;
import app.home.request.NetworkToastHelper;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import events.bus.core.EventDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoRecommendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by loadRecommendVideos and cleared only in handleMsg; while it is true, refreshFeed,
     * loadRecommendVideos and scroll paging all do nothing.
     */
    public boolean isLoading = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView shareButton;
    public RecyclerView recyclerView;
    public TextView emptyTipView;
    public ImageView recordButton;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public VideoShortRecommendAdapter recommendAdapter;
    public ShareDialogFragment shareDialog;
    public VideoDataInfo shareVideoInfo;
    /**
     * Runs the requests; initView registers the adapter on it under key "35" and onDestroy removes
     * it.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
    /**
     * Holds the inverse of the last result's mHasMoreData and is reset by refreshFeed; while it is
     * true onScrolled asks for no further page.
     */
    public boolean hasNoMoreData = false;
    /**
     * Id of the last card clicked; reportStayTime sends it, and when it is empty the click event's
     * vtype is 2 rather than 1.
     */
    public String clickedVideoId;
    /**
     * Stay time is stopTime minus resumeTime; resuming at 1000 ms and stopping at 4500 ms reports
     * 3500.
     */
    public long resumeTime;
    public long stopTime;
    /**
     * Set by the card listener, passed to reportStayTime in onStop and cleared right after, so
     * each stay period sends at most one click event.
     */
    public boolean cardClicked;

    /**
     * The no-argument Handler uses the looper of the thread that constructs the activity, so
     * handleMsg runs on that thread; messages whose what is not 16 are ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 16) {
                handleMsg(msg);
            }
        }
    };

    /**
     * Does nothing while the dialog is already added or when the last load produced no share info;
     * otherwise it builds the dialog once and sets type, mode and video info again before every
     * show.
     */
    public final void showShareDialog() {
        if (shareDialog != null && shareDialog.isAdded()) {
            return;
        }

        if (shareVideoInfo == null) {
            return;
        }

        int shareType = 214;
        if (shareDialog == null) {
            shareDialog = ShareDialogFragment.newInstance(shareType);
        } else {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.remove(shareDialog);
        }
        shareDialog.withType(shareType);
        shareDialog.withMode(0);
        shareDialog.withVideoInfo(shareVideoInfo);
        shareDialog.show(getSupportFragmentManager(), "ShareDialog");
    }


    /**
     * The request is dropped while another is pending, and its reply comes back through
     * messageHandler; callers pass the count stored for "35" in HomePageDataMgr as the page.
     */
    public void loadRecommendVideos(boolean isRefresh, int page, int pageSize) {
        if (this.isLoading) {
            return;
        }
        this.isLoading = true;
        this.downloadWrapper.queryRecommendShortVideo(this.messageHandler, isRefresh, page, pageSize);
    }


    /**
     * Every path through here clears isLoading and stops the refresh spinner, which lets the next
     * refresh or page load go ahead.
     */
    public final void handleMsg(Message msg) {
        if (msg != null && msg.obj != null) {
            VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
            if (result.object == null) {
                // Only refresh (head) loads raise the throttled network toast, so a failed page
                // load at the bottom fails quietly.
                if (result.fromHead) {
                    NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoRecommendActivity", "0");
                }
                this.isLoading = false;
                this.swipeRefreshLayout.setRefreshing(false);
            }

            // On result 1, updateMoreStatus stores the paging state; if it returns false, the
            // footer falls back to status 2, as in the other branch.
            if (result.result == 1) {
                if (!updateMoreStatus(result.fromHead, result)) {
                    this.recommendAdapter.setBottomStatus(2);
                    this.recommendAdapter.notifyItemRangeChanged(0, this.recommendAdapter.getItemCount());
                    if (result.fromHead) {
                        NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoRecommendActivity", "1");
                    }
                }

                this.isLoading = false;
                this.swipeRefreshLayout.setRefreshing(false);

                // shareVideoInfo is rebuilt after each successful load from the extra JSON's uid
                // and url, plus a fixed logo path and title; the share button shows only when the
                // share url is not empty.
                shareVideoInfo = new VideoDataInfo("");
                try {
                    Object ex = ((FeedListResult) result.object).extra;
                    if (ex != null) {
                        JSONObject jsonObject = ((JSONObject) ex);
                        shareVideoInfo.proxy.access_userid(jsonObject.optString("uid"), 2);
                        shareVideoInfo.proxy.access_videocapture(ServerUrls.h5BaseUrl() + "/images/logo.jpg", 2);
                        shareVideoInfo.proxy.access_title(this.getResources().getString(R.string.short_video_tag_first, ""), 2);
                        shareVideoInfo.proxy.access_shareurl(jsonObject.optString("url"), 2);
                        shareVideoInfo.reload();
                        shareVideoInfo.setMirror(true);
                        if (TextUtils.isEmpty(shareVideoInfo.getShareUrl())) {
                            shareButton.setVisibility(View.GONE);
                        } else {
                            shareButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no extra, or with any exception while reading it, shareVideoInfo
                        // becomes null, so a later tap on share does nothing.
                        shareVideoInfo = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    shareVideoInfo = null;
                }
            } else {
                // Any result other than 1 sets the footer to status 2 and redraws every item.
                this.recommendAdapter.setBottomStatus(2);
                this.recommendAdapter.notifyItemRangeChanged(0, this.recommendAdapter.getItemCount());
                if (result.fromHead) {
                    NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoRecommendActivity", "2");
                }

                this.isLoading = false;
                this.swipeRefreshLayout.setRefreshing(false);
            }

            // Checked after each handled message, so the empty tip follows the adapter's current
            // item count.
            if (recommendAdapter.getItemCount() == 0) {
                emptyTipView.setVisibility(View.VISIBLE);
            } else {
                emptyTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the inverse of mHasMoreData and sets the footer to status 1; it returns false only
     * when a ClassCastException is caught.
     */
    public final boolean updateMoreStatus(boolean isRefresh, VideoListDownloadWrapper.MsgResultInfo msgResultInfo) {
        try {
            hasNoMoreData = !msgResultInfo.mHasMoreData;
            recommendAdapter.setBottomStatus(1);
            recommendAdapter.notifyItemRangeChanged(0, recommendAdapter.getItemCount());
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final void onRefreshRequested() {
        refreshFeed();
    }

    /**
     * Collects every seen id whose count is 0, joins them with commas and marks each one 1 so it
     * is never sent twice; for example {a:0, b:1, c:0} sends "a,c" and leaves every count at 1.
     */
    public final void reportShownVideos() {
        if (recommendAdapter != null) {
            LinkedHashMap<String, Integer> map = recommendAdapter.getSeenIds();
            Iterator<Map.Entry<String, Integer>> iterator = map.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                String key = entry.getKey();
                Integer value = entry.getValue();
                if (value == 0) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(key);
                    map.put(key, value + 1);
                }
            }
            // No action is sent when no id was new since the last report.
            if (!TextUtils.isEmpty(sb.toString())) {
                FeedActionSender.sendAction("","","", sb.toString(), "");
            }
        }
    }

    /**
     * Measures the time since the last onResume and joins the video ids in the adapter's snapshot
     * with commas; for ids x, y, z this gives "x,y,z".
     */
    public final void reportStayTime(boolean isSendClickedEvent) {
        stopTime = System.currentTimeMillis();
        long stayTime = stopTime - resumeTime;

        StringBuilder sb = new StringBuilder();
        String vids;
        Iterator<FeedBO> iterator = recommendAdapter.snapshotFeeds().iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next().getVideoId());
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        vids = sb.toString();
        // The click event (action 2) is sent only when a card was clicked during this stay; the
        // list event (action 1) is sent only when the adapter held videos.
        if (isSendClickedEvent) {
            ClientEvent event = new ClientEvent("kewl_video_list");
            event.putString("videoid", clickedVideoId);
            event.putInt("action", 2);
            event.putLong("staytime", stayTime);
            event.putInt("vtype", TextUtils.isEmpty(clickedVideoId) ? 2 : 1);
            event.putInt("likecount", VideoShortFra.sLikeCount);
            event.putInt("types", 3);
            event.putInt("source", 3);
            event.send();
        }

        if (!TextUtils.isEmpty(vids)) {
            ClientEvent event = new ClientEvent("kewl_video_list");
            event.putString("videoid", vids);
            event.putInt("action", 1);
            event.putLong("staytime", stayTime);
            event.putInt("vtype", 1);
            event.putInt("likecount", VideoShortFra.sLikeCount);
            event.putInt("types", 3);
            event.putInt("source", 3);
            event.send();
        }
        // The shared static like count is zeroed after both events, so the next stay period counts
        // from zero, and the adapter's feeds are then cleared.
        VideoShortFra.sLikeCount = 0;
        if (recommendAdapter != null) {
            recommendAdapter.clearFeeds();
        }
    }

    /**
     * refreshFeed calls this after reportShownVideos, so clearing the seen ids loses none that
     * were not yet reported.
     */
    public final void resetAdapterState() {
        if (recommendAdapter != null) {
            recommendAdapter.clearSeenIds();
        }
    }

    /**
     * Ignored while loading; it clears hasNoMoreData, sets the "35" position to 1 and requests a
     * refresh of 20 items, then flushes and clears the seen ids.
     */
    public void refreshFeed() {
        if (this.isLoading) {
            return;
        }

        this.hasNoMoreData = false;
        HomePageDataMgr.getInstance().setPosition("35", 1);
        this.loadRecommendVideos(true, HomePageDataMgr.getInstance().getCountOf("35"), 20);
        reportShownVideos();
        resetAdapterState();
    }

    /**
     * Wires the back arrow and title; the share image stays hidden until a load gives a non-empty
     * share url.
     */
    public final void initTile() {
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView leftText = findViewById(R.id.title_left);
        leftText.setVisibility(View.GONE);

        TextView titleText = findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.home_title_feature_str);

        TextView rightText = findViewById(R.id.title_right);
        rightText.setVisibility(View.GONE);

        shareButton = findViewById(R.id.title_right_img);
        shareButton.setImageResource(R.drawable.tag_share_black);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);
    }

    /**
     * Finds the views, sets up the adapter and grid, starts the first refresh and installs
     * scroll-based paging; onCreate calls it after setContentView.
     */
    public final void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) swipeRefreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        emptyTipView = findViewById(R.id.video_tag_on_result);

        recordButton = findViewById(R.id.video_tag_record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoRecorderActivity.startRecorder(VideoRecommendActivity.this, 1, 0, null);
            }
        });
        // The record button is shown only when AppState allows short videos.
        if (AppState.getInstance().showShortVideo()) {
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.GONE);
        }

        // The adapter uses the same "35" key as downloadWrapper and HomePageDataMgr, so all three
        // work on the same list.
        recommendAdapter = new VideoShortRecommendAdapter(this, downloadWrapper, "35");
        // Clicks only record cardClicked and, when the value is a FeedBO, its video id for the
        // stay-time report; item updates are ignored.
        recommendAdapter.setCardListener(new ItemActionListener() {
            @Override
            public void onItemEvent(byte kind, Object value, int position) {
                VideoRecommendActivity.this.cardClicked = true;
                if (value != null && value instanceof FeedBO) {
                    clickedVideoId = ((FeedBO)value).getVideoId();
                }
            }

            @Override
            public void onItemUpdated(int position, VideoListItem item) {

            }
        });
        downloadWrapper.addAdapter("35", recommendAdapter);

        // Two vertical columns with gap handling turned off; removing the item animator keeps the
        // full-range notify calls from animating each item.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(recommendAdapter);

        // Posted so it runs once the layout is attached; it shows the spinner and starts the first
        // refresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefreshRequested();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] firstItemPositions = new int[2];
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(firstItemPositions);
                    // Back at the top: recompute the span layout of the staggered grid
                    if (firstItemPositions[0] == 0 || firstItemPositions[0] == 1) {
                        staggeredLayoutManager.invalidateSpanAssignments();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging starts only when no load is pending, more data remains and
                // LoaderMoreHelper judges the list near its end; the footer goes to status 0
                // before the next 20 are requested.
                if (!isLoading && !hasNoMoreData && LoaderMoreHelper.isTimeToLoadMore(recyclerView)) {
                    recommendAdapter.setBottomStatus(0);
                    recommendAdapter.notifyItemRangeChanged(0, recommendAdapter.getItemCount());
                    loadRecommendVideos(false, HomePageDataMgr.getInstance().getCountOf("35"), 20);
                }
            }
        }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the title's share image is routed here.
        if (v.getId() == R.id.title_right_img) {
            showShareDialog();
        }
    }

    /**
     * The layout must be set before initTile and initView look up views, and registering on the
     * event dispatcher lets onEventMainThread receive FeedBO updates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tag_2);
        EventDispatcher.getDefault().register(this);

        parseIntent();
        initTile();
        initView();
    }

    /**
     * Unregisters from the bus, reports any seen ids not yet sent and removes the adapter from
     * downloadWrapper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
        reportShownVideos();
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("35", recommendAdapter);
        }
    }

    /**
     * Ignored once finishing or for a null event; it scans the shared "35" list for the first item
     * whose FeedBO has the same feed id.
     */
    public void onEventMainThread(FeedBO bo) {
        if (isFinishing() || bo == null) {
            return;
        }
        ArrayList<VideoListItem> data;
        data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "35");
        if (data == null || data.isEmpty()) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            VideoListItem videoListItem = data.get(i);
            if (videoListItem != null && videoListItem.extra != null && videoListItem.extra instanceof FeedBO) {
                FeedBO feedBO = (FeedBO) videoListItem.extra;
                if (TextUtils.equals(feedBO.getFeedId(), bo.getFeedId())) {
                    // The like state and count are copied only when the state differs: unliked
                    // with 10 plus a liked event of 11 gives liked with 11, while liked plus liked
                    // leaves the count unchanged.
                    if (bo.isLiked()) {
                        if (!feedBO.isLiked()) {
                            feedBO.setLiked(true);
                            feedBO.setLikeCount(bo.getLikeCount());
                        }
                    } else {
                        if (feedBO.isLiked()) {
                            feedBO.setLiked(false);
                            feedBO.setLikeCount(bo.getLikeCount());
                        }
                    }
                    // All items are redrawn and the scan stops at the first match.
                    if (null != recommendAdapter) {
                        recommendAdapter.notifyItemRangeChanged(0, recommendAdapter.getItemCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Starts the stay period that reportStayTime measures.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Ends the stay period and reports it, then clears cardClicked for the next one.
     */
    @Override
    public void onStop() {
        super.onStop();
        reportStayTime(this.cardClicked);
        this.cardClicked = false;
    }
}
