/*
 * Drives a search results list whose items are held in the shared HomePageDataMgr under the key
 * "50" rather than in the adapter. Each read of count, id, view type and span size fetches that
 * list again, and dataChanged redraws everything when the manager reports a change. Item fields
 * choose a card type, and its ordinal is the view type. onCreateViewHolder builds the matching
 * card. onBindViewHolder finds the card on the item view, hands it the click listener, download
 * wrapper or bottom status it needs, and lets it bind itself.
 */
package com.app.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.SearchCommonCard;
import com.app.homepage.view.card.SearchGameCard;
import com.app.homepage.view.card.SearchInterestCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.search.activity.SearchActivity;
import com.app.user.VideoListDownloadWrapper;

import app.refresh.index.VideoListItem;
import app.homepage.card.CardCreator;
import app.search.listener.SearchVideoListener;
import app.config.AppDiagnostics;

import java.util.ArrayList;

public class SearchDataAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    private Context context;
    /**
     * Last status given by setBottomStatus; only VideoLastCard holders receive it, on their next
     * bind.
     */
    private int bottomStatus = 0;
    private VideoListDownloadWrapper downloadWrapper;
    private SearchVideoListener clickListener;

    /**
     * Given to cards only at creation and only inside SearchActivity, so setPageAndSourceIds must
     * come before the holders are created to take effect.
     */
    private byte pageId;
    private byte sourceId;

    public SearchDataAdapter(Context context, VideoListDownloadWrapper vw) {
        this.context = context;
        this.downloadWrapper = vw;
        // Stable ids let RecyclerView match items across full redraws; each id is the item's
        // hashCode.
        setHasStableIds(true);
    }

    /**
     * Clears seven keys in the manager, while the adapter itself reads only "50".
     */
    public void clear() {
        HomePageDataMgr.getInstance().clearAll("50");
        HomePageDataMgr.getInstance().clearAll("43");
        HomePageDataMgr.getInstance().clearAll("45");
        HomePageDataMgr.getInstance().clearAll("46");
        HomePageDataMgr.getInstance().clearAll("47");
        HomePageDataMgr.getInstance().clearAll("48");
        HomePageDataMgr.getInstance().clearAll("57");
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "50");
    }

    @Override
    public int getItemCount() {
        // A list missing from the manager counts as empty.
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "50");
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "50");
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "50");
        if (list != null && position < list.size()) {
            VideoListItem item = list.get(position);
            // The selected flag wins over the type: a selected item becomes CARD_VIDEO_LAST
            // whatever its type.
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            // For example, type 1041 maps to CARD_SEARCH_COMMON and type 1045 to CARD_SEARCH_GAME;
            // a type with no branch, or a position outside the list, falls through to
            // CARD_UNDEFINED_TYPE_CARD.
            int type = item.type;
            if (type == 1) {
                return BaseCard.CardType.CARD_SEARCH_INTEREST.ordinal();
            } else if (type == 1060) {// 专题类型
                return BaseCard.CardType.CARD_FEATURE_SUB_TAG_ITEM.ordinal();
            } else if (type == 1038) {// 全网搜索类型
                return BaseCard.CardType.CARD_SEARCH_GLOBAL.ordinal();
            } else if (type == 1039 || type == 1045) {
                return BaseCard.CardType.CARD_SEARCH_GAME.ordinal();
            } else if (type == 1040 || type == 1041 || type == 1042) {
                return BaseCard.CardType.CARD_SEARCH_COMMON.ordinal();
            } else if (type == 1043) {// title item
                return BaseCard.CardType.CARD_SEARCH_TITLE_ITEM.ordinal();
            } else if (type == 1050) {//专题流话题类型
                return BaseCard.CardType.CARD_SEARCH_TOPIC_FLOW_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public void setPageAndSourceIds(byte pageId, byte sourceId) {
        this.pageId = pageId;
        this.sourceId = sourceId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Span sizes are set only when the RecyclerView already has a GridLayoutManager at attach
        // time; other layout managers are left alone.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) lm;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "50");
                    // Type-1 items take one span each so several share a row, even when selected;
                    // every other item, and any out-of-range position, takes three.
                    if (list != null && position >= 0 && position < list.size() && list.get(position).type == 1) {
                        return 1;
                    }
                    return 3;
                }

            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // The card object is read from the item view's tag under R.id.card_id; a holder without a
        // BaseCard there is not bound.
        Object tg = holder.itemView.getTag(R.id.card_id);
        if (tg != null && tg instanceof BaseCard) {
            BaseCard card = (BaseCard) tg;
            // Per-card setup runs before card.onBindViewHolder so the card binds with the current
            // listener, wrapper or bottom status.
            if (card instanceof VideoLastCard) {
                VideoLastCard wd = (VideoLastCard) card;
                wd.setBottomStatus(bottomStatus);
            } else if (card instanceof SearchGameCard) {
                ((SearchGameCard) card).setClickListener(clickListener);
            } else if (card instanceof SearchCommonCard) {
                ((SearchCommonCard) card).setClickListener(clickListener);
            } else if (card instanceof SearchInterestCard) {
                SearchInterestCard c = (SearchInterestCard) card;
                c.setClickListener(clickListener);
                c.setWrapper(downloadWrapper);
            }
            // Every card gets a handler looked up for this adapter's context on each bind, then
            // binds itself for the given position against key "50".
            card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
            card.onBindViewHolder(holder, position, context, "50");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Turns the view type back into a CardType by ordinal, so it only accepts values produced
        // by getItemViewType.
        BaseCard card = CardCreator.createCard(BaseCard.CardType.values()[viewType]);
        if (context instanceof SearchActivity) {
            card.setPageAndSource(pageId, sourceId);
        }
        return card.onCreateViewHolder(parent, viewType, context, "50");
    }

    @Override
    public void setBottomStatus(int status) {
        this.bottomStatus = status;
    }

    public void setOnVideoClickListener(SearchVideoListener l) {
        this.clickListener = l;
    }
}
