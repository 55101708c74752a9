/*
 * Builds the top header row of a home feed list in one of two layouts chosen by viewType: 1
 * inflates the follow layout and looks up its refresh icon, and any other value inflates the
 * personal layout. Both the RecyclerView path (onCreateViewHolder, then onBindViewHolder) and the
 * getView path end in configView, which reads the FeedTopItemHolder stored as the view's plain
 * tag. Call setViewType before any view is created, because inflation and the holder's
 * refresh-icon lookup read viewType at that moment. Clicks on the "more" container go to mListener
 * as event 18 with the type of the item configured last.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;

import app.refresh.index.VideoListItem;

public class FeedTopItemCard extends BaseCard implements View.OnClickListener {

    // 1: follow layout with a refresh icon; otherwise the personal layout with a "more" button
    public int viewType = 1;
    public RotateAnimation refreshAnimation;

    public FeedTopItemCard() {
    }

    /**
     * Passing false cancels any held animation and drops the reference. Passing true changes
     * nothing.
     */
    public void setRefreshAnimating(boolean isRotating) {
        if (!isRotating && refreshAnimation != null) {
            refreshAnimation.cancel();
            refreshAnimation = null;
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void configView(View view, VideoListItem cardDataBO, int index, Context context) {
        mCardDataBO = cardDataBO;
        FeedTopItemHolder holder = (FeedTopItemHolder) view.getTag();
        // Only 2 shows the more button and routes its clicks here. Any other value, for example 1
        // or 3, hides it and puts the listener on the whole feed item, but onClick below reacts
        // only to the more container's id.
        if (viewType == 2) {
            holder.moreContainer.setVisibility(View.VISIBLE);
            holder.moreContainer.setOnClickListener(this);
        } else {
            holder.moreContainer.setVisibility(View.GONE);
            holder.feedItemView.setOnClickListener(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String tabId, Context context) {
        View view = convertView;

        // A convertView whose tag is not a FeedTopItemHolder belongs to another card, so a fresh
        // view is inflated. The holder constructor stores itself as the tag, which configView
        // relies on.
        if (convertView == null || !(convertView.getTag() instanceof FeedTopItemHolder)) {
            if (viewType == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.card_feed_top_item_follow, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.card_feed_top_item_personal, null);
            }
            FeedTopItemHolder holder = new FeedTopItemHolder(view);
        } else {
            FeedTopItemHolder holder = (FeedTopItemHolder) view.getTag();
        }
        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        configView(view, cardDataBO, position, context);
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // count is the last valid index. With 5 items it is 4, so positions 0 to 4 are bound and
        // anything else is ignored.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).size() - 1;
        if (position >= 0 && position <= count) {
            VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
            configView(holder.itemView, cardDataBO, position, context);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ins_item_more_container) {
            if (mListener != null) {
                // mCardDataBO belongs to the card, not the row, so this reports the type of the
                // item configured most recently.
                mListener.onItemEvent((byte) 18, null, mCardDataBO.type);
            }
        }
    }

    public class FeedTopItemHolder extends RecyclerView.ViewHolder {
        public View feedItemView;
        public View moreContainer;
        public View refreshIcon;

        public FeedTopItemHolder(View itemView) {
            super(itemView);
            feedItemView = itemView.findViewById(R.id.feed_top_item);
            moreContainer = itemView.findViewById(R.id.ins_item_more_container);
            // Reads the outer card's viewType when the holder is built, so refreshIcon stays null
            // for personal-layout holders.
            if (FeedTopItemCard.this.viewType == 1) {
                refreshIcon = itemView.findViewById(R.id.img_refresh_moments);
            }
            itemView.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        View view;
        if (this.viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.card_feed_top_item_follow, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.card_feed_top_item_personal, parent, false);
        }
        // The card is stored under the card_id key, apart from the plain tag the holder sets, so
        // both lookups work on the same view.
        view.setTag(R.id.card_id, this);
        return new FeedTopItemHolder(view);
    }
}
