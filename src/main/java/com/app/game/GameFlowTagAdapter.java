/*
 * A BaseAdapter that shows each GameType as a text tag. The tag is labelled with typeName, and its
 * background drawable is chosen from typeId.
 */
package com.app.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.util.VideoTopicUtil;

import java.util.ArrayList;
import java.util.List;

public class GameFlowTagAdapter extends BaseAdapter {
    public Context mCtx;

    public List<GameType> tagList = new ArrayList<>();

    public GameFlowTagAdapter(Context ctx) {
        mCtx = ctx;
    }

    /**
     * This appends to the existing tags, keeping duplicates, and does not call
     * notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setData(List<GameType> list) {
        tagList.addAll(list);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameType tag = (GameType) getItem(position);

        // A new view is inflated on every call and convertView is ignored. With a null parent,
        // attributes that depend on the parent's layout are not applied.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.tag_item_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tag_txt);
        tv.setText(tag.typeName);
        tv.setBackground(VideoTopicUtil.getClassDrawable(tag.typeId));

        return view;
    }
}
