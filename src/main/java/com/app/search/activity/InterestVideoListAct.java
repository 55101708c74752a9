package com.app.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.adapter.GenderVideoListAdapter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.util.LoaderMoreHelper;

/**
 * The "more" of the search page's interest module (SearchHeadCard, SearchInterest type 2): a
 * two-column grid of the interest lives kept under list key "52", which querySearchInterestVideo
 * fills with interest type 2 (message 501) and the player pages on with stem 52, 9 a page.
 */
public class InterestVideoListAct extends BaseActivity {
    public static final String LIST_KEY = "52";

    public RecyclerView recyclerView;
    public GenderVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public VideoListDownloadWrapper downloadWrapper;
    public boolean hasMore = true;
    public boolean loading = false;

    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 501 || isFinishing() || isDestroyed()) {
                return;
            }
            refreshLayout.setRefreshing(false);
            loading = false;
            VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
            if (resultInfo != null && resultInfo.result == 1) {
                hasMore = resultInfo.mHasMoreData;
                adapter.setBottomStatus(1);
            } else {
                adapter.setBottomStatus(2);
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    public static void launch(Context context, int pageFrom, byte startPage) {
        Intent intent = BaseActivity.getBaseIntent(context, InterestVideoListAct.class, (byte) pageFrom);
        intent.putExtra("lm_view_start_page", startPage);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_videolist);
        parseIntent();
        downloadWrapper = new VideoListDownloadWrapperImpl();
        findViewById(R.id.interest_back).setOnClickListener(v -> finish());
        emptyView = (TextView) findViewById(R.id.video_empty);
        recyclerView = (RecyclerView) findViewById(R.id.interest_recyclerview);
        adapter = new GenderVideoListAdapter(this, Integer.parseInt(LIST_KEY));
        adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo info, Bitmap bitmap, int position) {
                LiveVideoPlayerFragment.launchPlayer(InterestVideoListAct.this, info, downloadWrapper, bitmap, 52, -1);
            }
        });
        downloadWrapper.addAdapter(LIST_KEY, adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!loading && hasMore && LoaderMoreHelper.isTimeToLoadMore(recyclerView)) {
                    adapter.setBottomStatus(0);
                    adapter.notifyDataSetChanged();
                    loadVideoList(false);
                }
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.interest_refresh);
        refreshLayout.setOnRefreshListener(() -> loadVideoList(true));
        refreshLayout.setRefreshing(true);
        loadVideoList(true);
    }

    public void loadVideoList(boolean isResetData) {
        if (loading) {
            return;
        }
        loading = true;
        if (isResetData) {
            HomePageDataMgr.getInstance().setPosition(LIST_KEY, 1);
        }
        int page = HomePageDataMgr.getInstance().getCountOf(LIST_KEY);
        downloadWrapper.querySearchInterestVideo(LIST_KEY, isResetData, messageHandler, 501, page, 9, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter(LIST_KEY, adapter);
        }
    }
}
