/*
 * Shows the section head as a WorldStarView that is built in code rather than inflated.
 * createViewHolder creates the view and wraps it in a HeadCardHolder that tags it. bindViewHolder
 * fetches the card data for the position from HomePageDataMgr, and bindCard passes the videos, the
 * download wrapper and the card's styles on to the view. The page-show listener is handed over on
 * every bind, but the data only when at least three videos are present.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.World.widget.WorldStarView;

import java.util.ArrayList;

public class WorldTwsHeadCard extends HomeCommonCard {

    private VideoListDownloadWrapper downloadWrapper;

    public void bindCard(View view, final CardDataBO cardData, int pos, final Context context) {
        this.cardData = cardData;
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof HeadCardHolder)) {
            return;
        }

        ArrayList<VideoDataInfo> videos = cardData.videos;
        // The cast matches createViewHolder, which makes the item view a WorldStarView. It runs
        // only after the tag check has passed.
        WorldStarView worldStarView = (WorldStarView) view;
        worldStarView.setPageShowListener(pageShowListener);
        // With fewer than three videos, for example two, bindData is skipped and the view keeps
        // whatever it showed before.
        if (videos == null || videos.size() < 3) {
            return;
        }
        worldStarView.bindData(videos, downloadWrapper, horizontalStyle, verticalStyle);
    }

    public void setDownloadWrapper(VideoListDownloadWrapper downloadWrapper) {
        this.downloadWrapper = downloadWrapper;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context,
                                                    String pageKey) {
        WorldStarView cardView = new WorldStarView(context);
        cardView.setTag(R.id.card_id, this);
        return new HeadCardHolder(cardView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,
                               String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // Positions outside 0 to size-1 of the current card list for pageKey are ignored.
        if (position < 0 || position > HomePageDataMgr.getInstance()
                .getCards(
                        HomePageDataMgr.DataType.HOME_PAGE, pageKey).size() - 1) {
            return;
        }
        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        bindCard(holder.itemView, cardDataBO, position, context);
    }

    public static class HeadCardHolder extends RecyclerView.ViewHolder {

        /**
         * Tagging the view with the holder is what lets bindCard accept it.
         */
        public HeadCardHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
        }
    }
}
