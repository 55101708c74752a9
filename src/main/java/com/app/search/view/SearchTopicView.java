/*
 * Shows a row of topics in search results, either search topics or followed topics, with a "more"
 * entry. bindData chooses the title and top divider from the item type, keeps the item in
 * currentData, and gives the topic list in extra to the adapter. setDividerVisible and onClick
 * both read currentData.type afterwards, so neither does anything before a bind. onClick opens the
 * topic list screen for that kind and reports the ids of the topics last bound.
 */
package com.app.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.search.adapter.SearchTopicAdapter;
import com.app.search.decoration.HorizontalItemOffsetDecoration;

import app.refresh.index.VideoListItem;
import app.live.model.TopicItem;
import app.topic.util.TopicUtils;
import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public LinearLayout rootView;
    public TextView moduleTv;
    public RecyclerView recyclerView;
    public View topDividerLine;
    public View moreContainer;

    public SearchTopicAdapter adapter;
    /**
     * Last bound item; its type selects the title, the divider rules and the click target.
     */
    public VideoListItem currentData;

    /**
     * Topics from the last bind, used both by the adapter and for the click report.
     */
    public List<TopicItem> items = new ArrayList<>();
    public long lastClickTime;

    public SearchTopicView(Context context) {
        super(context);
        initView(context);
    }

    public SearchTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_search_topic, this);
        rootView = findViewById(R.id.root_view);
        // A null listener still marks the root clickable, absorbing taps on blank space.
        rootView.setOnClickListener(null);

        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);

        moduleTv = findViewById(R.id.module_tv);
        topDividerLine = findViewById(R.id.top_divider_line);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
        adapter = new SearchTopicAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    public void bindData(VideoListItem item) {
        // extra is taken as the topic list without an instanceof check, so the caller must put a
        // List of TopicItem there.
        if (item == null || item.extra == null) {
            return;
        }

        this.currentData = item;

        // 1 shows the divider and 0 hides it; only type 1050 hides it.
        int topicTopLineVisible = 1;
        int resId;
        if (item.type == 1050) {
            resId = R.string.topic_search_title;
            topicTopLineVisible = 0;
        } else {
            resId = R.string.topic_follow_topic;
        }

        if (moduleTv != null) {
            moduleTv.setText(AppState.getApplication().getString(resId));
        }

        if (topDividerLine != null) {
            topDividerLine.setVisibility(topicTopLineVisible == 0 ? GONE : VISIBLE);
        }

        // 更新数据
        //noinspection unchecked
        items = (List<TopicItem>)item.extra;
        if (adapter != null) {
            adapter.setTopics(items);
        }
    }

    public void setDividerVisible(boolean visible) {
        // Only items of type 1047 let callers toggle the divider; for other types the visibility
        // set in bindData stays.
        if (topDividerLine != null && currentData != null && currentData.type == 1047) {
            topDividerLine.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null || currentData == null) {
            return;
        }

        // Only moreContainer is given this listener; a tap that passes this check records its
        // time.
        if (CommonsSDK.isWithinRapidWindow(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // Type 1050 passes 1 to the list launcher, every other type passes 2.
        if (currentData.type == 1050) {
            LinkliveSDK.getInstance().getCalvaTraInterface().launchTopicItemListAct(context, 1);
        } else {
            LinkliveSDK.getInstance().getCalvaTraInterface().launchTopicItemListAct(context, 2);
        }

        String topicIds = TopicUtils.joinTopicIds(items);
        // The report is skipped when the joined ids are null or empty.
        if (!TextUtils.isEmpty(topicIds)) {
            TopicUtils.reportTopicAction(1, 105, topicIds, "0", 0, 0, "0");
        }
    }
}
