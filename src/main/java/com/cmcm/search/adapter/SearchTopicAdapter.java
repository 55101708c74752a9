/*
 * Shows a list of topics, each as a square cover image and a name given a hash prefix, and opens a
 * topic's detail screen when it is tapped. setData copies a new list in and refreshes every row.
 * onCreateViewHolder inflates the item layout, and TopicViewHolder forces each item to COVER_WIDTH
 * by COVER_HEIGHT. onBindViewHolder fills the views and attaches a click listener that launches
 * the detail screen and reports an event. All items share one lastClickTime, so a tap on any item
 * is debounced against taps on every other item.
 */
package com.cmcm.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.cmcm.user.topic.util.TopicUtil;
import com.cmcm.view.FrescoImageWarpper;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 108dp is converted to pixels once, when the class loads; the height reuses the width, so
     * every cover is square.
     */
    public static final int COVER_WIDTH = DimenUtils.dp2px(108.0F);
    public static final int COVER_HEIGHT = COVER_WIDTH;
    /**
     * A single field for the whole adapter: after one item is tapped, taps on any item are ignored
     * while CommonsSDK.isRecentEvent still treats this time as recent.
     */
    public long lastClickTime;
    public Context context;
    public ArrayList<TopicVideoInfo> topics = new ArrayList<>();

    public SearchTopicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of another type or a position at or past the end of the list leaves the row
        // untouched.
        if (holder != null && holder instanceof TopicViewHolder &&
                topics != null && position < topics.size()) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            final TopicVideoInfo topicInfo = topics.get(position);
            // Null entries in the list are skipped, so nothing is set on the holder for them.
            if (topicInfo != null) {
                topicViewHolder.cover.displayImage(topicInfo.imageUrl, 0);
                topicViewHolder.topicName.setText(TopicUtil.withHashPrefix(topicInfo.topicName));
                // A new listener is attached on every bind and captures this position's topicInfo,
                // so it always opens the topic that was bound most recently to this row.
                topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonsSDK.isRecentEvent(lastClickTime)) {
                            return;
                        }
                        // The timestamp is stored before the launch and the report, so a second
                        // tap arriving during the launch is already suppressed.
                        lastClickTime = System.currentTimeMillis();
                        CalvaTraClient.getInstance().getLiveInterface()
                                .launchTopicDetailAct(context, topicInfo.topicId, topicInfo.topicName,  (byte)1);
                        TopicUtil.reportTopicEvent(1, 102, topicInfo.topicId, "0", 0,0,"0");
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_topic, parent, false);
        return new TopicViewHolder(view);
    }

    /**
     * A null argument is ignored and keeps the current rows, while an empty list clears them. The
     * elements are copied into the adapter's own list, so later changes to the caller's list are
     * not shown until setData is called again.
     */
    public void setData(List<TopicVideoInfo> topics) {
        if (topics == null) {
            return;
        }
        // topics is a public field that outside code can set to null, so it is rebuilt here before
        // clear() is called.
        if (this.topics == null) {
            this.topics = new ArrayList<>();
        }
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        public final FrescoImageWarpper cover;
        public final TextView topicName;

        public TopicViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover_img);
            topicName = itemView.findViewById(R.id.topic_name_tv);
            // Runs in the holder constructor, so every inflated item takes these pixel sizes in
            // place of the width and height from the item layout.
            applyViewSize(itemView, COVER_WIDTH, COVER_HEIGHT);
        }
    }


    /**
     * 设置view的LayoutParams
     */
    public static void setViewSize(View view, int width, int height) {
        // When the view has no LayoutParams yet, a WRAP_CONTENT pair is created only so that both
        // sizes can then be overwritten. An existing params object is changed in place, which
        // keeps subclass fields such as margins.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Passes its arguments straight to setViewSize with no other work.
     */
    public static void applyViewSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }
}
