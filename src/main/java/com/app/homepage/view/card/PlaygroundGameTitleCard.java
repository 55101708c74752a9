/*
 * Shows one title line in a home-page list. onCreateViewHolder inflates the title layout and
 * builds a holder that stores itself as the view's plain tag. onBindViewHolder looks up the item
 * for resCode in the home-page list, and configView writes the item's extra into the title when
 * that extra is a String. The card itself is stored under the separate card_id tag key, so the
 * plain tag stays free for the holder.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;

import app.refresh.index.VideoListItem;

public class PlaygroundGameTitleCard extends HomeCommonCard {
    @Override
    public void configView(View itemView, VideoListItem bean, int postion, Context context) {
        mCardDataBO = bean;
        if (mCardDataBO != null) {
            // init title
            Object extra = mCardDataBO.extra;
            // Any extra that is not a String, including null, leaves the title as this recycled
            // view last showed it.
            if (extra != null && extra instanceof String) {
                PlaygroundGameTitleHolder holder = (PlaygroundGameTitleHolder) itemView.getTag();
                holder.titleText.setText((String) mCardDataBO.extra);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String resCode, Context context) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int dataPosition, Context context, String resCode) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // The last valid index is the list size minus one: with 5 items, positions 0 to 4 bind and
        // 5 returns early, and an empty list gives -1, so every position is rejected.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).size() - 1;
        if (dataPosition < 0 || dataPosition > size) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).get(dataPosition);
        configView(viewHolder.itemView, item, dataPosition, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String resCode) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_playground_title_card, parent, false);
        itemView.setTag(R.id.card_id, this);
        return new PlaygroundGameTitleHolder(itemView);
    }

    public static class PlaygroundGameTitleHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public PlaygroundGameTitleHolder(View itemView) {
            super(itemView);
            // Setting the holder as the view's tag here is what lets configView get it back from
            // itemView.getTag().
            this.titleText = (TextView) itemView.findViewById(R.id.tv_game_title);
            itemView.setTag(this);
        }
    }
}
