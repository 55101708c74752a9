/*
 * Lists topics in one flat list of Objects. A String entry is a header image URL and gets view
 * type 1 and a TopicHeaderHolder. Every other entry gets type 2 and a TopicItemHolder, which is
 * bound only when the entry is a TopicItem. Entries are only appended, through addItems. Clicking
 * an item opens topic detail and reports the click, casting context to TopicItemListActivity, so
 * the adapter must be created with that activity.
 */
package com.app.user.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.live.model.TopicItem;
import app.topic.network.TopicSetRequest;
import app.topic.util.TopicUtils;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.activity.TopicItemListActivity;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;

import java.util.ArrayList;
import java.util.List;

public class TopicItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> items = new ArrayList<>();

    public TopicItemListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < items.size()) {
            Object obj = items.get(position);
            // A null entry is not a String, so it gets type 2 and is later skipped by bindItem.
            if (obj instanceof String) {
                return 1;
            }
            return 2;
        }
        return super.getItemViewType(position);
    }

    private void bindHeader(TopicHeaderHolder headerHolder, int position) {
        Object item = items.get(position);
        if (item != null && item instanceof String) {
            String headerImage = (String) item;
            // An empty URL falls back to the URL from TopicUtils.defaultHeaderUrl, and both paths
            // use the same placeholder drawable.
            if (!TextUtils.isEmpty(headerImage)) {
                headerHolder.headerImage.displayImage(headerImage, R.drawable.topic_logo_default);
            } else {
                headerHolder.headerImage.displayImage(TopicUtils.defaultHeaderUrl(), R.drawable.topic_logo_default);
            }
        }
    }

    private void bindItem(TopicItemHolder itemHolder, int position) {
        Object item = items.get(position);
        if (item == null || !(item instanceof TopicItem)) {
            return;
        }
        final TopicItem topicItem = (TopicItem) item;
        itemHolder.image.displayImage(topicItem.img, R.drawable.topic_logo_default);
        CharSequence desc = "";
        if (!TextUtils.isEmpty(topicItem.desc)) {
            desc = topicItem.desc;
        }
        itemHolder.title.setText(TopicUtils.withHashPrefix(topicItem.name));
        itemHolder.desc.setText(desc);
        // A live count of 0 clears the text, so a recycled row does not keep the previous topic's
        // count.
        if (topicItem.livingNum != 0) {
            itemHolder.livingNum.setText(AppState.getApplication().getString(R.string.topic_live_num, topicItem.livingNum));
        } else {
            itemHolder.livingNum.setText("");
        }
        List<String> userIcons = topicItem.avatars;
        // At most three avatars are shown. Five URLs give three views, and two give two.
        int userCount = 3;
        if (userIcons.size() < 3) {
            userCount = userIcons.size();
        }
        // The row is cleared first because holders are recycled, and otherwise avatars from
        // earlier binds would pile up.
        itemHolder.livingUserLayout.removeAllViews();
        for (int i = 0; i < userCount; i++) {
            RoundImageView imageView = new RoundImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(26.0F), DensityUtil.dp2px(26.0F));
            if (i != 0) {
                // Each avatar after the first is 26dp square and is pulled 9dp back under its
                // neighbour by a negative start margin, so the icons overlap.
                layoutParams.setMarginStart(-DensityUtil.dp2px(9.0F));
            }

            imageView.setLayoutParams(layoutParams);

            imageView.setBorder(1, Color.parseColor("#FFFFFFFF"));
            imageView.loadImage(userIcons.get(i), R.drawable.default_icon);
            itemHolder.livingUserLayout.addView(imageView);
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.startTopicDetail(context, topicItem.topicId, topicItem.name, (byte) 3);
                // The cast assumes the adapter's context is a TopicItemListActivity, which
                // supplies the source code for the report.
                TopicUtils.reportTopicAction(3, 303, topicItem.topicId, "0", 0, ((TopicItemListActivity) context).getSourceCode(),"0");
            }
        });
    }

    public void addItems(TopicSetRequest.TopicSetResult result) {
        if (result == null) {
            return;
        }
        // A null result is ignored. Each call appends result.items to what is already held, so
        // loading the same result twice lists its entries twice.
        items.addAll(result.items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list are ignored. The holder's class, not the entry, decides which
        // bind method runs.
        if (holder == null || position < 0 || position >= items.size()) {
            return;
        }
        if (holder instanceof TopicHeaderHolder) {
            bindHeader((TopicHeaderHolder) holder, position);
        } else if (holder instanceof TopicItemHolder) {
            bindItem((TopicItemHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the header layout. Every other type, including the parent's fallback, gets
        // the item layout.
        if (viewType == 1) {
            return new TopicHeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_list_header, parent, false));
        }
        return new TopicItemHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_list_item, parent, false));
    }

    public static class TopicHeaderHolder extends RecyclerView.ViewHolder {

        public final LowMemImageView headerImage;

        public TopicHeaderHolder(View itemView) {
            super(itemView);

            this.headerImage = itemView.findViewById(R.id.topic_header_img);
        }
    }

    public static class TopicItemHolder extends RecyclerView.ViewHolder {

        public final ServerFrescoImage image;
        public final TextView title;
        public final TextView desc;
        public final TextView livingNum;
        public final LinearLayout livingUserLayout;

        public TopicItemHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.topic_img);
            title = itemView.findViewById(R.id.topic_title);
            desc = itemView.findViewById(R.id.topic_desc);
            livingNum = itemView.findViewById(R.id.topic_living_num);
            livingUserLayout = itemView.findViewById(R.id.topic_living_user_layout);
        }
    }
}
