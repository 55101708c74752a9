/*
 * Shows a card holding a title, a more button, a top divider and a horizontal list of topics. init
 * inflates the layout and wires a horizontal LinearLayoutManager, HorizontalItemOffsetDecoration
 * and a SearchTopicAdapter. bindCard must then be called with a CardDataBO whose object is the
 * topic list; it picks the title and divider from the card type, 1050 or any other, and feeds the
 * topics to the adapter. Tapping the more container opens the topic list screen with mode 1 or 2,
 * using the same type split, and reports the joined topic ids.
 */
package com.cmcm.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.search.adapter.SearchTopicAdapter;
import com.cmcm.search.decoration.HorizontalItemOffsetDecoration;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.cmcm.user.topic.util.TopicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面用的topic展示view
 */

public class SearchTopicView extends LinearLayout implements View.OnClickListener {

    public LinearLayout mRootView;
    public TextView moduleTitle;
    public View moreContainer;
    public View topDivider;
    public RecyclerView mRecyclerView;
    public SearchTopicAdapter mAdapter;

    /**
     * Set only by bindCard; setTopDividerVisible and onClick do nothing while it is null.
     */
    public CardDataBO cardData;
    /**
     * Replaced by bindCard with the card's own list; the adapter keeps its own copy, and onClick
     * reads this reference to build the reported ids.
     */
    public List<TopicVideoInfo> topics = new ArrayList<>();
    public Context mContext;

    /**
     * Separate from the adapter's lastClickTime, so taps on the more container and on topic items
     * are debounced independently.
     */
    public long lastClickTime;

    public SearchTopicView(Context context) {
        super(context);
        init(context);
    }

    public void setTopDividerVisible(boolean visible) {
        // divider toggling applies only to card type 1047
        if(topDivider != null && cardData != null && cardData.mType == 1047) {
            topDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void bindCard(CardDataBO card) {
        // A null card or payload leaves the previously bound card, title and topics as they were.
        if (card == null || card.object == null) {
            return;
        }
        cardData = card;
        int titleStrId, showTopDivider = 1;
        // Type 1050 gets the search title with the divider hidden; every other type, 1047
        // included, gets the follow title with the divider shown.
        if (cardData.mType == 1050) {
            titleStrId = R.string.topic_search_title;
            showTopDivider = 0;
        } else {
            titleStrId = R.string.topic_follow_topic;
        }
        if (moduleTitle != null) {
            moduleTitle.setText(ApplicationDelegate.getApplication().getString(titleStrId));
        }
        if (topDivider != null) {
            topDivider.setVisibility(showTopDivider == 0 ? View.GONE : View.VISIBLE);
        }

        topics = (List<TopicVideoInfo>) cardData.object;
        if (mAdapter != null) {
            // The adapter copies the list and calls notifyDataSetChanged, so rebinding a card
            // refreshes every row.
            mAdapter.setData(topics);
        }
    }

    public final void init(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated layout as a child of this view, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_search_topic, this);
        mRootView = findViewById(R.id.root_view);
        mRootView.setOnClickListener(null);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);
        moduleTitle = findViewById(R.id.module_tv);
        topDivider = findViewById(R.id.top_divider_line);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so that horizontal drags in the list do not start nested
        // scrolls in ancestors.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The no-argument constructor uses the default 9dp spacing.
        mRecyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
        // The adapter is created once here; bindCard only supplies data to it.
        mAdapter = new SearchTopicAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == null || cardData == null) {
            return;
        }
        if (CommonsSDK.isRecentEvent(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Uses the same type split as bindCard: 1050 opens mode 1, every other type opens mode 2.
        if(cardData.mType == 1050) {
            CalvaTraClient.getInstance().getLiveInterface().launchTopicItemListAct(mContext, 1);
        } else {
            CalvaTraClient.getInstance().getLiveInterface().launchTopicItemListAct(mContext, 2);
        }
        String topicIds = TopicUtil.joinTopicIds(topics);
        // The event is sent only when the joined id string is non-empty; the screen is launched
        // either way.
        if (!TextUtils.isEmpty(topicIds)) {
            TopicUtil.reportTopicEvent(1, 105, topicIds, "0", 0,0,"0");
        }
    }
}
