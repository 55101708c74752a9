/*
 * Backs a list view of tags. Callers add items through addTags or drop them all with clearTags,
 * and getView renders each item's title and count into a recycled row.
 */
package app.jump.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.live.uicommon.R;
import app.video.ActionListRequest;

import java.util.ArrayList;
import java.util.List;

import app.context.AppState;

public class TagAdapter extends BaseAdapter {
    public List<ActionListRequest.ActionItem> tags = new ArrayList<ActionListRequest.ActionItem>();
    public Context context;

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends only items not already held, as judged by their equals, and ignores null input.
     * Duplicates within one batch are skipped as well, because each add is seen by the next
     * contains check. Neither this nor clearTags notifies the adapter, so the list shows changes
     * only after notifyDataSetChanged.
     */
    public void addTags(List<ActionListRequest.ActionItem> collection) {
        if (collection != null) {
            for (ActionListRequest.ActionItem bean : collection) {
                if (!tags.contains(bean)) {
                    tags.add(bean);
                }
            }
        }
    }

    public void clearTags() {
        tags.clear();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. The holder stored as the view's
        // tag keeps both text views, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.publish_tag_list, null);
            TagHolder holder = new TagHolder();
            holder.tagView = (TextView) convertView.findViewById(R.id.video_tag);
            holder.shotCountView = (TextView) convertView.findViewById(R.id.video_shot_num);
            convertView.setTag(holder);
        }
        TagHolder holder = (TagHolder) convertView.getTag();
        ActionListRequest.ActionItem item = tags.get(position);
        String tag = item.title;
        // Strip all leading '#' characters.
        while (tag.startsWith("#")) {
            tag = tag.replaceFirst("#", "");
        }
        // A title such as "##trip" is shown as "trip", and a title made only of '#' characters is
        // shown empty.
        holder.tagView.setText(tag);
        holder.shotCountView.setText(item.num);
        return convertView;
    }

    public class TagHolder {
        public TextView tagView;
        public TextView shotCountView;
    }
}
