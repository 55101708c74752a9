/*
 * A RecyclerView adapter for one game type's video list. The rows live in the shared
 * HomePageDataMgr under a tag key built from the type id. The adapter keeps no list of its own and
 * looks it up on every call. getItemViewType maps each row to a card type ordinal, and
 * onCreateViewHolder turns that ordinal back into a card through CardFactory. onBindViewHolder
 * wires listeners into the card stored on the item view. dataChanged refreshes the whole list.
 */
package com.app.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.OnVideoCardListener;
import com.app.homepage.view.card.VideoGameCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import app.game.callback.GameVideoCardListener;
import app.game.callback.GameVideoSpanSizeLookup;

import java.util.ArrayList;

/**
 * @description 游戏视频adapter
 */
public class GameVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public int typeId;
    public Context mContext;

    public String tagName;
    public HomePageDataMgr dataManager;
    /**
     * This holds the highest position bound so far. clear() does not reset it.
     */
    public int maxBoundPosition;

    /**
     * This is passed to the last card on each bind, so a new status shows after the next rebind.
     */
    public int mBottomStatus = 0;

    public GameVideoAdapter(Context context, int typeId, int from) {
        mContext = context;
        this.typeId = typeId;
        // A from value of 1 selects the home key, for example "game_video_for_home_3". Any other
        // value gives "game_video3".
        if (from == 1) {
            tagName = GameType.getHomeVideoTagName(this.typeId);
        } else {
            tagName = GameType.getVideoTagName(this.typeId);
        }
        dataManager = HomePageDataMgr.getInstance();
        // Stable ids come from getItemId, which uses each row's hashCode.
        setHasStableIds(true);
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener adapterListenerOf(GameVideoAdapter adapter) {
        return adapter.mListener;
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener videoAdapterListenerOf(GameVideoAdapter adapter) {
        return adapter.mListener;
    }

    public void clear() {
        // This clears the shared store under this tag, which empties every adapter that uses the
        // same key, and then redraws.
        dataManager.clearAll(tagName + "");
        notifyDataSetChanged();
    }

    public int getMaxBoundPosition() {
        return maxBoundPosition;
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public String getTagName() {
        return tagName;
    }

    public ArrayList<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tagName + "");
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tagName + "");
        // A missing list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tagName + "");
        // There is no null check here. This relies on the list existing whenever getItemCount is
        // positive.
        return data.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // isLastVideoItem is checked first, so a last-item row wins over any mType. Types 1, 1020
        // and 1046 map to their own cards. Other types, and positions out of range, map to the
        // undefined card.
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tagName + "");
        if (data != null && position < data.size()) {
            CardDataBO cardData = data.get(position);
            if (cardData.isLastVideoItem) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (cardData.mType == 1) {
                return BaseCard.CardType.CARD_VIDEO_GAME.ordinal();
            } else if (cardData.mType == 1020) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            } else if (cardData.mType == 1046) {
                return BaseCard.CardType.CARD_GAME_OPERATION_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        // A custom span lookup is set only when the layout manager is a grid.
        if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
            gridLayoutManager.setSpanSizeLookup(new GameVideoSpanSizeLookup(this));
        }
    }

    @Override
    public void setBottomStatus(int status) {
        mBottomStatus = status;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // Binding works through the card kept as the item view's tag under card_id. Without it
            // nothing is bound, but maxBoundPosition still updates.
            Object obj = holder.itemView.getTag(R.id.card_id);
            if (null != obj && obj instanceof BaseCard) {
                BaseCard card = (BaseCard) obj;
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setBottomStatus(mBottomStatus);
                } else if (card instanceof VideoGameCard) {
                    ((VideoGameCard) card).setOnVideoCardListener(cardListener);
                }
                card.setPageShowListener(mPageShowListener);
                card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(mContext));
                card.onBindViewHolder(holder, position, mContext, tagName);
            }
            if (position > maxBoundPosition) {
                maxBoundPosition = position;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal from getItemViewType, so values()[viewType] recovers the
        // same card type.
        return CardFactory
                .createCard(BaseCard.CardType.values()[viewType])
                .onCreateViewHolder(parent, viewType, mContext, tagName);
    }

    /**
     * This is created with the adapter and given to every VideoGameCard on bind.
     */
    public OnVideoCardListener cardListener = new GameVideoCardListener(this);
}
