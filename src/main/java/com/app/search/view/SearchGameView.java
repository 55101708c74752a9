/*
 * Renders the games search module: a titled horizontal row of game streams with a "more" button.
 * bindData takes a SearchResult from a VideoListItem, keeps it as moduleData, titles the row from
 * its type and gives it to the adapter. onClick then uses moduleData.type to open either the
 * general game video list or a game topic page, and logs the click. getLiveInScreen and
 * setOnVideoClickListener both go through the adapter created in initView, which must already hold
 * pageType and pageSource.
 */
package com.app.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.record.game.GameVideoListActivity;
import com.app.search.adapter.SearchGameAdapter;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.app.user.tag.GameTopicAct;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import app.refresh.index.VideoListItem;
import app.home.request.VisibleItemCollector;
import app.context.AppState;
import app.search.listener.SearchVideoListener;
import app.search.log.SearchLogger;
import app.search.model.SearchResult;
import app.config.AppDiagnostics;

import java.util.List;

public class SearchGameView extends LinearLayout implements View.OnClickListener {
    public LinearLayout rootView;
    public View moreContainer;
    public TextView topicName;
    public RecyclerView recyclerView;
    public Context context;

    public SearchResult moduleData;
    public SearchGameAdapter adapter;
    public long lastClickTime;

    /**
     * Zero unless set by the three-argument constructor, which assigns them before initView so the
     * adapter receives them.
     */
    public byte pageType;
    public byte pageSource;

    public SearchGameView(@NonNull Context context, byte pageType, byte pageSource) {
        super(context);
        this.pageType = pageType;
        this.pageSource = pageSource;
        initView(context);
    }

    public SearchGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchGameView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_search_game, this);
        rootView = findViewById(R.id.root_view);
        // A null listener still marks the root clickable, so taps on its empty area are consumed
        // here.
        rootView.setOnClickListener(null);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);
        topicName = findViewById(R.id.topic_name);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
        adapter = new SearchGameAdapter(this.context);
        adapter.setPageAndSourceIds(pageType, pageSource);
        recyclerView.setAdapter(adapter);
    }

    public void bindData(VideoListItem videoListItem) {
        // Any extra other than a SearchResult is ignored, leaving the previously bound data on
        // screen.
        if (videoListItem == null || videoListItem.extra == null || !(videoListItem.extra
                instanceof SearchResult)) {
            return;
        }

        SearchResult searchResult = (SearchResult) videoListItem.extra;
        moduleData = searchResult;
        // Type 5 titles the row with the topic name; every other type uses the fixed games string.
        if (moduleData.type == 5) {
            topicName.setText(searchResult.topicName);
        } else {
            topicName.setText(AppState.getApplication().getString(R.string.search_games));
        }
        if (adapter != null) {
            adapter.setPageData(searchResult);
            adapter.notifyDataSetChanged();
        }
    }

    public List<VideoDataInfo> getLiveInScreen() {
        // Null when detached or not yet set up; callers must check for it.
        if (null == recyclerView || null == adapter || !isAttachedToWindow()) {
            return null;
        }

        return VisibleItemCollector.collectVisibleVideos(recyclerView, adapter.getData(), 0, 1);
    }

    @Override
    public void onClick(View view) {
        if (view == null || moduleData == null) {
            return;
        }

        if (view == moreContainer) {
            // A tap rejected by this check returns before lastClickTime changes.
            if (AppDiagnostics.isSdkTimeValid(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // Only type 1 opens the general game list; every other type is treated as a game topic
            // and opens GameTopicAct with moduleData's id and name.
            if (moduleData.type == 1) {
                GameVideoListActivity.launchWithStartPage(context, 1, pageType);
                SearchLogger.reportSearchClick(2, "3", "2", "", "");
            } else {
                VideoTopicInfo videoTopicInfo = new VideoTopicInfo();
                videoTopicInfo.topicId = moduleData.topicId;
                videoTopicInfo.title = moduleData.topicName;
                GameTopicAct.start(context, videoTopicInfo, pageType);
                // The topic name is the logged value, so no report is sent when it is empty.
                if (!TextUtils.isEmpty(moduleData.topicName)) {
                    SearchLogger.reportSearchClick(2, moduleData.topicName, "2", "", "");
                }
            }

        }
    }

    public void setOnVideoClickListener(SearchVideoListener searchVideoListener) {
        if (adapter != null) {
            adapter.setOnVideoClickListener(searchVideoListener);
        }
    }
}
