/*
 * Shows one page of game entries in a grid. GameCenterDialog creates it with that page's items and
 * the click listener, and onCreateView inflates the root once. onViewCreated attaches a
 * GridViewAdapter that binds each cell from a RecommendItem, and a tap on a cell hands that cell's
 * item to the listener.
 */
package com.torrovex.video.chat.gamecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

import app.feed.model.RecommendItem;

import java.util.List;

public class GameCenterFragment extends Fragment {
    public GameCenterDialog.OnEntryClickListener listener;
    /**
     * The page's slice, set by newInstance; null makes the grid empty.
     */
    public List<RecommendItem> entries;
    public View rootView;
    public GridView gridView;
    public GridViewAdapter adapter;

    public static GameCenterFragment newInstance(List<RecommendItem> entries, GameCenterDialog.OnEntryClickListener listener) {
        GameCenterFragment fragment = new GameCenterFragment();
        fragment.entries = entries;
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.game_center_content, container, false);
            // An empty click listener makes the root clickable, so taps on it are consumed without
            // any action.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A fresh adapter is attached each time the view is created, and it reads the entries
        // field at bind time.
        gridView = (GridView) rootView.findViewById(R.id.game_center);
        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(R.color.transparent);
    }

    public class GridViewAdapter extends BaseAdapter {
        /**
         * Shared across getView calls and overwritten on each one; it only holds the holder of the
         * cell currently being bound.
         */
        public ViewHolder holder;

        @Override
        public int getCount() {
            return entries == null ? 0 : entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries == null ? null : entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id follows the slot, not the item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell only when its tag is a ViewHolder; otherwise it inflates a
            // new cell without a parent and caches its child views in a holder on the tag.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.game_center_item, null);
                holder = new ViewHolder();
                holder.itemView = convertView.findViewById(R.id.itemView);
                holder.nameView = (TextView) convertView.findViewById(R.id.game_name);
                holder.imageView = (ServerFrescoImage) convertView.findViewById(R.id.game_img);
                holder.tagBgView = (ServerFrescoImage) convertView.findViewById(R.id.game_tag_bg);
                holder.tagView = (TextView) convertView.findViewById(R.id.game_tag_name);
                convertView.setTag(holder);
            }

            RecommendItem entryItem = null;
            // When position is past the list the cell is left unbound, keeping whatever a recycled
            // view showed before.
            if (entries != null && entries.size() > position) {
                entryItem = entries.get(position);
            }

            if (entryItem != null) {
                holder.nameView.setText(entryItem.getDescription());
                holder.imageView.displayImage(entryItem.getIcon(), R.drawable.game_center_default);
                holder.tagBgView.displayImage(entryItem.getTitleUrl(), 0);
                holder.tagView.setText(entryItem.getTitleDesc());
                // The item rides on the cell's tag so the click handler always reads the item the
                // recycled cell currently shows.
                holder.itemView.setTag(entryItem);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored when no listener was given.
                        if (listener != null && v.getTag() instanceof RecommendItem) {
                            listener.onEntryClick((RecommendItem) v.getTag());
                        }
                    }
                });
            }
            return convertView;
        }

        public class ViewHolder {
            public View itemView;
            public TextView nameView;
            public ServerFrescoImage imageView;
            public ServerFrescoImage tagBgView;
            public TextView tagView;
        }
    }
}
