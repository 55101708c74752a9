/*
 * RecyclerView adapter for home-page cards of one type key, reading the card list from the
 * HomePageDataMgr singleton on each call rather than keeping its own copy. Each item's view type
 * comes from its CardDataBO fields, CardFactory builds a card that creates the ViewHolder, and
 * binding finds the card stored on the item view under R.id.card_id, wires listeners and a handler
 * into it, then lets it bind. dataChanged triggers a full refresh, and a grid layout gets a
 * span-size lookup tied to this adapter.
 */
package com.cmcm.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.kit.home.adapter.GenderVideoCardListener;
import common.kit.home.adapter.GenderVideoSpanSizeLookup;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.VideoGenderTalentCard;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.livesdk.R;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;

public class GenderVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public Context mContext;
    public String mType;
    /**
     * Stays 0 until setSpanSize is called; onBindViewHolder passes it to each VideoLastCard
     * through setStatus.
     */
    public int spanSize = 0;

    public GenderVideoListAdapter(Context context, int type) {
        mContext = context;
        // The int type is kept as text, e.g. 3 becomes "3", because the data manager calls here
        // take it as a string key.
        mType = type + "";
        // Stable ids come from getItemId, which uses each card's hashCode.
        this.setHasStableIds(true);
    }

    /**
     * Static accessors for the type key and the inherited mListener; both listener getters return
     * the same field.
     */
    public static String getType(GenderVideoListAdapter adapter) {
        return adapter.mType;
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener getAdapterListener(GenderVideoListAdapter adapter) {
        return adapter.mListener;
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener getVideoAdapterListener(GenderVideoListAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Clears only this type's cards in the shared manager; the adapter does not notify its view
     * here.
     */
    public void clear() {
        HomePageDataMgr.getInstance().clear(mType);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, mType);
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> datas = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, mType);
        // A null list counts as zero items.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> datas = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, mType);
        // The id is the item's hashCode, so identity across refreshes depends on how CardDataBO
        // defines hashCode.
        CardDataBO item = datas.get(position);
        return item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> datas = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, mType);
        // selected is checked first, so a selected item of mType 1 still becomes CARD_VIDEO_LAST;
        // an unknown mType or an out-of-range position gives -1.
        if (datas != null && position < datas.size()) {
            CardDataBO item = datas.get(position);
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (item.mType == 1) {
                return BaseCard.CardType.CARD_VIDEO_GENDER_OR_TALENT.ordinal();
            } else if (item.mType == 1020) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        return -1;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; other layout managers are
        // left as they are.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GenderVideoSpanSizeLookup(this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        // Binding relies on the card stored on the item view under R.id.card_id; a holder without
        // one, such as the empty holder for -1, is skipped.
        Object card = holder.itemView.getTag(R.id.card_id);
        if (card == null || !(card instanceof BaseCard)) {
            return;
        }

        BaseCard item = (BaseCard) card;
        // Gender or talent cards get the shared card listener, and the last card gets the current
        // span size.
        if (item instanceof VideoGenderTalentCard) {
            ((VideoGenderTalentCard) item).setVideoCardListener(cardListener);
        } else if (item instanceof VideoLastCard) {
            ((VideoLastCard) item).setStatus(spanSize);
        }
        item.setPageShowListener(pageShowListener);
        item.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
        // Runs after the listeners and handler are set, so the card binds with them already in
        // place.
        item.bindViewHolder(holder, position, mContext, mType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal as returned by getItemViewType, or -1 for an item with no
        // card, which gets an empty view that onBindViewHolder leaves alone.
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        // The view type is an ordinal, so values()[viewType] maps it back to the CardType the
        // factory builds.
        BaseCard item = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return item.createViewHolder(parent, viewType, mContext, mType);
    }

    /**
     * Field initializers run before the constructor body, so the listener exists from construction
     * and holds this adapter; each gender or talent card receives it at bind time.
     */
    public OnVideoCardListener cardListener = new GenderVideoCardListener(this);

}
