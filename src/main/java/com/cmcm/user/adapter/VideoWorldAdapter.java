/*
 * Feeds the card list HomePageDataMgr holds under key "72" to a RecyclerView, reading that list
 * again on each count, id, type and bind call. Card types 1, 1064, 1065, 1066 and 1067 map to
 * world-section cards, selected cards to the last-video card, and everything else to an undefined
 * card. When attached to a grid, the adapter installs WorldSpanSizeLookup so span sizes follow the
 * cards. Binding reads the card from the item view's tag, gives it the adapter's listeners,
 * download wrapper, top offset and fixed style bytes, then lets it bind itself.
 */
package com.cmcm.user.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.user.adapter.WorldSpanSizeLookup;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.OnCardListener;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.homepage.view.card.WorldAroundCard;
import com.cmcm.homepage.view.card.WorldLeaderBoardCard;
import com.cmcm.homepage.view.card.WorldTwsBottomCard;
import com.cmcm.homepage.view.card.WorldTwsHeadCard;
import com.cmcm.livesdk.R;
import com.cmcm.search.impl.OnVideoClickListener;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;

public class VideoWorldAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public Context mContext;
    public OnVideoClickListener videoClickListener;
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Passed to VideoLastCard.setStatus on bind, so a new value from setTopOffset shows only after
     * the next bind.
     */
    public int topOffset = 0;
    public OnCardListener cardListener;

    public VideoWorldAdapter(Context context, VideoListDownloadWrapper videoListWrapper) {
        this.mContext = context;
        this.downloadWrapper = videoListWrapper;
        // Stable ids let RecyclerView match holders to items across notifyDataSetChanged; the ids
        // come from getItemId.
        setHasStableIds(true);
    }

    public void setCardListener(OnCardListener cardListener) {
        this.cardListener = cardListener;
    }

    public void clear() {
        // Only empties the stored cards for this key; this method does not notify the
        // RecyclerView.
        HomePageDataMgr.getInstance().clear("72");
    }

    @Override
    public void dataChanged() {
        // Called through HomePageDataMgr.DataChanged; redraws everything because no changed
        // positions are passed.
        notifyDataSetChanged();
    }

    public ArrayList<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "72");
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "72");
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "72");
        // The id is the card's hashCode, so an item keeps its id only while CardDataBO.hashCode
        // returns the same value.
        return data.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "72");
        if (data != null && position < data.size()) {
            CardDataBO bo = data.get(position);
            // selected wins over mType, so a selected card of type 1064 becomes CARD_VIDEO_LAST,
            // not the leaderboard; a null list or out-of-range position falls through to
            // CARD_UNDEFINED_TYPE_CARD.
            if (bo.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (bo.mType == 1064) {
                return BaseCard.CardType.CARD_WORLD_LEADERBOARD.ordinal();
            }
            if (bo.mType == 1065) {
                return BaseCard.CardType.CARD_WORLD_TWS_HEAD.ordinal();
            }
            if (bo.mType == 1066) {
                return BaseCard.CardType.CARD_WORLD_TWS_BOTTOM.ordinal();
            }
            if (bo.mType == 1) {
                return BaseCard.CardType.CARD_WORLD_AROUND.ordinal();
            }
            if (bo.mType == 1067) {
                return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public void setTopOffset(int offset) {
        this.topOffset = offset;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read at attach time, so one set after attaching gets no span
        // lookup; non-grid managers are left unchanged.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new WorldSpanSizeLookup(this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            Object obj = holder.itemView.getTag(R.id.card_id);
            // The card object lives on the item view's tag under R.id.card_id; holders without a
            // BaseCard there are skipped without binding.
            if (obj == null || !(obj instanceof BaseCard)) {
                return;
            }
            BaseCard card = (BaseCard) obj;
            // Only the first matching branch runs, so each card gets just the settings for its own
            // type; the style bytes go to setStyle as given.
            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).setStatus(this.topOffset);
            } else if (card instanceof WorldLeaderBoardCard) {
                ((WorldLeaderBoardCard) card).setCardListener(this.cardListener);
            } else if (card instanceof WorldAroundCard) {
                WorldAroundCard aroundCard = (WorldAroundCard) card;
                aroundCard.setOnVideoClickListener(this.videoClickListener);
                card.setStyle((byte) 107, (byte) 107);
                aroundCard.setDownloadWrapper(this.downloadWrapper);
            } else if (card instanceof WorldTwsHeadCard) {
                ((WorldTwsHeadCard) card).setDownloadWrapper(this.downloadWrapper);
                card.setStyle((byte) 106, (byte) 106);
            } else if (card instanceof WorldTwsBottomCard) {
                WorldTwsBottomCard bottomCard = (WorldTwsBottomCard) card;
                bottomCard.setDownloadWrapper(this.downloadWrapper);
                bottomCard.setOnVideoClickListener(this.videoClickListener);
                card.setStyle((byte) 106, (byte) 106);
            }
            // Common setup follows the per-type setup and comes before bindViewHolder, so binding
            // sees every setting.
            card.setPageShowListener(this.pageShowListener);
            card.setBaseHandler(HandlerUtils.getHandlerFor(this.mContext));
            card.bindViewHolder(holder, position, this.mContext, "72");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
        // CardType; the factory's new card creates the holder.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, this.mContext, "72");
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.videoClickListener = listener;
    }
}
