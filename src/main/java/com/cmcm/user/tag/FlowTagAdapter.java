/*
 * Feeds a list-style widget with topic tags. setTags fills the backing list, and getView renders
 * each VideoTopicInfo as a text label whose background comes from its topicType. Each item's
 * position also serves as its id.
 */
package com.cmcm.user.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.torrovex.cmvideo.chat.request.result.VideoTopicInfo;
import com.torrovex.cmvideo.chat.util.VideoTopicUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowTagAdapter extends BaseAdapter {
    public Context context;
    public List<VideoTopicInfo> tags = new ArrayList<>();

    public FlowTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * With clear false, the new tags are appended after the existing ones, duplicates included;
     * tags must be non-null. The adapter is not notified here, so the caller has to refresh the
     * view.
     */
    public void setTags(List<VideoTopicInfo> tags, boolean clear) {
        if (clear) {
            this.tags.clear();
        }
        this.tags.addAll(tags);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// item视图
        VideoTopicInfo m = tags.get(position);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // A new view is inflated on every call and convertView is never reused, so each row costs
        // one inflation.
        View v = mInflater.inflate(R.layout.tag_item_layout, null);

        TextView tagTextView = (TextView) v.findViewById(R.id.tag_txt);
        tagTextView.setText(m.topicName);
        tagTextView.setBackground(VideoTopicUtil.getTopicBackground(m.topicType));
        return v;
    }
}
