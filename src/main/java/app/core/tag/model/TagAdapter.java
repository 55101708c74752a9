package app.core.tag.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

import app.chatroom.LiveColorUtil;

/**
 * The game tags as FlowTagLayout items, drawn as the topic tags are (tag_item_layout, a colour
 * per tag id).
 */
public class TagAdapter extends BaseAdapter {
    public Context context;
    public List<TagItem> items = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TagItem> list) {
        items = list == null ? new ArrayList<TagItem>() : new ArrayList<>(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagItem item = items.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.tag_item_layout, null);
        TextView text = (TextView) view.findViewById(R.id.tag_txt);
        text.setText(item.name);
        text.setBackground(LiveColorUtil.getClassColor(item.id));
        return view;
    }
}
