/*
 * Shows the videos of one topic in a two-column grid with pull-to-refresh and paging at the
 * bottom. Requests go through downloadWrapper, which answers by sending message 202 to handler;
 * the adapter reads its items from HomePageDataMgr under the key "58". handleResult then sets the
 * adapter's footer status, stops the spinner and toggles the no-result text. The loading flag
 * allows one request at a time and only handleResult clears it, while noMoreData stops paging once
 * a reply says there is nothing more. A static count of live instances decides when onDestroy may
 * wipe the shared list, and the time from resume to stop goes to SearchLogger.
 */
package com.app.user.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NearbyItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.MySwipeRefreshLayout;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import app.search.log.SearchLogger;
import app.home.request.NetworkToastHelper;

public class GameTopicAct extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public GameTopicAdapter adapter;
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
    public SwipeRefreshLayout refreshLayout;
    public VideoTopicInfo topicInfo;
    public boolean loading = false;
    public byte startPage;
    public TextView noResultView;
    public boolean noMoreData = false;

    /**
     * Shared by all instances: raised in onCreate and lowered in onDestroy, so it counts topic
     * screens created and not yet destroyed.
     */
    public static int activeCount = 0;

    /**
     * Start of the current visible period, set again in every onResume; onStop reports the time
     * elapsed since then.
     */
    public long lastResumeTime = System.currentTimeMillis();

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the screen is finished or destroyed; dropping it then keeps
            // handleResult away from that screen's adapter and views. Messages other than 202 are
            // ignored.
            if (!isFinishing() && !isDestroyed()) {// 页面存在
                if (msg != null && msg.what == 202) {
                    handleResult(msg);
                }
            }
        }
    };

    public static void start(Context context, VideoTopicInfo topicInfo, byte startPage) {
        Intent intent = new Intent();
        intent.setClass(context, GameTopicAct.class);
        // A null topic leaves out both extras, start page included, so readIntent falls back to an
        // empty topic and start page 0.
        if (null != topicInfo) {
            intent.putExtra("tag_info", topicInfo);
            intent.putExtra("lm_view_start_page", startPage);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void loadTopicVideos(boolean isRefresh, int videoCount) {
        // A call made while a request is pending is dropped, not queued; the flag goes back to
        // false only in handleResult.
        if (loading) {
            return;
        }
        loading = true;
        // Both branches pass the same topic id, count and 30; only the refresh flag differs, true
        // for a reload from the top.
        if (isRefresh) {
            downloadWrapper.queryGameTopicVideo(handler, true, topicInfo.topicId, videoCount, 30);
        } else {
            downloadWrapper.queryGameTopicVideo(handler, false, topicInfo.topicId, videoCount, 30);
        }
    }

    public final void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            topicInfo = intent.getParcelableExtra("tag_info");
            startPage = intent.getByteExtra("lm_view_start_page", (byte) 0);
        }
        // From here on topicInfo is never null, which initTile, loadTopicVideos and the item
        // listener rely on when they read title and topicId without checks.
        if(topicInfo == null) {
            topicInfo = new VideoTopicInfo();
        }
    }

    public final void handleResult(Message msg) {
        if (null != msg && null != msg.obj) {
            VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
            // A reply from the top with no data object shows network error "0", and a failed reply
            // from the top shows "1", so one reply can raise both.
            if (resultInfo.object == null && resultInfo.fromHead) {
                NetworkToastHelper.showNetworkError("GameTopicAct", "0");
            }
            // Result 1 counts as success: the footer goes to status 1 and noMoreData follows the
            // reply's flag. Any other result sets footer status 2 and leaves noMoreData as it was,
            // so paging can be tried again.
            if (resultInfo.result == 1) {
                noMoreData = !resultInfo.mHasMoreData;
                adapter.setBottomStatus(1);
            } else {
                adapter.setBottomStatus(2);
                if (resultInfo.fromHead) {
                    NetworkToastHelper.showNetworkError("GameTopicAct", "1");
                }
            }
            // Cleared after success and failure alike, so another load can start; the spinner is
            // stopped even when the reply came from paging.
            loading = false;
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            // Example: a refresh that returns nothing leaves a count of 0 and shows the no-result
            // text; a single item hides it.
            if (adapter.getItemCount() == 0) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
        }
    }

    public final void reload() {
        refreshTopicVideos();
    }

    public void refreshTopicVideos() {
        if (loading) {
            return;
        }
        // Clearing noMoreData lets paging resume after a refresh; because of the early return
        // above, this happens only when no request is pending.
        noMoreData = false;
        HomePageDataMgr.getInstance().setPosition("58", 1);
        // The manager's current count for the key is passed as the video count, for refresh and
        // paging alike.
        loadTopicVideos(true, HomePageDataMgr.getInstance().getCountOf("58"));
    }

    public final void initTile() {

        View backLayout = findViewById(R.id.left_area);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvBack = (TextView) findViewById(R.id.title_left);
        tvBack.setVisibility(View.GONE);

        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setVisibility(View.VISIBLE);
        // Reads the title from topicInfo, so readIntent must have run first.
        tvTitle.setText(topicInfo.title);

        View tvRight = findViewById(R.id.title_right);
        tvRight.setVisibility(View.GONE);

        tvTitle.setTextColor(Color.WHITE);
    }

    public final void initView() {
        initTile();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            refreshLayout.setEnabled(true);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new GameTopicAdapter(this);
        adapter.setVideoAdapterListener(videoListener);
        // Registers the adapter under the same key it reads its data from; onDestroy removes it
        // with that key.
        downloadWrapper.addAdapter("58", adapter);
        // The grid manager must be set before setAdapter, because the adapter installs its span
        // lookup in onAttachedToRecyclerView only if the manager is already a GridLayoutManager.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new NearbyItemOffsetDecoration());
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Posting defers the first load until the layout has processed its queue, so the spinner
        // can show. By then initView has also assigned noResultView, which handleResult needs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                reload();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast holds because GridLayoutManager extends LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // Load the next page once the last item is visible.
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1 && !noMoreData) {
                        // The footer is set to status 0 and redrawn before the next page is asked
                        // for.
                        adapter.setBottomStatus(0);
                        adapter.notifyDataSetChanged();
                        loadTopicVideos(false, HomePageDataMgr.getInstance().getCountOf("58"));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        noResultView = (TextView) findViewById(R.id.video_game_no_result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCount++;
        setContentView(R.layout.act_game_topic);
        // readIntent must run before initView, because the title bar reads topicInfo.
        readIntent();
        initView();
        if(topicInfo != null && !TextUtils.isEmpty(topicInfo.title)) {
            SearchLogger.reportSearchSource(1, topicInfo.title, "", "");
        }
    }

    @Override
    public void onDestroy() {
        activeCount--;
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("58", adapter);
            // The shared list is cleared only when no adapter is registered under the key any more
            // and this was the last live instance, so another open topic screen keeps its items.
            if (VideoListDownloadWrapper.getAdapters("58") == null) {
                String log = "GameTopicAct :: onDestroy() params:  hashcode = " + this.hashCode() + " sSelfCount = "
                        + activeCount;
                if (null != adapter && activeCount == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        long time = System.currentTimeMillis() - lastResumeTime;
        // Skips a zero or negative span, which a changed system clock could produce.
        if (time > 0) {
            SearchLogger.reportSearchTime(10, time);
        }
    }

    public AbsRecyclerViewAdapter.VideoItemListener videoListener = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo video, Bitmap bmp, int position) {
            // Playback starts only for a video with a source. The search-source report below is
            // sent whether or not playback starts, provided title, video id and user id are all
            // present.
            if(!TextUtils.isEmpty(video.getVideoSource())) {
                LiveVideoPlayerFragment.startVideoWithTopicAndSource(GameTopicAct.this,
                        video, downloadWrapper,
                        bmp, 58,
                        topicInfo.topicId,
                        startPage, (byte) 22);
            }
            if (!TextUtils.isEmpty(topicInfo.title) && !TextUtils.isEmpty(video.getVid()) && !TextUtils.isEmpty(video.getUserId())) {
                SearchLogger.reportSearchSource(2, topicInfo.title, video.getVid(), video.getUserId());
            }
        }
    };

}
