/*
 * Provides a placeholder card that inflates a fixed layout and shows no card data. bindViewHolder
 * runs the same null and bounds checks and the same data lookup as the other cards. Its
 * bindItemView then ignores the result, so the view shows only what the layout holds.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;

public class VideoFollowEmptyCard extends HomeCommonCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_follow_empty, parent, false);
        // The card is stored under card_id, and the holder sets itself as the plain tag in its
        // constructor.
        view.setTag(R.id.card_id, this);
        return new VideoFollowEmptyCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int listSize = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        // Any position outside the list, including every position when the list is empty, skips
        // the lookup.
        if (position < 0 || position > listSize - 1) {
            return;
        }

        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        bindItemView(holder.itemView, cardDataBO, position, context);
    }

    /**
     * Binds nothing, so the card data, position and context have no effect on the view.
     */
    public void bindItemView(View view, CardDataBO cardDataBO, final int position, final Context context) {

    }

    /**
     * Declares no fields; it only tags the item view with itself, as the other card holders do.
     */
    public static class VideoFollowEmptyCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public VideoFollowEmptyCardHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
        }
    }
}
