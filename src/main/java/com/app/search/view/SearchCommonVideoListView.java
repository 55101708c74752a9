/*
 * Shows one search-result module as a titled, horizontally scrolling row of live videos with a
 * "more" button. A caller builds it with pageType and pageSource, then calls bindData with a
 * VideoListItem whose extra is a SearchResult. bindData passes that result to bindModule, which
 * stores it and sets the title, and then hands it to the adapter. The stored moduleData later
 * drives onClick, which maps the result type to a list screen and logs the click. getLiveInScreen
 * reads the adapter's data back to report which videos are on screen, and setOnVideoClickListener
 * forwards item taps to the adapter.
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

import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.search.activity.HotLiveVideoListAct;
import com.app.search.adapter.SearchCommonVideoListAdapter;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.app.user.topic.activity.TopicDetailActivity;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import app.refresh.index.VideoListItem;
import app.home.request.VisibleItemCollector;
import app.context.AppState;
import app.search.listener.SearchVideoListener;
import app.search.log.SearchLogger;
import app.search.model.SearchResult;
import app.config.AppDiagnostics;

import java.util.List;

/**
 * 直播间列表，主播推荐：高热度者搜索列表；热门标签搜索列表
 */
public class SearchCommonVideoListView extends LinearLayout implements View.OnClickListener {
    public LinearLayout rootView;
    public View moreContainer;
    public RecyclerView recyclerView;
    public TextView moduleTv;
    public Context context;

    /**
     * Page ids handed to the adapter in initView and passed to the launched list screens; both
     * stay 0 when the view is built through the AttributeSet constructors.
     */
    public byte pageType;
    public byte pageSource;

    public SearchCommonVideoListAdapter adapter;
    public SearchResult moduleData;
    /**
     * Time of the last tap on moreContainer that got past the AppDiagnostics.isSdkTimeValid check
     * in onClick.
     */
    public long lastClickTime;

    public SearchCommonVideoListView(@NonNull Context context, byte pageType, byte pageSource) {
        super(context);
        // Assigned before initView because initView passes them to the adapter; setting them after
        // the call would leave the adapter with zeros.
        this.pageType = pageType;
        this.pageSource = pageSource;
        initView(context);
    }

    public SearchCommonVideoListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchCommonVideoListView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_search_common, this);

        rootView = findViewById(R.id.root_view);
        // A null listener still marks the root clickable, so taps on empty parts of the row are
        // consumed here instead of reaching views behind it.
        rootView.setOnClickListener(null);

        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);

        moduleTv = findViewById(R.id.module_tv);

        recyclerView = findViewById(R.id.recycler_view);
        // Nested scrolling is off so this horizontal list does not pass its scrolling up to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
        adapter = new SearchCommonVideoListAdapter(this.context);
        adapter.setPageAndSourceIds(pageType, pageSource);
        recyclerView.setAdapter(adapter);
    }

    public final void bindModule(SearchResult searchResult) {
        // Nothing is stored when moduleTv is missing, so onClick would then see no module. Types 2
        // and 3 get fixed titles, 4 and 5 show the topic name, and any other type leaves the
        // previous title text in place.
        if (searchResult != null && moduleTv != null) {
            moduleData = searchResult;
            switch (searchResult.type) {
                case 2:
                    moduleTv.setText(AppState.getApplication().getString(R.string.search_hotness));
                    break;
                case 3:
                    moduleTv.setText(AppState.getApplication().getString(R.string.search_high_broadcaster));
                    break;
                case 4:
                case 5:
                    moduleTv.setText(searchResult.topicName);
                    break;
            }
        }
    }

    public void bindData(VideoListItem videoListItem) {
        // Only items carrying a SearchResult are bound; any other extra leaves the title and the
        // adapter unchanged.
        if (videoListItem == null || videoListItem.extra == null || !(videoListItem.extra
                instanceof SearchResult)) {
            return;
        }

        SearchResult searchResult = (SearchResult) videoListItem.extra;
        bindModule(searchResult);
        if (adapter != null) {
            adapter.setPageData(searchResult);
            // A full refresh, since the adapter's page data is replaced as a whole.
            adapter.notifyDataSetChanged();
        }
    }

    public List<VideoDataInfo> getLiveInScreen() {
        // Returns null, not an empty list, when the view is detached or not set up, so callers
        // must check for null.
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
            // A tap rejected by this check returns before lastClickTime is written, so rejected
            // taps never overwrite the stored time.
            if (AppDiagnostics.isSdkTimeValid(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // Type 2 opens the gender video list, 3 the hot live list and 4 the topic detail page;
            // other types, including 5 whose title bindModule sets, open nothing, although
            // lastClickTime has already been updated.
            switch (moduleData.type) {
                case 2:
                    GenderVideoListActivity.startWithBaseIntent(context, 26, 1, pageType);
                    SearchLogger.reportSearchClick(2, "4", "2", "", "");
                    break;
                case 3:
                    HotLiveVideoListAct.launch(context, 1, pageType);
                    SearchLogger.reportSearchClick(2, "5", "2", "", "");
                    break;
                case 4:
                    // The topic info object only carries the id and title; the id is passed on as
                    // a string.
                    VideoTopicInfo videoTopicInfo = new VideoTopicInfo();
                    videoTopicInfo.topicId = moduleData.topicId;
                    videoTopicInfo.title = moduleData.topicName;
                    TopicDetailActivity.startTopicDetailWithPage(context, String.valueOf
                            (videoTopicInfo.topicId), videoTopicInfo.title, (byte) 1, pageType);
                    // The topic title doubles as the logged value, so an empty title sends no
                    // report.
                    if (!TextUtils.isEmpty(videoTopicInfo.title)) {
                        SearchLogger.reportSearchClick(2, videoTopicInfo.title, "2", "", "");
                    }
                    break;
            }
        }
    }

    /**
     * Works only once initView has created the adapter, which each constructor does.
     */
    public void setOnVideoClickListener(SearchVideoListener searchVideoListener) {
        if (adapter != null) {
            adapter.setOnVideoClickListener(searchVideoListener);
        }
    }
}
