/*
 * Card for the nearby page that holds one select control. bindViewHolder looks up the card's data
 * in HomePageDataMgr's home-page list by cardId and position. bindView then marks the control
 * selected, applies the disabled flag and wires a click that reports an event to the registered
 * listener. The cardData field keeps the data from the latest bind, and the click handler reads
 * that field when the click happens.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.util.PostALGDataUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;

/**
 * 附近界面 选择类型
 */
public class VideoNearBySelectCard extends BaseCard {
    /**
     * Read on the next bind; true turns selectLayout's enabled state off.
     */
    public boolean disabled;
    /**
     * While null, clicks still mark the control selected but post no statistic and send no event.
     */
    public OnCardListener mListener;

    public VideoNearBySelectCard() {
    }

    @Override
    public void setCardListener(OnCardListener listener) {
        this.mListener = listener;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void bindView(final View cardView, CardDataBO cardData, int position, Context context, final String cardId) {
        // Depends on the holder constructor having stored itself as the view's tag; a tag of
        // another type throws ClassCastException.
        VideoNearBySelectCardHolder holder = (VideoNearBySelectCardHolder) cardView.getTag();
        markSelected(holder, cardId);
        if (disabled) {
            holder.selectLayout.setEnabled(false);
        } else {
            holder.selectLayout.setEnabled(true);
        }
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads VideoNearBySelectCard.this.cardData at click time, so the event carries
                // the data from this card's most recent bind, and the statistic is posted only
                // when a listener exists.
                markSelected(holder, cardId);
                if (mListener != null) {
                    PostALGDataUtil.postLmFunction(17);
                    CardDataBO currentData = VideoNearBySelectCard.this.cardData;
                    mListener.onCardEvent((byte) 31, currentData, currentData.mType);
                }
            }
        });
        // Stores the bound data in the card's cardData field for the click handler to read later.
        setCardData(cardView, cardData, position, context);

    }

    /**
     * Sets selectLayout's selected state to true; it runs on every bind and again on each click.
     */
    public final void markSelected(VideoNearBySelectCardHolder holder, final String cardId) {
        holder.selectLayout.setSelected(true);
    }

    public void setCardData(View cardView, CardDataBO cardData, int position, Context context) {
        this.cardData = cardData;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardId) {
        final View viewItem = LayoutInflater.from(context).inflate(R.layout.item_video_nearby_select_card, parent, false);
        viewItem.setTag(R.id.card_id, this);
        return new VideoNearBySelectCardHolder(viewItem);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String cardId) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        // maxcount is the last valid index: with 3 cards, positions 0 to 2 bind; an empty list
        // gives -1, so every position returns early.
        int maxcount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, cardId).size() - 1;
        if (position < 0 || position > maxcount) {
            return;
        }
        // Looked up again after the range check, which keeps get() within bounds.
        CardDataBO cardData = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, cardId).get(position);
        bindView(viewHolder.itemView, cardData, position, context, cardId);
    }

    public static class VideoNearBySelectCardHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout selectLayout;

        public VideoNearBySelectCardHolder(View itemView) {
            super(itemView);
            selectLayout = (ConstraintLayout) itemView.findViewById(R.id.nearby_select);
            // Tag that bindView casts back to this holder.
            itemView.setTag(this);
        }

        public void onIndexChanged(int index) {
        }
    }
}
