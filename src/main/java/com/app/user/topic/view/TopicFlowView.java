/*
 * Renders the topics carried in a feed item's extra as a flow of tags, with a heading chosen by
 * the item's type. Taps can open the full topic list, open one topic, or toggle following a topic,
 * and each tap is reported through TopicUtils. bindData must run first: onClick and the reporting
 * branches read topicData and topics. While the view is in a window it is registered on the
 * default EventBus, and a TopicSubscribeEvent updates the matching topic's follow flag and
 * re-renders the tags through the controller. Both click paths share lastClickTime, so clicks
 * inside CommonsSDK's rapid window are dropped.
 */
package com.app.user.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.homepage.R;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.hostTag.FlowHostTagOneLayout;
import com.app.user.topic.controller.TopicFlowController;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.refresh.index.VideoListItem;
import app.topic.event.TopicSubscribeEvent;
import app.topic.listener.OnItemClickListener;
import app.live.model.TopicItem;
import app.live.request3.LiveRequests;
import app.topic.util.TopicUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicFlowView extends FrameLayout implements OnItemClickListener, View.OnClickListener {
    public Context context;
    public VideoListItem topicData;
    /**
     * Starts empty so the bounds checks in onItemClick and onEventMainThread work before bindData.
     * bindData then points it at the item's own extra list, because a cast does not copy, so
     * follow changes written here also show in the feed item.
     */
    public List<TopicItem> topics = new ArrayList<>();
    public TextView titleView;
    public FlowHostTagOneLayout flowLayout;
    public TopicFlowController controller;
    public View moreContainer;
    /**
     * Milliseconds of the last accepted click. onClick and onItemClick share it, so a tap on one
     * also blocks a quick tap on the other.
     */
    public long lastClickTime;

    public TopicFlowView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TopicFlowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicFlowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. It inflates the layout into this view, sends taps on the
     * more container to onClick, and registers this view as the controller's item-click listener.
     */
    public final void init(Context context) {
        this.context = context;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_topic_flow, this);
        titleView = (TextView) findViewById(R.id.topic_name_tv);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);
        flowLayout = (FlowHostTagOneLayout) findViewById(R.id.topic_flow_layout);
        controller = new TopicFlowController();
        controller.setListener(this);
    }

    /**
     * Returns true for any context that is not a BaseActivity, so only a BaseActivity that is
     * finishing or destroyed counts as not alive.
     */
    public final boolean isActivityAlive() {
        if (!(context instanceof BaseActivity)) {
            return true;
        }
        if (((BaseActivity) context).isFinishing() || ((BaseActivity) context).isDestroyed()) {
            return false;
        }
        return true;
    }

    public void bindData(VideoListItem item) {
        // Null items and items without extra are ignored, and the previous topics stay shown. The
        // cast below checks only that extra is a List, not the type of its elements.
        if (item == null || item.extra == null) {
            return;
        }
        this.topicData = item;
        topics = (List<TopicItem>) item.extra;
        controller.renderTopics(topics, flowLayout, context);
        // Only types 1050, 1047 and 1051 set the title; any other type keeps whatever text was
        // shown before, because the title is never cleared.
        if (item.type == 1050) {//搜索结果里
            titleView.setText(AppState.getApplication().getString(R.string.topic_search_title));
        } else if (item.type == 1047) {//首页推荐话题标签
            titleView.setText(AppState.getApplication().getString(R.string.topic_list_title));
        } else if (item.type == 1051) {//首页话题关注
            titleView.setText(AppState.getApplication().getString(R.string.topic_follow_topic));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events reach this view only while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null || topicData == null) {
            return;
        }
        // The timestamp is updated only after this check passes, so a burst of taps opens the list
        // once.
        if (CommonsSDK.isWithinRapidWindow(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Type 1050 opens the topic list with 1; every other type, including unknown ones, uses 2.
        if (topicData.type == 1050) {
            LinkliveSDK.getInstance().getCalvaTraInterface().launchTopicItemListAct(context, 1);
        } else {
            LinkliveSDK.getInstance().getCalvaTraInterface().launchTopicItemListAct(context, 2);
        }

        String topicIds = TopicUtils.joinTopicIds(topics);
        // The report comes after navigation and is skipped when the joined ids are empty, for
        // example when no topics were bound.
        if (TextUtils.isEmpty(topicIds)) return;
        int src = 1;
        int op = 0;
        int subOp = 0;
        // Types other than the three listed keep the defaults src 1, op 0, subOp 0. For example,
        // type 1051 yields src 2, op 205, subOp 201.
        switch (topicData.type) {
            case 1047://首页页推荐话题
                op = 205;
                src = 2;
                subOp = 202;
                break;
            case 1050://搜索页话题
                op = 105;
                src = 1;
                subOp = 0;
                break;
            case 1051://首页关注话题
                op = 205;
                src = 2;
                subOp = 201;
                break;
        }
        TopicUtils.reportTopicAction(src, op, topicIds, "0", subOp, 0, "0");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Only the first topic whose id matches gets the
     * event's type as its follow value, and then the whole list is rendered again once. Ids that
     * are not in the list change nothing.
     */
    public void onEventMainThread(TopicSubscribeEvent event) {
        if (!isActivityAlive()) {
            return;
        }
        if (event == null) return;
        if (topics.isEmpty()) return;
        String eventTopicId = event.topicId;
        if (TextUtils.isEmpty(eventTopicId)) return;
        int newStatus = event.type;
        for (int i = 0; i < topics.size(); i++) {
            TopicItem topicItem = topics.get(i);
            if (topicItem != null) {
                if (TextUtils.equals(eventTopicId, topicItem.topicId)) {
                    topicItem.follow = newStatus;
                    if (controller != null) {
                        controller.renderTopics(topics, flowLayout, context);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(View attachView, int position) {
        // Rejects positions outside topics; for example, position 3 with three topics returns
        // here.
        if (position < 0 || position >= topics.size()) {
            return;
        }
        if (CommonsSDK.isWithinRapidWindow(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        TopicItem item = topics.get(position);
        int id = attachView.getId();
        if (item != null) {
            if (id == R.id.topic_check_status_iv) {
                // Toggles the follow state: 1 becomes 0, and any other value becomes 1.
                int newStatus = item.follow == 1 ? 0 : 1;
                // The request is sent only from a BaseActivity; the report below is still made
                // either way. The local follow flag is not changed here, only by a later
                // TopicSubscribeEvent.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoading();
                    // The callback ignores the result code and posts to the activity's handler to
                    // hide the loading indicator.
                    LiveRequests.sendStringRequest(item.topicId, newStatus, new ResultCallback() {
                        @Override
                        public void onResult(int i, Object o) {
                            ((BaseActivity) context).getBaseHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips hiding the indicator once the activity is finishing or
                                    // destroyed.
                                    if (!isActivityAlive()) {
                                        return;
                                    }
                                    ((BaseActivity) context).hideLoading();
                                }
                            });
                        }
                    });
                }
                if (topicData == null) return;
                int src = 1;
                int op = 0;
                int subOp = 0;
                // The op encodes the new status. For type 1047, following gives 203 and
                // unfollowing gives 204; type 1050 uses 103 and 104.
                switch (topicData.type) {
                    case 1047://首页页推荐话题
                        op = newStatus == 1 ? 203 : 204;
                        src = 2;
                        subOp = 202;
                        break;
                    case 1050://搜索页话题
                        op = newStatus == 1 ? 103 : 104;
                        src = 1;
                        subOp = 0;
                        break;
                    case 1051://首页关注话题
                        op = newStatus == 1 ? 203 : 204;
                        src = 2;
                        subOp = 201;
                        break;
                }
                TopicUtils.reportTopicAction(src, op, item.topicId, "0", subOp, 0, "0");
            } else if (id == R.id.topic_content_tv) {
                // Type 1050 opens the detail page with source 1; any other type, or a missing
                // topicData, uses 2. The page opens even when topicData is null, and only the
                // report is skipped.
                boolean isDiscoverTopics = topicData != null && topicData.type == 1050;
                int topicType = isDiscoverTopics ? 1 : 2;
                //进入话题详情页
                LinkliveSDK.getInstance().getCalvaTraInterface().launchTopicDetailAct(context, item.topicId, item.name, (byte) topicType);
                if (topicData == null) return;
                int src = 1;
                int op = 0;
                int subOp = 0;
                switch (topicData.type) {
                    case 1047://首页页推荐话题
                        op = 202;
                        src = 2;
                        subOp = 202;
                        break;
                    case 1050://搜索页话题
                        op = 102;
                        src = 1;
                        subOp = 0;
                        break;
                    case 1051://首页关注话题
                        op = 202;
                        src = 2;
                        subOp = 201;
                        break;
                }
                TopicUtils.reportTopicAction(src, op, item.topicId, "0", subOp, 0, "0");
            }
        }
    }
}
