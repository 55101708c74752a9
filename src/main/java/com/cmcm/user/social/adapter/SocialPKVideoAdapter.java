/*
 * Supplies a RecyclerView with cards that the shared HomePageDataMgr keeps under the key "69",
 * reading that store afresh on every count, id and type query instead of holding a list.
 * HomePageDataMgr calls dataChanged to redraw all rows. getItemViewType maps each card to a
 * CardType ordinal, or to -1 when nothing matches. onCreateViewHolder builds the card through
 * CardFactory, and binding then wires it to this adapter's listeners, handler and pageOffset.
 */
package com.cmcm.user.social.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import common.kit.base.recycler.adapter.PkVideoCardListener;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.livesdk.R;
import com.cmcm.user.social.card.SocialPKVideoCard;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;

public class SocialPKVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public Context mContext;
    public String mType;

    public SocialPKVideoAdapter(Context context) {
        super();
        mContext = context;
        mType = "69";
        // With stable ids on, getItemId is called for every bound row, so the store must hold data
        // for each position.
        this.setHasStableIds(true);
    }

    public void clear() {
        HomePageDataMgr.getInstance().clear(mType);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<CardDataBO> getData() {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, mType);
        return data;
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,
                mType);
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,
                mType);
        // Uses the card's hashCode as its id; null data or an out-of-range position throws.
        return data.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance()
                .getCards(HomePageDataMgr.DataType.HOME_PAGE, mType);
        if (data != null && position < data.size()) {
            CardDataBO cardData = data.get(position);
            // Order matters: a selected card becomes the last-video card before mType is checked;
            // after that, mType 1 maps to the PK video card and 1020 to a banner item.
            if(cardData.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (cardData.mType == 1) {
                return BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();
            } else if (cardData.mType == 1020) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        // Any other mType, a null list or a position past the end falls through to -1.
        return -1;
    }


    // Static accessors for the adapter's listener
    public static AbsRecyclerViewAdapter.VideoAdapterListener getVideoAdapterListener(SocialPKVideoAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Returns the same inherited mListener as getVideoAdapterListener.
     */
    public static AbsRecyclerViewAdapter.VideoAdapterListener getAdapterListener(SocialPKVideoAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Read on bind and passed to VideoLastCard.setStatus, so a change shows only after the rows
     * rebind.
     */
    public int pageOffset = 0;

    public void setPageOffset(int offset) {
        this.pageOffset = offset;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
                Object object = itemView.getTag(R.id.card_id);
                if (object != null && object instanceof BaseCard) {
                    BaseCard card = (BaseCard) object;

                    // Only PK video cards get the video listener, and only last-video cards get
                    // the page offset; every card gets the page-show listener, the handler and the
                    // bind call.
                    if(card instanceof SocialPKVideoCard) {
                        card.setVideoCardListener(videoCardListener);
                    } else if (card instanceof VideoLastCard) {
                        ((VideoLastCard) card).setStatus(pageOffset);
                    }
                    card.setPageShowListener(pageShowListener);
                    card.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
                    card.bindViewHolder(holder, position, mContext, mType);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal from getItemViewType, used to index values(), or -1 for
        // an item with no card, which gets an empty view that onBindViewHolder leaves alone.
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, mContext, mType);
    }

    /**
     * Created when the adapter is constructed and shared by every PK video card this adapter
     * binds.
     */
    public OnVideoCardListener videoCardListener = new PkVideoCardListener(this);


}
