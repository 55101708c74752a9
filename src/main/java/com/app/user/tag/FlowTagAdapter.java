/*
 * Feeds a list of video topic tags to an AdapterView. Each row shows the topic name on a
 * background chosen by topic id.
 */
package com.app.user.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.request.result.VideoTopicInfo;
import com.torrovex.lvvideo.chat.util.VideoTopicUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowTagAdapter extends BaseAdapter {

    public Context mCtx;

    public List<VideoTopicInfo> tagList = new ArrayList<VideoTopicInfo>();

    public FlowTagAdapter(Context context) {
        mCtx = context;
    }

    /**
     * Appends tags, first emptying the list when clear is true. It does not call
     * notifyDataSetChanged, so the caller has to trigger the refresh.
     */
    public void updateTags(List<VideoTopicInfo> tags, boolean clear) {
        if (clear) {
            tagList.clear();
        }
        tagList.addAll(tags);
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    /**
     * Inflates a new row on every call instead of reusing convertView. The background comes from
     * VideoTopicUtil, keyed by topicId.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoTopicInfo tag = tagList.get(position);
        View view = LayoutInflater.from(mCtx).inflate(R.layout.tag_item_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tag_txt);
        textView.setText(tag.topicName);
        textView.setBackground(VideoTopicUtil.getClassDrawable(tag.topicId));
        return view;
    }
}
