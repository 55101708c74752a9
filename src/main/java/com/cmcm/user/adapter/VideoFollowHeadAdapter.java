/*
 * Shows HomePageDataMgr's HOME_PAGE list keyed "36" as HomeFollowHeadCard items, reading that list
 * again for each count and id. Every holder is built from the single CARD_FOLLOW_HEAD_SUB_ITEM
 * card type whatever viewType is. On bind, the card taken from the R.id.card_id tag gets the
 * download wrapper and padding, binds, then receives a fresh FollowHeadCardListener and a handler.
 */
package com.cmcm.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import core.kit.binding.delegate.FollowHeadCardListener;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.HomeFollowHeadCard;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;

public class VideoFollowHeadAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public Context mContext;
    public HomePageDataMgr dataMgr;

    public VideoListDownloadWrapper downloadWrapper;

    public byte itemPaddingX;
    public byte itemPaddingY;

    public VideoFollowHeadAdapter(Context context, VideoListDownloadWrapper downloadWrapper) {
        mContext = context;
        this.downloadWrapper = downloadWrapper;
        // Kept for getItemCount; getItemId queries getInstance directly.
        dataMgr = HomePageDataMgr.getInstance();
        setHasStableIds(true);
    }

    public void setItemPadding(byte paddingX, byte paddingY) {
        itemPaddingX = paddingX;
        itemPaddingY = paddingY;
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> list = dataMgr.getCards(HomePageDataMgr.DataType.HOME_PAGE
                , "36");

        // A missing list counts as zero items.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "36");

        // Stable ids are the row's hashCode, matching setHasStableIds(true) in the constructor.
        return list.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            View itemView = holder.itemView;
            Object tagObject = itemView.getTag(R.id.card_id);

            // Padding is applied on every bind here, not at creation, and the click listener is
            // set only after bindViewHolder returns, a new listener object per bind.
            if (tagObject instanceof HomeFollowHeadCard) {
                HomeFollowHeadCard card = (HomeFollowHeadCard) tagObject;
                card.setVideoListWrapper(downloadWrapper);
                card.setStyle(itemPaddingX, itemPaddingY);
                card.bindViewHolder(holder, position, mContext, "36");
                card.setOnItemClickListener(new FollowHeadCardListener(this));
            }
            // Any non-null tag is cast to BaseCard, so every tag stored under R.id.card_id must be
            // one.
            if (tagObject != null) {
                BaseCard card = (BaseCard) tagObject;
                card.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card kind is fixed; viewType is only passed through.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.CARD_FOLLOW_HEAD_SUB_ITEM);

        return card.createViewHolder(parent, viewType, mContext, "36");
    }
}
