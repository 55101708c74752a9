/*
 * Lists nearby cards from HomePageDataMgr's HOME_PAGE list keyed by channelId as a string, so
 * setChannelId picks the list every count, id, type, bind and clear reads. getItemViewType maps
 * each CardDataBO to a CardType ordinal, onCreateViewHolder rebuilds the card from it through
 * CardFactory, and onBindViewHolder finds the card by its R.id.card_id tag. There it applies
 * status, headerValue, selectEnabled or the shared NearbyCardListener according to the card class,
 * then binds. A grid layout manager gets a NearbySpanSizeLookup on attach. The setters only store
 * values, which reach cards on the next bind.
 */
package com.cmcm.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.kit.binding.delegate.NearbyCardListener;
import core.kit.binding.delegate.NearbySpanSizeLookup;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.OnCardListener;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.homepage.view.card.VideoNearBySelectCard;
import com.cmcm.homepage.view.card.VideoNearbyCard;
import com.cmcm.homepage.view.card.VideoNearbyHeaderCard;
import com.cmcm.livesdk.R;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoNearbyAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public Context mContext;
    public int status = 0;
    public int headerValue;
    public boolean selectEnabled;
    /**
     * Defaults to 0, so the key is "0" until setChannelId runs.
     */
    public int channelId;
    public OnCardListener cardListener;
    /**
     * One listener, built around this adapter, shared by every VideoNearbyCard.
     */
    public OnVideoCardListener videoCardListener = new NearbyCardListener(this);

    public VideoNearbyAdapter(Context context) {
        mContext = context;
        setHasStableIds(true);
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener getAdapterListener(VideoNearbyAdapter adapter) {
        return adapter.mListener;
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener fetchAdapterListener(VideoNearbyAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Clears the list for the current channel, then refreshes every row.
     */
    public void clear() {
        HomePageDataMgr.getInstance().clear(String.valueOf(channelId));
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public List<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE
                , String.valueOf(channelId));
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, String.valueOf(channelId));

        // A missing list counts as zero rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, String.valueOf(channelId));

        // The id is the row's hashCode widened to long.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, String.valueOf(channelId));

        // A stale position falls through to CARD_UNDEFINED_TYPE_CARD instead of throwing.
        if (list != null && position < list.size()) {
            CardDataBO bo = list.get(position);

            // selected is checked before mType: a selected row with mType 1021 still becomes
            // CARD_VIDEO_LAST. Otherwise 1 maps to the nearby video card, 1021 to the location
            // item and 1053 to the dimension-select header, and any other mType to the undefined
            // card.
            if (bo.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (bo.mType == 1) {
                return BaseCard.CardType.CARD_VIDEO_NEARBY.ordinal();
            } else if (bo.mType == 1021) {
                return BaseCard.CardType.CARD_NEARBY_LOCATION_ITEM.ordinal();
            } else if (bo.mType == 1053) {
                return BaseCard.CardType.CARD_HEADER_SELECT_DIMENSION_ITEM.ordinal();
            }
        }

        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stored only; it reaches VideoNearbyHeaderCard through setState on its next bind.
     */
    public void setHeaderValue(int headerValue) {
        this.headerValue = headerValue;
    }

    /**
     * Switches the list every method reads, but does not notify, so visible rows stay until the
     * next refresh.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Only a GridLayoutManager gets the span lookup.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new NearbySpanSizeLookup(this);

            manager.setSpanSizeLookup(spanSizeLookup);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            View itemView = holder.itemView;
            Object tagObject = itemView.getTag(R.id.card_id);

            if (tagObject != null && tagObject instanceof BaseCard) {
                BaseCard card = (BaseCard) tagObject;

                if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setStatus(status);
                } else if (card instanceof VideoNearbyCard) {
                    VideoNearbyCard videoNearbyCard = (VideoNearbyCard) card;
                    // The card is told the current channel id before it binds.
                    videoNearbyCard.setDataType(channelId);
                    videoNearbyCard.setVideoCardListener(videoCardListener);
                } else if (card instanceof VideoNearbyHeaderCard) {
                    VideoNearbyHeaderCard headerCard = (VideoNearbyHeaderCard) card;
                    headerCard.setState(headerValue);
                } else if (card instanceof VideoNearBySelectCard) {
                    VideoNearBySelectCard selectCard = (VideoNearBySelectCard) card;

                    selectCard.setCardListener(cardListener);
                    selectCard.setDisabled(selectEnabled);
                }
                // The shared setup runs after the type-specific branch and before bindViewHolder;
                // bind and create both use the channel id string as the key.
                card.setPageShowListener(pageShowListener);
                card.setCardListener(cardListener);
                card.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
                card.bindViewHolder(holder, position, mContext, String.valueOf(channelId));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, turned back into a CardType for the
        // factory.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);

        return card.createViewHolder(parent, viewType, mContext, String.valueOf(channelId));
    }

    public void setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
    }

    public void setCardListener(OnCardListener cardListener) {
        this.cardListener = cardListener;
    }
}
