/*
 * Builds one rounded chip per topic inside a container supplied by the caller: renderTopics clears
 * the container and calls addItemView for each topic in list order. Each chip takes its background
 * from the topic's color and shows a follow or unfollow icon chosen from topic.follow, along with
 * the topic name with a hash prefix. Clicks on the icon or on the title go to the shared listener
 * together with the topic's index in the list.
 */
package com.app.user.topic.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.topic.listener.OnItemClickListener;
import app.live.model.TopicItem;
import app.topic.util.TopicUtils;

import java.util.List;

/**
 *  标签视图
 */
public class TopicFlowController {

    /**
     * Read when a chip is clicked, not when it is built, so a listener set after rendering still
     * receives clicks; while it is null, clicks are dropped.
     */
    public OnItemClickListener listener;

    /**
     * Topic, container and context must be non-null or nothing is added; context is only checked,
     * since inflation and resources use the application.
     */
    public final void addItemView(final int position, TopicItem topic, ViewGroup contentView, Context context){
        if (topic == null || contentView == null){
            return;
        }

        if (context == null){
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dpToPx(18.0f));
        // bgColor must be a string Color.parseColor accepts, such as "#RRGGBB"; any other value
        // is rejected and this chip is not added.
        int bgColor;
        try {
            bgColor = Color.parseColor(topic.color);
        } catch (RuntimeException e) {
            return;
        }
        drawable.setColor(bgColor);
        // Inflated without a parent, so the layout params are set explicitly next, with a fixed
        // 36dp height.
        View subView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.view_item_topic_content, null);
        subView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(36.0f)));
        subView.setBackground(drawable);
        
        ImageView topicCheckIv = subView.findViewById(R.id.topic_check_status_iv);
        topicCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        TextView topicTitleTv = subView.findViewById(R.id.topic_content_tv);
        topicTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        
        // Only follow equal to 1 shows the following icon; every other value shows unfollow.
        if (topic.follow == 1) {
            topicCheckIv.setImageDrawable(AppState.getApplication().getResources().getDrawable(R.drawable.topic_following));
        } else {
            topicCheckIv.setImageDrawable(AppState.getApplication().getResources().getDrawable(R.drawable.topic_unfollow));
        }
        
        topicTitleTv.setText(TopicUtils.withHashPrefix(topic.name));
        contentView.addView(subView);
    }

    /**
     * 渲染标签 视图
     * @param topics 标签数组
     * @param contentView 标签容器
     * @param context 上下文
     */
    public void renderTopics(List<TopicItem> topics, ViewGroup contentView, Context context){
        if (topics == null || contentView == null) return;
        if (context == null){
            return;
        }
        // 清除上次的所有的view
        contentView.removeAllViews();

        // position is the index in topics even when a chip is skipped, so clicks map back to the
        // list: if topic 1 has a bad color, the chip for topic 2 still reports 2.
        for (int i = 0; i < topics.size(); i++){
            final int position = i;
            TopicItem item = topics.get(i);
            addItemView(position, item, contentView, context);
        }
    }
    
    /**
     * Static accessor for the listener field.
     */
    public static OnItemClickListener getListener(TopicFlowController controller) {
        return controller.listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
