/*
 * Adapter that shows a list of game types as tags: each row shows the type name on a background
 * picked from its gtype, and the item id is just the position.
 */
package com.cmcm.record.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.torrovex.cmvideo.chat.util.VideoTopicUtil;

import java.util.ArrayList;
import java.util.List;

public class GameFlowTagAdapter extends BaseAdapter {

    public List<GameType> dataList = new ArrayList<>();
    public Context context;

    public GameFlowTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GameType data = dataList.get(i);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new item view is inflated on every call; the recycled view argument is not reused.
        View itemView = inflater.inflate(R.layout.tag_item_layout, null);
        TextView tag = (TextView)itemView.findViewById(R.id.tag_txt);
        tag.setText(data.typeName);
        tag.setBackground(VideoTopicUtil.getTopicBackground(data.gtype));
        return itemView;
    }

    public void setData(List<GameType> types) {
        // Appends rather than replaces and keeps duplicates; it does not notify, so the list
        // refreshes only after notifyDataSetChanged is called.
        dataList.addAll(types);
    }
}
