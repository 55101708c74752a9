/*
 * Feeds a list of topics to a list widget, one row per topic, showing each title on a background
 * drawable that LiveColorUtil picks from the topic id.
 */
package app.live.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.livesdk.R;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import app.chatroom.LiveColorUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicTagAdapter extends BaseAdapter {
    public Context context;

    public List<VideoTopicInfo> topics = new ArrayList<VideoTopicInfo>();

    public TopicTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * With clearFirst false the new topics are appended after the current ones; this method does
     * not call notifyDataSetChanged, so an attached view refreshes only when the caller does.
     */
    public void replaceTopics(List<VideoTopicInfo> topicInfos , boolean clearFirst) {
        if(clearFirst)
            topics.clear();
        topics.addAll(topicInfos);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across a replaceTopics call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoTopicInfo loc = topics.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.tag_item_layout, null);
        TextView txt = (TextView) view.findViewById(R.id.tag_txt);
        txt.setText(loc.title);
        Drawable drawable = LiveColorUtil.getClassColor(loc.topicId);
        txt.setBackground(drawable);
        return view;
    }

}
