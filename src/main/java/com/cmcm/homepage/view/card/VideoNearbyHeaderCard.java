/*
 * Header card for the nearby list that holds a location group. bindViewHolder fetches card data by
 * cardId and position. bindHeaderView stores that data and shows or hides the group according to
 * the state field set through setState. The card itself listens for clicks on the location-open
 * view and forwards each one to mListener as an event with the stored cardData.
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

/**
 * 附近视频首部卡片
 */
public class VideoNearbyHeaderCard extends BaseCard implements View.OnClickListener {
    public OnCardListener mListener;
    /**
     * Read only when binding; setState alone does not change any view.
     */
    public int state;

    public void bindHeaderView(View cardView, CardDataBO cardData, int position, Context context) {
        this.cardData = cardData;
        final VideoNearbyHeaderCardHolder holder = (VideoNearbyHeaderCardHolder) cardView.getTag();
        // Uses this card as the listener, so onClick reports the cardData from the most recent
        // bind.
        holder.locationOpenView.setOnClickListener(this);
        // State 2 shows the group; 0, 1 and 3 hide it; any other value has no default branch and
        // keeps the previous visibility.
        switch (state){
            case 2:
                holder.rootView.setVisibility(View.VISIBLE);
                break;
            case 0:
            case 1:
            case 3:
                holder.rootView.setVisibility(View.GONE);
        }
    }

    public static class VideoNearbyHeaderCardHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View locationOpenView;

        public VideoNearbyHeaderCardHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.location_group);
            locationOpenView = itemView.findViewById(R.id.nearby_header_location_open);
            itemView.setTag(this);
        }
    }


    @Override
    public void setCardListener(OnCardListener ls) {
        mListener = ls;
    }

    public void setState(int state){
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        // onClick needs bindHeaderView to have stored cardData first, because the event reads
        // cardData.mType.
        if (v.getId() == R.id.nearby_header_location_open) {
            if (mListener != null) {
                mListener.onCardEvent((byte) 21, cardData, cardData.mType);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardId) {
        final View headerView = LayoutInflater.from(context).inflate(R.layout.nearby_layout_header, parent, false);
        headerView.setTag(R.id.card_id, this);
        return new VideoNearbyHeaderCardHolder(headerView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String cardId) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // Last valid index; an empty list gives -1, so no position binds.
        int maxcount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, cardId).size()-1;
        if (position < 0 || position > maxcount) {
            return;
        }

        CardDataBO cardData = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, cardId).get(position);
        bindHeaderView(viewHolder.itemView, cardData, position, context);
    }
}
