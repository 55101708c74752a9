/*
 * Lists new-video cards from HomePageDataMgr's HOME_PAGE list keyed by channelId as a string,
 * which starts at 9. getItemViewType maps each row to a CardType ordinal, onCreateViewHolder
 * rebuilds the card from that ordinal, and onBindViewHolder finds the card by its R.id.card_id
 * tag. There it gives VideoLastCard the status, or VideoNewCard the shared NewCardListener, then
 * adds the page-show listener and a handler and binds. Attaching to a grid layout manager installs
 * a NewSpanSizeLookup.
 */
package com.cmcm.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.kit.binding.delegate.NewCardListener;
import core.kit.binding.delegate.NewSpanSizeLookup;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.homepage.view.card.VideoNewCard;
import com.cmcm.livesdk.R;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoNewAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public Context mContext;
    public HomePageDataMgr dataMgr;
    public int status = 0;
    /**
     * Key "9" by default; the field is public, and changing it switches the list every method
     * reads.
     */
    public int channelId = 9;
    /**
     * One listener, built around this adapter, shared by every VideoNewCard.
     */
    public OnVideoCardListener videoCardListener = new NewCardListener(this);

    public VideoNewAdapter(Context context) {
        mContext = context;
        dataMgr = HomePageDataMgr.getInstance();
        setHasStableIds(true);
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener getAdapterListener(VideoNewAdapter adapter) {
        return adapter.mListener;
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener fetchAdapterListener(VideoNewAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Clears the current channel's list through the cached manager, then refreshes every row.
     */
    public void clear() {
        dataMgr.clear(String.valueOf(channelId));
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

        // The id is the row's hashCode widened to long, relied on by setHasStableIds(true).
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, String.valueOf(channelId));

        // A stale position falls through to the undefined card type.
        if (list != null && position < list.size()) {
            CardDataBO bo = list.get(position);

            // selected wins over mType; otherwise mType 1 gives the new-video card, 1020 the
            // banner item, and any other value the undefined card.
            if (bo.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (bo.mType == 1) {
                return BaseCard.CardType.CARD_VIDEO_NEW.ordinal();
            } else if (1020 == bo.mType) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }

        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    /**
     * Stored only; VideoLastCard picks it up on its next bind.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Only a GridLayoutManager gets the span lookup.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new NewSpanSizeLookup(this);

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

                // Unlike the other adapters, no OnCardListener is set here: only the type-specific
                // setup, the page-show listener and the handler, before binding.
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setStatus(status);
                } else if (card instanceof VideoNewCard) {
                    ((VideoNewCard) card).setVideoCardListener(videoCardListener);
                }
                card.setPageShowListener(pageShowListener);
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
}
