/*
 * Renders a card of topic tags with a title and a "more" link, and turns taps into follow toggles,
 * topic-detail launches or list launches, each followed by a tracking report whose codes depend on
 * the card type. bindCard stores the card and its topic list and asks TopicFlowController to
 * render them. The controller calls back into onItemAction for item taps. While the view is
 * attached it is registered on the default EventBus, so TopicSubscribeEvent updates change the
 * matching topic's follow state and trigger a full re-render. Item taps and the "more" tap share
 * one click timestamp for debouncing.
 */
package com.cmcm.user.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.hostTag.FlowHostTagOneLayout;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.cmcm.user.topic.callback.TopicFlowSubscribeCallback;
import com.cmcm.user.topic.controller.TopicDataController;
import com.cmcm.user.topic.controller.TopicFlowController;
import com.cmcm.user.topic.event.TopicSubscribeEvent;
import com.cmcm.user.topic.listener.TopicFlowListener;
import com.cmcm.user.topic.util.TopicUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicFlowView extends FrameLayout implements TopicFlowListener, View.OnClickListener {
    public FlowHostTagOneLayout tagLayout;
    public TextView titleView;
    public View moreContainer;
    public Context mContext;
    public TopicFlowController controller;
    /**
     * This holds the same list object as the bound card's object, so follow-state changes made
     * here also show up in that card's data.
     */
    public List<TopicVideoInfo> topics = new ArrayList<>();
    public CardDataBO cardData;
    /**
     * This is shared by onItemAction and onClick, so a tap on an item also suppresses a "more" tap
     * within the recent-event window, and the reverse.
     */
    public long lastClickTime;

    public TopicFlowView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public static boolean isAlive(TopicFlowView view) {
        return view.isHostAlive();
    }

    public static Context getHostContext(TopicFlowView view) {
        return view.mContext;
    }

    /**
     * A host that is not a BaseActivity counts as alive.
     */
    public final boolean isHostAlive() {
        // Precedence reads as "not a BaseActivity OR (not finishing AND not destroyed)".
        return !(mContext instanceof BaseActivity) || !((BaseActivity) mContext).isFinishing() && !((BaseActivity) mContext).isDestroyed();
    }

    public final void init(Context context) {
        mContext = context;
        // Full width, with the height sized to the inflated content.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_topic_flow, this);
        titleView = findViewById(R.id.topic_name_tv);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);
        tagLayout = findViewById(R.id.topic_flow_layout);
        controller = new TopicFlowController();
        // Registering this view as the controller's listener is what routes item actions to
        // onItemAction.
        controller.setListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so the bus never keeps a reference
        // to a detached view, and subscribe events are only received while the view is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A card without an object is ignored and leaves the previous card, topics and title in place.
     * Only types 1050, 1047 and 1051 set a title; any other type keeps whatever title was shown
     * before.
     */
    public void bindCard(CardDataBO bo) {
        if (bo == null || bo.object == null) {
            return;
        }
        cardData = bo;
        topics = (List<TopicVideoInfo>) bo.object;
        controller.renderTopics(topics, tagLayout, mContext);
        if (bo.mType == 1050) {
            titleView.setText(ApplicationDelegate.getApplication().getString(R.string.topic_search_title));
        } else if (bo.mType == 1047) {
            titleView.setText(ApplicationDelegate.getApplication().getString(R.string.topic_list_title));
        } else if (bo.mType == 1051) {
            titleView.setText(ApplicationDelegate.getApplication().getString(R.string.topic_follow_topic));
        }
    }

    @Override
    public void onItemAction(View v, int pos) {
        // Positions are checked against the current list, so a stale callback after rebinding to a
        // shorter list is dropped.
        if (pos < 0 || pos >= topics.size()) {
            return;
        }
        if (CommonsSDK.isRecentEvent(lastClickTime)) {
            return;
        }
        // The timestamp is taken before the null-entity check, so a tap on a null entry still
        // starts the debounce window.
        lastClickTime = System.currentTimeMillis();
        TopicVideoInfo entity = topics.get(pos);
        int viewId = v.getId();
        if (entity == null) {
            return;
        }
        if (viewId == R.id.topic_check_status_iv) {
            int status = entity.followState;
            // Only a state of exactly 1 counts as followed, so any other value toggles to 1.
            final int newStatus = status == 1 ? 0 : 1;
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showLoadingDialog();
                // The request is sent only when the host is a BaseActivity, but the tracking below
                // is still reported for other hosts.
                TopicDataController.subscribeTopic(entity.topicId, newStatus, new TopicFlowSubscribeCallback(this));
            }

            if (cardData == null) return;

            // Tracking codes depend on the card type
            int scene = 1;
            int tab = 0;
            int act = 0;
            int status2 = 0;
            // For example, following from a 1047 card reports scene 2, act 203 and status 202,
            // while unfollowing from a 1050 card reports scene 1, act 104 and status 0. Unknown
            // card types report scene 1 with act 0.
            switch (cardData.mType) {
                case 1047:
                    scene = 2;
                    act = newStatus == 1 ? 203 : 204;
                    status2 = 202;
                    break;
                case 1050:
                    scene = 1;
                    act = newStatus == 1 ? 103 : 104;
                    break;
                case 1051:
                    scene = 2;
                    act = newStatus == 1 ? 203 : 204;
                    status2 = 201;
                    break;
                default:
                    break;
            }
            TopicUtil.reportTopicEvent(scene, act, entity.topicId, "0", status2, tab, "0");
        } else if (viewId == R.id.topic_content_tv) {
            int showType = 2;
            // The detail page is launched before the card null check, so with no card it still
            // opens, using show type 2, and only the report is skipped.
            if (cardData != null && cardData.mType == 1050) {
                showType = 1;
            }
            CalvaTraClient.getInstance().getLiveInterface().launchTopicDetailAct(mContext, entity.topicId, entity.topicName, (byte) showType);
            if (cardData == null) return;

            int scene = 1;
            int act = 0;
            int type = 0;
            int tab = 0;
            switch (cardData.mType) {
                case 1047:
                    scene = 2;
                    act = 202;
                    type = 202;
                    break;
                case 1050:
                    scene = 1;
                    act = 102;
                    break;
                case 1051:
                    scene = 2;
                    act = 202;
                    type = 201;
                    break;
                default:
                    break;
            }
            TopicUtil.reportTopicEvent(scene, act, entity.topicId, "0", type, tab, "0");
        }
    }

    @Override
    public void onClick(View view) {
        // This listener is attached only to moreContainer in init, so any non-null view reaching
        // here is treated as the "more" tap.
        if (view == null || cardData == null) {
            return;
        }
        if (CommonsSDK.isRecentEvent(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        //点击更多
        if (cardData.mType == 1050) {
            // Search-type cards (1050) open list mode 1, and all other card types open mode 2.
            CalvaTraClient.getInstance().getLiveInterface().launchTopicItemListAct(mContext, 1);
        } else {
            CalvaTraClient.getInstance().getLiveInterface().launchTopicItemListAct(mContext, 2);
        }

        String topicIds = TopicUtil.joinTopicIds(topics);
        // The list screen has already been launched at this point; an empty topic list skips only
        // the report.
        if (TextUtils.isEmpty(topicIds)) return;

        int scene = 1;
        int act = 0;
        int type = 0;
        int tab = 0;

        switch (cardData.mType) {
            case 1047:
                scene = 2;
                act = 205;
                type = 202;
                break;
            case 1050:
                scene = 1;
                act = 105;
                break;
            case 1051:
                scene = 2;
                act = 205;
                type = 201;
                break;
            default:
                break;
        }

        // The whole comma-joined id string, for example "a,b", is reported in the topicid field.
        TopicUtil.reportTopicEvent(scene, act, topicIds, "0", type, tab, "0");
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Events are
     * ignored while the host activity is finishing or destroyed.
     */
    public void onEventMainThread(TopicSubscribeEvent event) {
        if (!isHostAlive() || event == null || topics.isEmpty()) {
            return;
        }
        String topicId = event.topicId;
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        int type = event.type;
        for (int i = 0; i < topics.size(); i++) {
            TopicVideoInfo info = topics.get(i);
            if (info != null && TextUtils.equals(topicId, info.topicId)) {
                // The event's type becomes the new follow state, and only the first topic with a
                // matching id is updated before the loop stops.
                info.followState = type;
                if (controller != null) {
                    controller.renderTopics(topics, tagLayout, mContext);
                }
                break;
            }
        }
    }
}
