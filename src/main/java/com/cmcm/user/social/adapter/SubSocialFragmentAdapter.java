/*
 * Feeds a RecyclerView with the cards that HomePageDataMgr holds for the home-page data type under
 * tab id "71", reading that shared list again on every count, id, type and bind call instead of
 * keeping a copy. getItemViewType picks a CardType from each CardDataBO, CardFactory builds the
 * matching BaseCard in onCreateViewHolder, and onBindViewHolder hands that card this adapter's
 * listeners and view mode before the card binds itself. Beam-card video events pass through
 * videoCardListener to mListener only when it is a VideoAdapterListener. As a
 * HomePageDataMgr.DataChanged, dataChanged redraws the whole list, and in a GridLayoutManager beam
 * videos take one span each while other cards take a full row.
 */
package com.cmcm.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.BaseCard.CardType;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.livesdk.R;
import com.cmcm.user.social.card.SocialBeamVideoCard;
import com.cmcm.user.social.card.SocialPKVideoCard;
import com.cmcm.user.social.listener.PKVideoClickListener;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;

public class SubSocialFragmentAdapter extends AbsRecyclerViewAdapter
        implements HomePageDataMgr.DataChanged {

    public Context mContext;
    public int viewMode = 0;
    public PKVideoClickListener pkVideoClickListener;
    /**
     * Relays card events to mListener. Both callbacks are dropped unless mListener is a
     * VideoAdapterListener, and the instanceof test is also false when it is null.
     */
    public OnVideoCardListener videoCardListener =
            new OnVideoCardListener() {
                @Override
                public void onVideoBitmap(VideoDataInfo video, Bitmap bitmap, int position) {
                    if (mListener != null && mListener instanceof VideoAdapterListener) {
                        mListener.onVideoBitmap(video, bitmap, position);
                    }
                }

                @Override
                public void onCardChanged(CardDataBO cardDataBO, int position) {
                    if (mListener != null && mListener instanceof VideoAdapterListener) {
                        mListener.onCardChanged(cardDataBO, position);
                    }
                }
            };

    public SubSocialFragmentAdapter(Context context) {
        this.mContext = context;

        // Stable ids let RecyclerView keep views matched to cards across notifyDataSetChanged;
        // getItemId takes them from each card's hashCode.
        setHasStableIds(true);
    }

    /**
     * Empties the card list that HomePageDataMgr keeps for tab "71", then redraws so the list
     * shows no items.
     */
    public void clear() {
        HomePageDataMgr.getInstance().clear("71");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<CardDataBO> getData() {
        return HomePageDataMgr.getInstance()
                .getCards(HomePageDataMgr.DataType.HOME_PAGE, "71");
    }

    @Override
    public int getItemCount() {
        // A null list from the data manager counts as zero items.
        ArrayList<CardDataBO> data = getData();
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the card object's hashCode, so it stays the same only while the same
        // CardDataBO sits at this position.
        ArrayList<CardDataBO> data = getData();
        return data.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: a selected card becomes the video-last card whatever its
        // mType. Otherwise mType 1 maps to beam video, 5 to PK video, 1020, 1058 and 1059 to
        // banner, title and playground items, and any other value, or a position past the list
        // end, maps to the undefined card type. Example: a card with selected true and mType 5
        // renders as CARD_VIDEO_LAST, not as a PK card.
        ArrayList<CardDataBO> data = getData();
        if (data != null && position < data.size()) {
            CardDataBO cardDataBO = data.get(position);

            if (cardDataBO.selected) {
                // video to last card
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }

            if (cardDataBO.mType == 1) { // video type of beam
                return CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal();
            }

            if (cardDataBO.mType == 1020) {
                return CardType.CARD_BANNER_ITEM.ordinal();
            } else if (cardDataBO.mType == 1058) {
                return CardType.CARD_SOCIAL_TITLE_ITEM.ordinal();
            } else if (cardDataBO.mType == 1059) {
                return CardType.CARD_SOCIAL_PLAYGROUND_ITEM.ordinal();
            } else if (cardDataBO.mType == 5) { // pk
                return CardType.CARD_SOCIAL_PK_VIDEO.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    /**
     * The mode is handed to each VideoLastCard at bind time, so a change reaches visible cards
     * only after they are rebound.
     */
    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get the span rule; other layout managers keep their own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager)
                    .setSpanSizeLookup(
                            new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // beam videos share a row, every other card takes the whole row
                                    if (getItemViewType(position) == CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal()) {
                                        return 1;
                                    }
                                    // Example: with a span count of 2, two beam videos sit side by
                                    // side while a title or PK card fills both columns.
                                    return ((GridLayoutManager) layoutManager).getSpanCount();
                                }
                            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // The card instance was tagged on the item view under R.id.card_id when its holder was
            // created, so the same BaseCard is reused for every rebind of that view.
            Object card = holder.itemView.getTag(R.id.card_id);
            if (card != null && card instanceof BaseCard) {
                BaseCard baseCard = (BaseCard) card;
                // Each card type gets only what it uses: beam cards get the relay listener,
                // video-last cards the current view mode, and PK cards the PK click listener.
                if(baseCard instanceof SocialBeamVideoCard) {
                    ((SocialBeamVideoCard) baseCard).setVideoCardListener(videoCardListener);
                } else if(baseCard instanceof VideoLastCard){
                    ((VideoLastCard) baseCard).setStatus(viewMode);
                } else if(baseCard instanceof SocialPKVideoCard){
                    ((SocialPKVideoCard) baseCard).setPkListener(pkVideoClickListener);
                }
                ((BaseCard)baseCard).setPageShowListener(pageShowListener);
                // The handler and page-show listener are set before bindViewHolder so they are in
                // place while the card binds.
                baseCard.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
                baseCard.bindViewHolder(holder, position, mContext, "71");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal that getItemViewType returned, so indexing values()
        // turns it back into the enum.
        CardType cardType = CardType.values()[viewType];
        BaseCard baseCard = CardFactory.createCard(cardType);
        RecyclerView.ViewHolder holder =
                baseCard.createViewHolder(parent, viewType, mContext, "71");
        return holder;
    }

    /**
     * Read during each PK card bind, so it reaches cards bound after this call.
     */
    public void setPkVideoClickListener(PKVideoClickListener pkVideoClickListener) {
        this.pkVideoClickListener = pkVideoClickListener;
    }
}
