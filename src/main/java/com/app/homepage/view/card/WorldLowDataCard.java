/*
 * Shows a fixed-layout card on the home page that displays no per-item data. onCreateViewHolder
 * inflates the low-data layout and wraps it in a LowDataHolder. onBindViewHolder looks the item up
 * in HomePageDataMgr and passes it to configView, which only records the item on the card.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;

import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;

public class WorldLowDataCard extends HomeCommonCard {

    private ItemActionListener mListener;

    @Override
    public void configView(View view, final VideoListItem mCardDataBO, int position, final Context context) {
        // Records the item even though nothing in this layout is filled from it.
        this.mCardDataBO = mCardDataBO;

        Object tag = view.getTag();
        if (!(tag instanceof LowDataHolder)) {
            return;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size();
        // Positions outside 0..count-1 are skipped. For example, with 4 items, position 4 or -1
        // returns early.
        if (position < 0 || position > count - 1) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
        configView(holder.itemView, item, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type, Context context, String key) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_world_low_data, parent, false);
        // The card_id tag points to this card, while the holder sets the plain tag.
        view.setTag(R.id.card_id, this);
        return new LowDataHolder(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container, String pageId, Context context) {
        return null;
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener listener) {
        // Stored for callers of this card; configView does not read it.
        mListener = listener;
    }

    public class LowDataHolder extends HomeCommonCardHolder {
        public LowDataHolder(View itemView) {
            super(itemView);
            // The holder keeps no view references. It only marks the view so configView's tag
            // check passes.
            itemView.setTag(this);
        }
    }
}
