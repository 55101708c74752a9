/*
 * Lists the cards stored in the shared HomePageDataMgr as HOME_PAGE data under pageKey "67". It
 * keeps no list of its own, so count, view type, id and bind all read the manager's current list.
 * The view type is a CardType ordinal. onCreateViewHolder turns it back into a card through
 * CardFactory, and onBindViewHolder finds that card on the item view's tag and configures it.
 * Replay-video cards report taps through videoCardListener, which starts playback in the hosting
 * LiveVideoReplayEndActivity. dataChanged lets the manager ask for a full redraw.
 */
package com.cmcm.cmlive.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.ReplayEndVideoCard;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.livesdk.R;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;

public class WatchReplayEndAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {

    public Context mContext;
    public int viewMode = 0;
    public String pageKey = "67";

    /**
     * Drops the manager's cards for this page key, then redraws.
     */
    public void clear(){
        HomePageDataMgr.getInstance().clear(pageKey);
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public WatchReplayEndAdapter(Context context) {
        this.mContext = context;
        // Ids come from getItemId below.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard card;
        // viewType is an ordinal returned by getItemViewType, so values() maps it back to the same
        // CardType.
        card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        RecyclerView.ViewHolder viewHolder = card.createViewHolder(parent, viewType, mContext, pageKey);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageKey + "");
        // A missing list or a position past its end falls back to the undefined card type.
        if (list != null && position < list.size()) {
            CardDataBO item = list.get(position);
            // The selected flag is checked first, so a selected item with mType 1 still shows as
            // the last card.
            if (item.selected) {
                //最后一项卡片
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (item.mType == 1) {
                //视频卡片
                return BaseCard.CardType.CARD_REPLAY_END_VIDEO_ITEM.ordinal();
            } else {
                //其他卡片
                return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        if (list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // This needs a non-null list and an in-range position; the id is the card object's
        // hashCode.
        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        //稳定性
        return cardDataBO.hashCode();
    }

    /**
     * No refresh is triggered here; the mode is applied the next time a last card is bound.
     */
    public void setViewMode(int mode) {
        viewMode = mode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager)lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every position takes the full span count, so a grid shows one card per row.
                    int spanSize = ((GridLayoutManager)lm).getSpanCount();
                    return spanSize;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder != null && viewHolder.itemView != null) {
            // Views without a BaseCard under R.id.card_id are left unbound.
            Object object = viewHolder.itemView.getTag(R.id.card_id);
            if (object != null && object instanceof BaseCard) {
                BaseCard card = (BaseCard) object;
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setStatus(viewMode);
                }
                else if(card instanceof ReplayEndVideoCard){
                    // Only replay-video cards get the listener, and the last card gets the view
                    // mode; both then get a handler for the context and are bound.
                    card.setVideoCardListener(videoCardListener);
                }
                card.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
                card.bindViewHolder(viewHolder, i, mContext, pageKey);
            }
        }
    }

    /**
     * Entering a live stream does nothing here. A replay tap restarts playback only when the
     * context is a LiveVideoReplayEndActivity.
     */
    public OnVideoCardListener videoCardListener = new OnVideoCardListener() {

        @Override
        public void onEnterLive(CardDataBO cardData) {
        }

        @Override
        public void onReplayLive(CardDataBO cardData) {
            if (mContext != null && mContext instanceof LiveVideoReplayEndActivity) {
                ((LiveVideoReplayEndActivity) mContext).startVideo(cardData);
            }
        }
    };


}
