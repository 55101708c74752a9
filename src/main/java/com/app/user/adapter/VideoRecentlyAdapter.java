/*
 * Shows the HOME_PAGE list that HomePageDataMgr holds under tabId as a string, re-reading it on
 * every query. A selected item is drawn as the last-video card and every other item as a
 * CARD_RECENTLY card. Cards come from CardFactory by type ordinal and are fetched back from the
 * view's card_id tag at bind. There each card receives bottomStatus or videoCardListener, the
 * page-show listener, a handler and the tab key.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoRecentlyCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Customize the adapter to calculate the position for VIDEO_LAST
 */
public class VideoRecentlyAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{
    /**
     * The class declares no constructor, so context, tabId and videoCardListener are set by
     * assigning these fields; until then tabId is 0 and every lookup uses the key "0".
     */
    public Context context;
    public int tabId;

    /**
     * Handed to each VideoRecentlyCard on bind; if it is still null when a card binds, that card
     * gets null.
     */
    public VideoCardListener videoCardListener;

    public int bottomStatus;

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> data = HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId+"");
        return data.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> data = HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId+"");
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> data = HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId+"");
        // Any unselected item becomes CARD_RECENTLY whatever its type; only a missing list or an
        // out-of-range position gives the undefined card.
        if (data != null && position < data.size()) {
            if(data.get(position).selected){
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }else{
                return BaseCard.CardType.CARD_RECENTLY.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public List<VideoListItem> getItems() {
        return HomePageDataMgr
                .getInstance().getListFor(
                        HomePageDataMgr.DataType.HOME_PAGE, tabId+"");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
        if (mgr instanceof GridLayoutManager) {
            ((GridLayoutManager)mgr).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // type 1 items take one column, everything else spans the full row
                    List<VideoListItem> list = getItems();
                    // The span depends on the item's type, not its card type: an unselected item
                    // of type 5 is still a CARD_RECENTLY card but spans 2. In a two-column grid,
                    // types 1, 1, 5 give a row of two cards, then a full row.
                    if (list != null && position >= 0 && position < list.size()
                            && list.get(position).type == 1) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views without a BaseCard under the card_id tag are skipped.
        if (holder == null || holder.itemView == null) {
            return;
        }
        final Object tag = holder.itemView.getTag(R.id.card_id);
        if (tag != null && tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            if(card instanceof VideoLastCard){
               VideoLastCard vc = (VideoLastCard) card;
                vc.setBottomStatus(bottomStatus);
            }else if(card instanceof VideoRecentlyCard){
                // The listener is set through BaseCard, so only the VideoRecentlyCard check
                // decides which card receives it.
                card.setOnVideoCardListener(videoCardListener);
            }
            card.setPageShowListener(mPageShowListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
            card.onBindViewHolder(holder, position, context, tabId + "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an ordinal returned by getItemViewType, so values() gives back the type
        // chosen there.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.onCreateViewHolder(parent, viewType, context, tabId + "");
    }

    @Override
    public void setBottomStatus(int bottomStatus) {
        this.bottomStatus = bottomStatus;
    }
}
