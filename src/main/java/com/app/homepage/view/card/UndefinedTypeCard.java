/*
 * Placeholder card for feed entries with no dedicated card. The RecyclerView path inflates
 * item_undefined_type_card. Binding only records the item as mCardDataBO and never touches a view,
 * while getView returns null.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.livesdk.R;

import app.refresh.index.VideoListItem;

public class UndefinedTypeCard extends BaseCard {

    /**
     * Returns null, so the ListView-style path produces no view for this type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataKey, Context context) {
        return null;
    }

    @Override
    public void configView(View convertView, VideoListItem cardData, int position, Context context) {
        this.mCardDataBO = cardData;
    }

    /**
     * Inflates from the livesdk resources and tags the root with this card under card_id; the
     * holder then sets itself as the default tag.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataKey) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_undefined_type_card, parent, false);

        convertView.setTag(R.id.card_id, this);
        RecyclerView.ViewHolder holder = new UndefinedTypHolder(convertView);

        return holder;
    }

    /**
     * Uses the same bounds check as the other cards, so an empty list rejects every position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).size();

        if (position < 0 || position > size - 1) {
            return;
        }

        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);

        configView(holder.itemView, cardDataBO, position, context);
    }

    /**
     * Holds no views; it only sets itself as the root's tag.
     */
    public static class UndefinedTypHolder extends RecyclerView.ViewHolder {
        public UndefinedTypHolder(View convertView) {
            super(convertView);

            convertView.setTag(this);
        }
    }
}
