/*
 * Turns a list of TopicVideoInfo into rounded, colored topic chips inside a given ViewGroup.
 * renderTopics clears the parent and adds one item per list entry, passing the entry's index as
 * its position. Each item's status icon and name text report clicks to the shared listener field
 * with that position. The icon shows a following or unfollowed drawable depending on followState.
 */
package com.cmcm.user.topic.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.cmcm.user.topic.listener.TopicFlowListener;
import com.cmcm.user.topic.util.TopicUtil;

import java.util.List;

public class TopicFlowController {

    /**
     * Read at click time, so a listener set after rendering still receives clicks; when it is
     * null, clicks are ignored.
     */
    public TopicFlowListener listener;

    public void renderTopics(List<TopicVideoInfo> topicVideoInfos, ViewGroup parentLayout, Context context) {
        if (topicVideoInfos == null || parentLayout == null || context == null) {
            return;
        }

        // Clearing first means repeated calls replace the chips rather than append to them.
        parentLayout.removeAllViews();

        for (int i = 0; i < topicVideoInfos.size(); i++) {
            addTopicItem(i, topicVideoInfos.get(i), parentLayout, context);
        }
    }

    /**
     * Returns without adding anything when any argument is null; position is only forwarded to the
     * listener, not used for layout.
     */
    public final void addTopicItem(final int position, TopicVideoInfo topicVideoInfo, ViewGroup parentLayout, Context context) {
        if (topicVideoInfo == null || parentLayout == null || context == null) {
            return;
        }
        GradientDrawable backgroundNomal = new GradientDrawable();
        // An 18dp radius is half the 36dp item height set below, so both ends are fully rounded.
        backgroundNomal.setCornerRadius(DimenUtils.dp2px(18));
        // A colorHex that Color.parseColor cannot parse is rejected and this item is not added.
        int bgColor;
        try {
            bgColor = Color.parseColor(topicVideoInfo.colorHex);
        } catch (RuntimeException e) {
            return;
        }
        backgroundNomal.setColor(bgColor);
        //Topic 内容
        View checkLayout = LayoutInflater
                .from(ApplicationDelegate.getApplication())
                .inflate(R.layout.view_item_topic_content, null);
        // The layout is inflated with no parent, so its layout params are set here explicitly:
        // wrap-content width and 36dp height.
        checkLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DimenUtils.dp2px(36)));
        checkLayout.setBackground(backgroundNomal);
        ImageView topicStatusIv = checkLayout.findViewById(R.id.topic_check_status_iv);
        topicStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        TextView topicNameTv = checkLayout.findViewById(R.id.topic_content_tv);
        topicNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        // Only followState 1 shows the following drawable; 0 and any other value show the
        // unfollowed one.
        if (topicVideoInfo.followState == 1) {
            topicStatusIv.setImageDrawable(
                    ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.topic_following));
        } else {
            topicStatusIv.setImageDrawable(
                    ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.topic_unfollow));
        }
        topicNameTv.setText(TopicUtil.withHashPrefix(topicVideoInfo.topicName));

        parentLayout.addView(checkLayout);
    }

    public void setListener(TopicFlowListener listener) {
        this.listener = listener;
    }
}
