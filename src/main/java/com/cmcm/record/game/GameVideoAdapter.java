/*
 * RecyclerView adapter whose cards live in the shared HomePageDataMgr under a category tag built
 * from the page type and source. Every count, id and view-type query fetches the card list again
 * from that manager, so changes there show once dataChanged or clear calls notifyDataSetChanged.
 * View types are CardType ordinals: onCreateViewHolder turns the ordinal back into a card from
 * CardFactory, and onBindViewHolder gives the card found on the view its status, listeners and
 * handler before binding it. maxPosition records the furthest position bound.
 */
package com.cmcm.record.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.live.record.game.GameVideoCardListener;
import callbacks.live.record.game.GameVideoSpanSizeLookup;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.VideoGameCard;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.livesdk.R;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;

public class GameVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public Context mContext;
    public int pageType;
    public String categoryTag;

    /**
     * Passed to every VideoLastCard's setStatus on bind; set through setLastCardPosition.
     */
    public int lastCardPosition = 0;
    public HomePageDataMgr homePageDataMgr;

    /**
     * Highest position bound so far; clear does not reset it.
     */
    public int maxPosition;

    public GameVideoAdapter(Context context, int pageType, int source) {
        mContext = context;
        this.pageType = pageType;
        // Source 1 selects the home tag: page type 5 gives "game_video_for_home_5", and any other
        // source gives "game_video5".
        this.categoryTag = source == 1? GameType.gameVideoHomeTag(this.pageType) : GameType.gameVideoTag(this.pageType);
        homePageDataMgr = HomePageDataMgr.getInstance();
        // Stable ids come from getItemId, which uses each card's hashCode.
        setHasStableIds(true);
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener accessListener(GameVideoAdapter adapter) {
        return adapter.mListener;
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener accessVideoAdapterListener(GameVideoAdapter adapter) {
        return adapter.mListener;
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public String getCategoryTag() {
        return categoryTag;
    }

    public void clear() {
        homePageDataMgr.clear("" + categoryTag);
        notifyDataSetChanged();
    }


    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "" + categoryTag);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        ArrayList<CardDataBO> cardDataBOs = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "" + categoryTag);
        if (cardDataBOs != null) {
            count = cardDataBOs.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> cardDataBOs = HomePageDataMgr.getInstance().getCards(HomePageDataMgr
                .DataType.HOME_PAGE, "" + categoryTag);
        // Expects the list to hold this position; the id is that card's hashCode.
        return cardDataBOs.get(position).hashCode();

    }

    @Override
    public int getItemViewType(int position) {
        int type = BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        ArrayList<CardDataBO> cardDataBOs = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType
                .HOME_PAGE, "" + categoryTag);
        if (cardDataBOs != null && position < cardDataBOs.size()) {
            CardDataBO item = cardDataBOs.get(position);
            // selected is checked first, so a selected card with mType 1 still becomes
            // CARD_VIDEO_LAST; types other than 1, 1020 and 1046, and positions past the list,
            // stay CARD_UNDEFINED_TYPE_CARD.
            if (item.selected) {
                type = BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (item.mType == 1) {
                type = BaseCard.CardType.CARD_VIDEO_GAME.ordinal();
            } else if (item.mType == 1020) {
                type = BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }else if(item.mType == 1046){
                type = BaseCard.CardType.CARD_GAME_OPERATION_ITEM.ordinal();
            }
        }
        return type;
    }

    /**
     * 设置最后一个卡片的状态
     */
    public void setLastCardPosition(int type) {
        this.lastCardPosition = type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; other layout managers keep
        // their default sizing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GameVideoSpanSizeLookup(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, so values()[viewType] recovers the card
        // type.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, mContext, categoryTag);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            Object tag = holder.itemView.getTag(R.id.card_id);
            // Nothing is bound unless the item view carries a BaseCard under R.id.card_id, yet
            // maxPosition is still updated.
            if (null != tag && tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setStatus(lastCardPosition);
                }else if(card instanceof VideoGameCard){
                    ((VideoGameCard) card).setVideoCardListener(videoCardListener);
                }
                // 设置可见性回调
                card.setPageShowListener(mPageShowListener);
                card.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
                // Status, listeners and handler are set before bindViewHolder so the card has them
                // while binding.
                card.bindViewHolder(holder, position, mContext, categoryTag);
            }
            if (position > maxPosition) {
                maxPosition = position;
            }
        }
    }

    /**
     * Built when the adapter is constructed and given to each VideoGameCard on bind.
     */
    public OnVideoCardListener videoCardListener = new GameVideoCardListener(this);
}
