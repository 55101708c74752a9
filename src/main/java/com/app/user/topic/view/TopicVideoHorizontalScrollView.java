/*
 * Shows one topic as a titled card with a horizontally scrolling list, fed from a feed item's
 * TopicItem extra through TopicVideoHorizontalScrollAdapter. bindData sets the title, records the
 * item type, and configures the adapter (page type, page-show listener, topic) before refreshing
 * it. The more container opens the topic's detail page and reports the tap, using the last bound
 * topic and type. setPageShowListener must be called before bindData for the listener to reach the
 * adapter.
 */
package com.app.user.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.app.user.topic.adapter.TopicVideoHorizontalScrollAdapter;

import app.homepage.card.CardCondition;
import app.refresh.index.VideoListItem;
import app.live.model.TopicItem;
import app.topic.util.TopicUtils;

public class TopicVideoHorizontalScrollView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public ConstraintLayout rootView;
    public RecyclerView recyclerView;
    public TopicVideoHorizontalScrollAdapter adapter;
    public View divider;
    public View moreContainer;
    public TextView titleView;
    public TopicItem currentData;
    public long lastClickTime;
    public int topicType;
    /**
     * Passed to the adapter only during bindData, so a later change takes effect on the next bind.
     */
    public CardCondition pageShowListener;

    public TopicVideoHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public TopicVideoHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicVideoHorizontalScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. It wires the more container to onClick and sets up a
     * horizontal list with item offsets and the adapter.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.topic_follow_video_list, this);
        rootView = (ConstraintLayout) findViewById(R.id.root_view);
        // In Android, setting even a null listener makes the root clickable, so taps on the card
        // background stop here.
        rootView.setOnClickListener(null);
        divider = findViewById(R.id.divider);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.topic_name_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
        adapter = new TopicVideoHorizontalScrollAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null item leaves both currentData and the title unchanged. The shown name is passed
     * through TopicUtils.withHashPrefix.
     */
    public final void bindTitle(TopicItem item) {
        if (item == null || titleView == null) return;
        currentData = item;
        String topicNameStr = TopicUtils.withHashPrefix(item.name);
        titleView.setText(topicNameStr);
    }

    public void bindData(VideoListItem item) {
        if (item == null) return;

        Object extra = item.extra;
        // The instanceof test also rejects null. Extras that are not a TopicItem are ignored, and
        // the previous content stays.
        if (extra == null || !(extra instanceof TopicItem)) return;

        TopicItem topicItem = (TopicItem) extra;
        bindTitle(topicItem);
        if (adapter != null) {
            topicType = item.type;
            // Type 1052 sets page type 62; every other type, including 1048, sets 59.
            if (item.type == 1052) {
                adapter.setPageType(62);
            } else {
                adapter.setPageType(59);
            }
            adapter.setPageShowListener(pageShowListener);
            adapter.setTopic(topicItem);
            adapter.notifyDataSetChanged();
        }
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            // GONE also removes the divider's space from the layout.
            divider.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (currentData == null) return;
        // Only the more container is handled; any other view passed in is ignored.
        if (v == moreContainer) {
            if (CommonsSDK.isWithinRapidWindow(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The defaults are source 4 and op 402; type 1048 switches to source 2 and op 205. The
            // same source goes to both the detail page and the report.
            int topicSource = 4;
            int op = 402;
            if (topicType == 1048) {
                topicSource = 2;
                op = 205;
            }
            //进入话题详情页
            LinkliveSDK.getInstance().getCalvaTraInterface().launchTopicDetailAct(context, currentData.topicId, currentData.name, (byte) topicSource);
            TopicUtils.reportTopicAction(topicSource, op, currentData.topicId, "0", 0, 0, "0");
        }
    }

    public void setPageShowListener(CardCondition pageShowListener) {
        this.pageShowListener = pageShowListener;
    }
}
