/*
 * Shows topics as square tiles with a cover and a title, opening the topic detail screen through
 * LinkliveSDK on tap. setTopics copies items into the adapter's list and redraws all rows.
 * onBindViewHolder fills each tile and installs a handler that launches the topic, then reports
 * the action. Tile size comes from ITEM_WIDTH and ITEM_HEIGHT, applied in the holder's constructor
 * by setViewSize. lastClickTime is shared across tiles.
 */
package com.app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;
import app.live.model.TopicItem;
import app.topic.util.TopicUtils;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Topic列表
 */
public class SearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_WIDTH = DensityUtil.toPx(108f);
    /**
     * Equal to the width, so every tile is square.
     */
    public static final int ITEM_HEIGHT = ITEM_WIDTH;

    private ArrayList<TopicItem> topics;
    private Context context;
    private long lastClickTime;

    private static class TopicViewHolder extends RecyclerView.ViewHolder {
        private final FrescoImageWarpper coverView;
        private final TextView titleView;

        TopicViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_img);
            titleView = itemView.findViewById(R.id.topic_name_tv);
            setViewSize(itemView, ITEM_WIDTH, ITEM_HEIGHT);
        }
    }

    public SearchTopicAdapter(Context context) {
        this.topics = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // topics is created in the constructor and re-created in setTopics if null, so no null
        // check is made here.
        return topics.size();
    }

    /**
     * Null input is ignored and the old topics stay; an empty list clears them.
     */
    public void setTopics(List<TopicItem> topicItems) {
        if (topicItems == null) {
            return;
        }
        if (topics == null) {
            topics = new ArrayList<>();
        }
        this.topics.clear();
        this.topics.addAll(topicItems);
        // Rebinds every row, since no finer change information is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof TopicViewHolder)) {
            return;
        }
        if (topics == null || position >= topics.size()) {
            return;
        }
        TopicViewHolder vh = (TopicViewHolder) holder;
        final TopicItem topic = topics.get(position);
        if (topic == null) {
            return;
        }
        vh.coverView.displayImage(topic.img, 0);
        vh.titleView.setText(TopicUtils.withHashPrefix(topic.name));

        // Reassigned on each bind so a recycled holder launches the topic it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If this check on the previous accepted tap returns true, the tap does nothing.
                if (CommonsSDK.isWithinRapidWindow(lastClickTime)) {
                    return;
                }
                // Recorded before launching so a second quick tap is checked against this one.
                lastClickTime = System.currentTimeMillis();
                LinkliveSDK.getInstance().getCalvaTraInterface()
                    .launchTopicDetailAct(context, topic.topicId, topic.name, (byte) 1);

                TopicUtils
                    .reportTopicAction(1, 102, topic.topicId, "0", 0,
                        0, "0");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_topic, parent, false);
        return new TopicViewHolder(view);
    }

    /**
     * Forces a size in pixels: without existing params a WRAP_CONTENT pair is created, then both
     * sides are overwritten, and setLayoutParams applies them and requests a new layout.
     */
    private static void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }
}
