/*
 * Shows one topic as a card: a "#"-prefixed title, a horizontal RecyclerView of that topic's
 * videos driven by TopicVideoHorizontalScrollAdapter, an optional divider and a "more" link.
 * bindData takes the TopicVideoInfo from the card, sets the title, chooses the adapter type from
 * the card type, and hands the topic and the page-show listener to the adapter.
 * setPageShowListener must run before bindData, because the listener is passed to the adapter only
 * there. Tapping "more" opens the topic detail page and reports a tracking event.
 */
package com.cmcm.user.topic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.PageShowListener;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.search.decoration.HorizontalItemOffsetDecoration;
import com.cmcm.user.topic.adapter.TopicVideoHorizontalScrollAdapter;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.cmcm.user.topic.util.TopicUtil;

public class TopicVideoHorizontalScrollView extends LinearLayout implements View.OnClickListener {
    public ConstraintLayout mRootView;
    public TextView titleView;
    public RecyclerView mRecyclerView;
    public TopicVideoHorizontalScrollAdapter mAdapter;
    public Context mContext;
    public View divider;
    public long lastClickTime;
    public TopicVideoInfo topicInfo;
    public View moreContainer;
    public PageShowListener pageShowListener;
    /**
     * This is the card type of the last bound card and selects the tracking codes in onClick.
     */
    public int mType;

    public TopicVideoHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            // GONE, unlike INVISIBLE, also removes the divider's space from the layout.
            divider.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public final void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.topic_follow_video_list, this);
        mRootView = findViewById(R.id.root_view);
        mRootView.setOnClickListener(null);
        divider = findViewById(R.id.divider);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);
        titleView = findViewById(R.id.topic_name_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Nested scrolling is disabled, so the horizontal list does not feed its scroll into a
        // nested-scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());

        mAdapter = new TopicVideoHorizontalScrollAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setPageShowListener(PageShowListener pageShowListener) {
        this.pageShowListener = pageShowListener;
    }

    public void bindData(CardDataBO cardData) {
        // The instanceof test already rejects a null object, and cards whose object is not a
        // single TopicVideoInfo are ignored.
        if (cardData == null || cardData.object == null || !(cardData.object instanceof TopicVideoInfo)) {
            return;
        }
        TopicVideoInfo topicInfo = (TopicVideoInfo) cardData.object;
        bindTitle(topicInfo);
        if (mAdapter != null) {
            mType = cardData.mType;
            // Card type 1052 uses adapter type 62, and every other card type uses 59.
            if (mType == 1052) {
                mAdapter.setType(62);
            } else {
                mAdapter.setType(59);
            }
            mAdapter.setPageShowListener(pageShowListener);
            mAdapter.setTopicVideoInfo(topicInfo);
            // The whole list is refreshed because the adapter's backing topic is replaced rather
            // than edited item by item.
            mAdapter.notifyDataSetChanged();
        }
    }

    public final void bindTitle(TopicVideoInfo topicInfo) {
        if (topicInfo == null || titleView == null) {
            return;
        }
        // This stored topic is what onClick reads, so until a valid topic is bound, taps on "more"
        // do nothing.
        this.topicInfo = topicInfo;
        titleView.setText(TopicUtil.withHashPrefix(topicInfo.topicName));
    }

    @Override
    public void onClick(View view) {
        if (view == null || topicInfo == null) {
            return;
        }
        if (view == moreContainer) {
            if (CommonsSDK.isRecentEvent(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The scene value is reused as the show type byte for the detail page. By default it
            // is scene 4 with act 402; a 1048 card uses scene 2 with act 205.
            int scene = 4;
            int act = 402;
            if (mType == 1048) {
                scene = 2;
                act = 205;
            }
            CalvaTraClient.getInstance().getLiveInterface().launchTopicDetailAct(mContext, topicInfo.topicId, topicInfo.topicName, (byte) scene);

            TopicUtil.reportTopicEvent(scene, act, topicInfo.topicId, "0", 0, 0, "0");
        }
    }
}
