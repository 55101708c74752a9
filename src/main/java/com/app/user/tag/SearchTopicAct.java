/*
 * Shows the videos for one topic in a two-column grid and requests them page by page through the
 * download wrapper. readIntent supplies the topic, initView registers the result adapter under
 * data key "7", and requestSearch asks the wrapper for a page. The answer comes back as message
 * 202 on searchHandler, which clears the loading flag, records whether more pages exist and
 * updates the adapter's footer. Scrolling to the last row triggers the next request, and item taps
 * start playback and send analytics. A floating button opens a live broadcast tagged with the
 * topic, and a static counter decides when shared list data is cleared on destroy.
 */
package com.app.user.tag;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.search.log.SearchLogger;
import app.home.request.NetworkToastHelper;
import app.user.session.LiveApi.TopicVideoResult;
import app.topic.util.TopicUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicAct extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * Set while a request is in flight; requestSearch returns early while it is true, and
     * searchHandler clears it when message 202 arrives.
     */
    private boolean loading = false;
    private VideoTopicInfo topicInfo;

    private VideoListDownloadWrapper downloadWrapper;

    private TopicSearchResultAdapter adapter;
    private RecyclerView recyclerView;


    /**
     * Recomputed by each requestSearch as skip == 1; a failed request shows the network toast only
     * while it is true.
     */
    private boolean liveMode = true;
    private View noResultView;
    private View progressView;
    private ImageView btnToLive = null;
    private PopupWindow popupWindow = null;
    private boolean bubbleVisible = true;
    private View bubbleRootView;
    private TextView bubbleTextView;

    /**
     * Becomes true once the list has come to rest after a scroll and then stays true; reported as
     * roll 1 (else 2) in the click event.
     */
    private boolean roll = false;
    /**
     * True only when the last result had count == 1; gates loading the next page on scroll.
     */
    private boolean moreAvailable = false;
    private int skipType;
    /**
     * Counts live instances of this activity in the process: incremented in onCreate, decremented
     * in onDestroy, and the shared list is cleared only when it reaches zero.
     */
    public static int instanceCount = 0;

    /**
     * Start of the current visible stretch; reset in onResume and used by onStop to compute time
     * on screen.
     */
    private long resumeTime = System.currentTimeMillis();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        setContentView(R.layout.act_search_topic);

        // Order matters: the wrapper must exist before initView registers the adapter and before
        // initData requests, and readIntent must run before initTile and initView because both
        // read topicInfo.title.
        downloadWrapper = new VideoListDownloadWrapperImpl();
        readIntent();
        initTile();
        initView();
        initData();

        // Reports the entry with source 1 only when the topic has a non-empty title.
        VideoTopicInfo activeTopic = topicInfo;
        if (activeTopic != null) {
            if (!TextUtils.isEmpty(activeTopic.title)) {
                SearchLogger.reportSearchSource(1, topicInfo.title, "", "");
            }
        }

    }

    @Override
    public void onDestroy() {

        instanceCount--;
        if (downloadWrapper != null) {
            // "7" is the data key of this result list
            downloadWrapper.removeAdapter("7", adapter);
            // The adapter is cleared only when no adapter remains under "7" and instanceCount has
            // dropped to 0, so another open instance keeps its list.
            if (VideoListDownloadWrapper.getAdapters("7") == null) {
                String info = "SearchTopicAct :: onDestroy() params: "
                        + " hashcode = " + hashCode() + " sSelfCount = "
                        + instanceCount;
                if (adapter != null && instanceCount == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Sets up the title bar: tapping the title dismisses any popup, the left area finishes the
     * activity, and the topic title is shown in white in place of the left label.
     */
    private void initTile() {
        View title = findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        View leftView = findViewById(R.id.left_area);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView leftText = (TextView) findViewById(R.id.title_left);
        leftText.setVisibility(View.GONE);
        TextView rightText = (TextView) findViewById(R.id.title_text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(topicInfo.title);
        rightText.setTextColor(Color.WHITE);
        findViewById(R.id.title_right).setVisibility(View.GONE);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.search_video_info);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    roll = true;
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // GridLayoutManager extends LinearLayoutManager, so this cast succeeds for the
                // grid set above.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // load the next page when the last item is reached
                if (moreAvailable && lastVisibleItem == totalItemCount - 1) {
                    adapter.setBottomStatus(0);
                    adapter.notifyDataSetChanged();
                    // Runs on every scroll state change, not only when idle. Example: with 30
                    // rows, last visible index 29 equals 30 - 1 and triggers a request; repeated
                    // state changes while loading are absorbed by the loading flag in
                    // requestSearch.
                    requestSearch();
                }
            }
        });

        adapter = new TopicSearchResultAdapter(this, topicInfo.title);
        adapter.setVideoAdapterListener(videoClickListener);
        // Registered under "7" so onDestroy can find and remove it again.
        downloadWrapper.addAdapter("7", adapter);
        recyclerView.setAdapter(adapter);

        noResultView = findViewById(R.id.search_no_result);
        progressView = findViewById(R.id.progress_wait);

        btnToLive = (ImageView) findViewById(R.id.btn_to_live);
        // A touch listener rather than a click listener lets the button draw press feedback
        // through its alpha; see onTouch.
        btnToLive.setOnTouchListener(this);
        bubbleRootView = findViewById(R.id.bubble_tag_root);
        bubbleTextView = (TextView) findViewById(R.id.bubble_tag);
    }

    /**
     * Handles taps on result items: playback and the click event need a non-empty video source,
     * while the search-source report needs the keyword, vid and user id to be non-empty.
     */
    private AbsRecyclerViewAdapter.VideoItemListener videoClickListener = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo videoInfo, Bitmap capture, int position) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            String videoSource = videoInfo.getVideoSource();
            if (!TextUtils.isEmpty(videoSource)) {
                LiveVideoPlayerFragment.startVideoWithTopic(SearchTopicAct.this,
                        videoInfo, downloadWrapper, capture,
                        7, topicInfo.topicId);
                EventBuilder evt = new ClientEvent("kewl_tag_click");
                evt.addInt("resource", skipType);
                // type1 is 1 when isStatusZero() is true, else 2; place is 1-based, so the first
                // item reports 1.
                evt.addInt("type1", videoInfo.isStatusZero() ? 1 : 2);
                evt.addInt("place", position + 1);
                evt.addInt("roll", roll ? 1 : 2);
                evt.addString("keyword", topicInfo.title);
                evt.addInt("link", 2);
                evt.send();
            }
            String keyword = topicInfo.title;
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(videoInfo.getVid())
                    && !TextUtils.isEmpty(videoInfo.getUserId())) {
                SearchLogger.reportSearchSource(2, keyword, videoInfo.getVid(), videoInfo.getUserId());
            }
        }
    };


    /**
     * Requests one page of up to 30 topic videos; skip is the count HomePageDataMgr holds under
     * "7". Example: a count of 1 sets liveMode true, any other count sets it false.
     */
    private void requestSearch() {
        if (loading) {
            return;
        }
        loading = true;
        int skip = HomePageDataMgr.getInstance().getCountOf("7");
        liveMode = skip == 1;
        downloadWrapper.searchTopicVideo(searchHandler, liveMode, topicInfo.topicId,
                skip, 30);
    }


    /**
     * Created on the activity's thread during construction, so handleMessage runs there and may
     * touch views directly.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 202: topic search finished
            if (msg.what == 202) {
                loading = false;
                progressView.setVisibility(View.GONE);
                // arg1 == 1 marks success; a null payload is treated as an empty result with count
                // 0, which leaves moreAvailable false.
                if (msg.arg1 == 1) {
                    TopicVideoResult topicResult = null;
                    if (msg.obj == null) {
                        topicResult = new TopicVideoResult();
                        topicResult.count = 0;
                    } else {
                        topicResult = (TopicVideoResult) msg.obj;
                        if (topicResult.topic != null
                                && !TextUtils.isEmpty(topicResult.topic.cover)) {
                            String cover = topicResult.topic.cover;
                        }
                    }
                    moreAvailable = topicResult.count == 1;
                    showSearchResult(topicResult);
                } else {
                    // On failure the footer is set to status 2; the error toast appears only when
                    // liveMode is true.
                    adapter.setBottomStatus(2);
                    adapter.notifyDataSetChanged();
                    if (liveMode) {
                        NetworkToastHelper.showNetworkError("SearchTopicAct");
                    }
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Measured from the last onResume; only positive durations are reported, under id 8.
        long stayTime = System.currentTimeMillis() - resumeTime;
        if (stayTime > 0L) {
            SearchLogger.reportSearchTime(8, stayTime);
        }
    }

    /**
     * Updates the footer only when the result names the same topic id as this screen, compared as
     * strings; setBubbleVisible(true) is requested whenever the adapter has no items.
     */
    private void showSearchResult(TopicVideoResult result) {
        if (result != null
                && result.topic != null
                && TextUtils.equals("" + topicInfo.topicId,
                String.valueOf(result.topic.topicId))) {
            final List<VideoDataInfo> videos = result.videoInfos;
            adapter.setBottomStatus(1);
            adapter.notifyDataSetChanged();
        }
        setBubbleVisible(adapter.getItemCount() == 0);
    }


    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left) {
            finish();
        }
    }

    /**
     * Reads the topic from the "taginfo" extra and the entry source from "skip" (default 0),
     * falling back to an empty VideoTopicInfo so topicInfo is non-null for every later step.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            topicInfo = intent.getParcelableExtra("taginfo");
            skipType = intent.getIntExtra("skip", 0);
        }
        if (topicInfo == null) {
            topicInfo = new VideoTopicInfo();
        }
    }

    private void initData() {
        // topicInfo is non-null after readIntent, so this always issues the first page request.
        if (topicInfo != null) {
            requestSearch();
        }
    }

    /**
     * Stores the flag and, unless isFinish2() returns true, shows the bubble with the go_live text
     * for the topic; a false value only records the flag and leaves the bubble's visibility as is.
     */
    private void setBubbleVisible(boolean visible) {
        bubbleVisible = visible;
        if (isFinish2()) {
            return;
        }
        if (btnToLive != null && bubbleVisible) {
            bubbleRootView.setVisibility(View.VISIBLE);
            bubbleTextView.setText(getString(R.string.go_live, topicInfo.title));
        }
    }

    /**
     * Passes the topic as a two-element list, id first and then the title after
     * TopicUtils.stripHashPrefix, with start mode 2.
     */
    private void openUpLive() {
        ArrayList<String> topics = new ArrayList<>();
        topics.add("" + topicInfo.topicId);
        topics.add(TopicUtils.stripHashPrefix(topicInfo.title));
        UpLiveActivity.startLive(this, topics, 2);
    }


    /**
     * Alpha goes to 0.8 on down and back to 1 on up or cancel; the broadcast opens on up only
     * while the button is visible. Returning true consumes every event, so no click listener on
     * these views would fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewId = v.getId();
        if (viewId == R.id.btn_to_live) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (btnToLive.getVisibility() == View.VISIBLE) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        btnToLive.setAlpha(0.8f);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (btnToLive.getVisibility() == View.VISIBLE) {
                        btnToLive.setAlpha(1f);
                        openUpLive();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    btnToLive.setAlpha(1f);
                    break;
            }
        }
        return true;
    }


}
