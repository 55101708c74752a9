/*
 * Shows a two-column staggered grid of short videos for the id passed in the launching intent,
 * loading them 20 at a time through a download wrapper, with the handler sending what-17 messages
 * to handleResult. The first load, started from a posted runnable after layout, and every
 * pull-to-refresh go through loadFirstPage; scrolling near the end requests the next page. The
 * loading flag is set before each query and cleared in handleResult, so only one request runs at a
 * time. Results update the adapter footer, the empty tip and the title and share button.
 * Impressions, swipe data and like events are mirrored into reporting and the cached "37" list,
 * which onDestroy clears.
 */
package com.app.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.uicommon.R;
import com.app.user.adapter.VideoShortActivityAdapter;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;

import app.config.ServerUrls;
import app.dynamic.feed.detail.FeedActionSender;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import app.home.request.NetworkToastHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoFunctionActivity extends PostALGBaseActivity implements View.OnClickListener {

    /**
     * Read from the intent's "id" extra in onCreate before initView, so the adapter, every query
     * and the onItemUpdated match all see the real id rather than this empty default.
     */
    private String videoId = "";
    /**
     * Filled from the share info "title" on a successful result and handed to the recorder; stays
     * empty until a result carries that extra.
     */
    private String videoTitle = "";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyTipView;
    private ImageView recordImageView;
    private View titleBgView;

    /**
     * Created with the activity so it exists before initView gives it to the adapter and registers
     * the adapter under key "37".
     */
    private VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
    private StaggeredGridLayoutManager layoutManager;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView titleText;
    private VideoShortActivityAdapter adapter;
    private ShareDialogFragment shareDialog;

    /**
     * Last state seen by the scroll listener, passed to the data util so its reports know whether
     * the list was moving.
     */
    private int scrollState;
    private boolean loading = false;
    /**
     * Set from the result's more-data flag; while true, onScrolled never asks for another page,
     * and loadFirstPage resets it.
     */
    private boolean noMoreData = false;

    /**
     * Distance at which computeAlpha reaches full opacity for the title background.
     */
    private int DISTANCE_THRESHOLD = 200;//要进行对换的距离


    /**
     * Created on the thread that builds the activity; anything other than what 17 is ignored, and
     * onDestroy drops pending messages so no result reaches torn-down views.
     */
    private Handler handler5 = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    handleResult(msg);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Skipped until initView has built the list and adapter, because both reports read the
     * adapter's current data and the visible rows.
     */
    @Override
    public void onDataUtilReady(PostALGDataUtil dataUtil) {
        if (null != recyclerView && null != adapter) {
            dataUtil.addImpInfo2Post(scrollState, recyclerView, adapter.getData(), "VideoFunctionActivity");
            dataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "37",
                    scrollState, recyclerView, adapter.getData(),
                    13, (byte) 2, "VideoFunctionActivity", true, (short) -1);
        }
    }

    @Override
    public void initData2() {
        postParams = "VideoFunctionActivity";
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Maps a scroll distance to an alpha in 0..1 by its absolute value: with a threshold of 200,
     * -50 gives 0.25, 0 gives 0, 200 gives 1.0 through the division and 250 is clamped to 1.
     */
    private float computeAlpha(int dis) {
        int cur_abs_dis = Math.abs(dis);
        if (cur_abs_dis == 0) return 0.0f;
        if (cur_abs_dis > DISTANCE_THRESHOLD) return 1.0f;
        return (cur_abs_dis * 1.0f) / DISTANCE_THRESHOLD;
    }

    /**
     * Returns early while the dialog is already added, so repeated taps cannot show it twice;
     * otherwise it reuses one instance configured with type 214 and mode 0.
     */
    public void showShareDialog(VideoDataInfo videoInfo) {
        if (shareDialog != null && shareDialog.isAdded()) {
            return;
        }
        if (videoInfo == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = ShareDialogFragment.newInstance(214);
        }
        else {
            getSupportFragmentManager().beginTransaction().remove(shareDialog);
        }

        shareDialog.withType(214);
        shareDialog.withMode(0);
        shareDialog.withVideoInfo(videoInfo);
        shareDialog.show(getSupportFragmentManager(), "ShareDialog");
    }

    /**
     * Drops the call while a request is in flight; the flag is raised before the query so scroll
     * callbacks fired during the wait cannot start a duplicate page load.
     */
    public void requestVideoList(boolean fromHead, int start, int count) {
        if (loading) {
            return;
        }
        loading = true;
        downloadWrapper.querShortVideoActivity(handler5, fromHead, start, count, videoId);
    }

    /**
     * Network error toasts appear only for head requests, so a failed load-more changes just the
     * footer. Every path that gets past the null-message check lowers the loading flag.
     */
    private void handleResult(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        //没有list,网络有问题
        if (result.object == null) {
            if (result.fromHead) {
                NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoFunctionActivity", "0");
            }
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        if (result.result == 1) {
            if (!bindVideoList(result.fromHead, result)) {
                adapter.setBottomStatus(2);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                if (result.fromHead) {
                    NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoFunctionActivity", "1");
                }
            }
            if (result.extraObj != null && result.extraObj instanceof JSONObject) {
                bindShareInfo((JSONObject) result.extraObj);
            }
            loading = false;
            // The list stays invisible until onItemUpdated sees the matching type-8 item, which
            // stops the spinner itself; stopping it here earlier would leave an empty, idle
            // screen.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The data post is scheduled only after a successful result, so reports use the newly
            // bound list.
            scheduleDataPost(true);
        }else {
            adapter.setBottomStatus(2);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            if (result.fromHead) {
                NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoFunctionActivity", "2");
            }
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
        }
        // Decided from the adapter's item count after whichever branch ran, so it covers both
        // first pages and later pages.
        if (adapter.getItemCount() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
        }
        else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Records whether more pages exist and sets the footer to status 1; a ClassCastException
     * returns false, and the caller then sets footer status 2 and, for a head request, toasts.
     */
    private boolean bindVideoList(boolean clearData, VideoListDownloadWrapper.MsgResultInfo result) {
        try {
            noMoreData = !result.mHasMoreData;
            adapter.setBottomStatus(1);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            return true;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }

    }

    private void onRefreshRequested() {
        loadFirstPage();
    }

    /**
     * Reports each exposure key with count 0 once, joining them with commas into one action, and
     * bumps each to 1 so the next call skips it until clearExposure. Example: {a:0, b:1, c:0}
     * sends "a,c" and leaves a and c at 1.
     */
    private void reportImpressions() {
        if (null != adapter) {
            LinkedHashMap<String, Integer> exposureMap = adapter.getSyncExposureMap();
            Iterator<Map.Entry<String, Integer>> exposureIter = exposureMap.entrySet().iterator();
            Map.Entry<String, Integer> entry;
            StringBuilder sb = new StringBuilder();
            while (exposureIter.hasNext()) {
                entry = exposureIter.next();
                String key = entry.getKey();
                Integer value = entry.getValue();
                if (value == 0) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(key);
                    exposureMap.put(key, value + 1);
                }
            }

            // An empty builder means nothing new was seen, so no action is sent.
            if (!TextUtils.isEmpty(sb.toString())) {
                FeedActionSender.sendAction("", "", "", sb.toString(), "");
            }
        }
    }

    /**
     * Clears exposure counts after they were reported, so items of the reloaded list start at zero
     * again.
     */
    private void resetAdapter() {
        if (null != adapter) {
            adapter.clearExposure();
        }
    }


    /**
     * Sets the title and builds the share target from the JSON: the site logo as image, the "uid",
     * a formatted title and the "url". The share button is hidden when the share url comes out
     * empty. The click listener is replaced on each bind, so it always shares the latest info.
     */
    private void bindShareInfo(JSONObject jsonInfo) {
        titleText.setText(jsonInfo.optString("title"));
        videoTitle = jsonInfo.optString("title");
        final VideoDataInfo videoInfo = new VideoDataInfo("");
        videoInfo.proxy.access_videocapture(ServerUrls.h5BaseUrl() + "/images/logo.jpg", 2);
        videoInfo.proxy.access_userid(jsonInfo.optString("uid"),
                2);
        videoInfo.proxy.access_title(getResources().getString(R.string.short_video_tag_first,
                jsonInfo.optString("title")),
                2);
        videoInfo.proxy.access_shareurl(jsonInfo.optString("url"), 2);
        videoInfo.reload();
        videoInfo.setMirror(true);
        if (TextUtils.isEmpty(videoInfo.getShareUrl())) {
            rightImageView.setVisibility(View.GONE);
        }
        else {
            rightImageView.setVisibility(View.VISIBLE);
        }
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(videoInfo);
            }
        });

    }

    /**
     * Ignored while a request is in flight. Otherwise it resets the "37" page position, requests
     * 20 items from the head starting at its current count, and then reports and clears exposure;
     * the results arrive later through the handler.
     */
    public void loadFirstPage() {
        if (loading) {
            return;
        }
        noMoreData = false;

        //先清空页数
        HomePageDataMgr.getInstance().setPosition("37", 1);
        requestVideoList(
                true,
                HomePageDataMgr.getInstance().getCountOf("37"),
                20);
        reportImpressions();
        resetAdapter();
    }


    /**
     * Wires the list, adapter, scroll behaviour and title bar. The list starts invisible, and the
     * first refresh is posted to the refresh layout so the spinner is shown once the view is laid
     * out.
     */
    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyTipView = (TextView) findViewById(R.id.video_tag_on_result);

        recordImageView = (ImageView) findViewById(R.id.video_tag_record);
        recordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoRecorderActivity.startRecorder(VideoFunctionActivity.this, 1, 0, videoTitle);
            }
        });
        recordImageView.setVisibility(View.VISIBLE);

        adapter = new VideoShortActivityAdapter(this, downloadWrapper, "37", videoId);
        adapter.setCardListener(new ItemActionListener() {
            @Override
            public void onItemEvent(byte state, Object item, int pos) {

            }

            @Override
            public void onItemUpdated(int type, VideoListItem item) {
                // Only a type-8 update whose JSON extra "id" equals this screen's id reveals the
                // list and title and stops the spinner.
                if (type == 8 && item != null && item.extra != null && item.extra instanceof JSONObject) {
                    if(videoId.equals(((JSONObject) item.extra).optString("id"))) {
                        recyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        titleText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo videoInfo, Bitmap backgroundBitmap, int position) {
                if (null != videoInfo) {
                    // Uses getVideoPosition to map the adapter position into the "37" list's
                    // numbering for the swipe report.
                    getDataUtil().addAndPostSwipeData("VideoFunctionActivity",
                            13,
                            videoInfo.getVid(),
                            videoInfo.getUserId(),
                            PostALGDataUtil.getVideoPosition("37", position),
                            (byte) 2,
                            (short) 0,
                            "",
                            (byte) 2,
                            (byte) 2);
                }
            }
        });

        downloadWrapper.addAdapter("37", adapter);

        // Two vertical spans with gap strategy 0 (no automatic gap handling), so span gaps are
        // fixed by hand near the top in the scroll listener.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        // With no animator, the full-range notifyItemRangeChanged calls redraw without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefreshRequested();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The array has one slot per span; when the first span's top visible item is 0
                    // or 1, the list is back at the top and span assignments are recomputed to
                    // close gaps.
                    int[] positions = new int[2];
                    ((StaggeredGridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPositions(positions);
                    if (positions[0] == 0 || positions[0] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                    // Idle schedules a post with true; any moving state schedules one with false.
                    scheduleDataPost(true);
                }
                else {
                    scheduleDataPost(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Load-more runs only when no request is in flight, more data exists and the
                // helper says the end is near; footer status 0 is set before the request.
                if (!loading && !noMoreData && LoaderMoreHelper.isTimeToLoadMore(recyclerView)) {
                    adapter.setBottomStatus(0);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    requestVideoList(false, HomePageDataMgr.getInstance().getCountOf("37"),
                            20);
                }
                // The record button shows while scrolling up or with no vertical movement and
                // hides while scrolling down.
                recordImageView.setVisibility(dy <= 0 ? View.VISIBLE : View.GONE);

                // The header height is the distance passed to computeAlpha, so the title
                // background fades in as that height grows toward the threshold.
                int position = adapter.getHeaderHeight();
                titleBgView.setVisibility(View.VISIBLE);
                titleBgView.setAlpha(computeAlpha(position));


            }
        });

        leftImageView = (ImageView) findViewById(R.id.img_left);
        rightImageView = (ImageView) findViewById(R.id.title_right_img);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.INVISIBLE);
        titleBgView = findViewById(R.id.personal_title_bg_view);

        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The intent must carry extras with "id"; it is read before initView because the adapter is
     * built with videoId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_activity);
        EventBus.getDefault().register(this);
        this.parseIntent();
        videoId = getIntent().getExtras().getString("id");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Exposures not yet reported are sent before the "37" data is cleared and the adapter is
        // detached from the wrapper.
        reportImpressions();
        HomePageDataMgr.getInstance().clearAll("37");
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("37", adapter);
        }
        handler5.removeCallbacksAndMessages(null);
    }

    /**
     * Called by EventBus on the main thread. It finds the cached item whose FeedBO has the event's
     * feed id and copies the like state and count only when the state differs. It then refreshes
     * the adapter and stops at that first match.
     */
    public void onEventMainThread(FeedBO event) {
        if (isFinishing() || event == null) {
            return;
        }

        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "37");
        if (null == list || list.isEmpty()) {
            return;
        }

        VideoListItem tempItem = null;
        for (int i = 0; i < list.size(); i++) {
            tempItem = list.get(i);
            if (tempItem != null && tempItem.extra != null && tempItem.extra instanceof FeedBO) {
                FeedBO feedBO = (FeedBO) tempItem.extra;
                if (TextUtils.equals(feedBO.getFeedId(), event.getFeedId())) {
                    if (event.isLiked()) {
                        if (!feedBO.isLiked()) {
                            feedBO.setLiked(true);
                            feedBO.setLikeCount(event.getLikeCount());
                        }
                    }
                    else {
                        if (feedBO.isLiked()) {
                            feedBO.setLiked(false);
                            feedBO.setLikeCount(event.getLikeCount());
                        }
                    }

                    if (null != adapter) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        break;
                    }
                }
            }
        }
    }
}
