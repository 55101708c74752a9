/*
 * Shows the list that HomePageDataMgr holds under anchorPageKey(dataKey, sourceId) as cards in a
 * RecyclerView. getItems fetches that list and, when addShortCard is set, puts a type-1079 item at
 * its head; the count, view type and span lookups all read through it. Each item maps to a
 * BaseCard.CardType whose ordinal is the view type, and onCreateViewHolder turns that ordinal back
 * into a card through CardCreator. onBindViewHolder configures the card stored on the item view
 * and then delegates binding to it.
 */
package com.app.user.anchorpage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.CardCreator;
import app.homepage.card.ItemActionListener;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.AnchorFeedCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import app.config.AppDiagnostics;
import app.refresh.index.VideoListItem;
import com.app.user.VideoListDownloadWrapper;

import java.util.ArrayList;

public class MomontAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Passed to every card on bind so the card's component clicks reach this listener.
     */
    public ItemActionListener componentClickListener = null;
    public Context context;
    public VideoListDownloadWrapper wrapper;

    public int sourceId;
    public String dataKey;

    /**
     * Handed to VideoLastCard on bind.
     */
    public int bottomStatus = 0;
    /**
     * Becomes AnchorFeedCard's compact mode on bind.
     */
    public boolean anchorFlag = false;
    public boolean addShortCard = false;

    public MomontAdapter(Context context, VideoListDownloadWrapper wrapper, int sourceId, String dataKey) {
        this.context = context;
        this.wrapper = wrapper;
        this.sourceId = sourceId;
        this.dataKey = dataKey;
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each count query first calls removeEntry1009 on this page's key, so the list size is
        // read after that call.
        HomePageDataMgr.getInstance().removeEntry1009(HomePageDataMgr.anchorPageKey(dataKey, sourceId));
        ArrayList<VideoListItem> items = getItems();
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Runs the same removeEntry1009 call before the type lookup, matching getItemCount.
        HomePageDataMgr.getInstance().removeEntry1009(HomePageDataMgr.anchorPageKey(dataKey, sourceId));
        ArrayList<VideoListItem> items = getItems();
        if (items != null && position < items.size()) {
            VideoListItem item = items.get(position);
            // The selected flag takes priority over type, so a selected item always becomes the
            // last card whatever its type.
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }

            int type = item.type;
            // Types 1003, 1004, 3, 4 and 1 all use the profile feed card and 1079 uses the
            // short-add card. Any other type, or a position past the end, gets the undefined card.
            if(type == 1003) {
                return BaseCard.CardType.CARD_PROFILE_FEED_ITEM.ordinal();
            } else if(type == 1004) {
                return BaseCard.CardType.CARD_PROFILE_FEED_ITEM.ordinal();
            } else if(type == 3) {
                return BaseCard.CardType.CARD_PROFILE_FEED_ITEM.ordinal();
            } else if(type == 4) {
                return BaseCard.CardType.CARD_PROFILE_FEED_ITEM.ordinal();
            } else if(type == 1) {
                return BaseCard.CardType.CARD_PROFILE_FEED_ITEM.ordinal();
            } else if(type == 1079) {
                return BaseCard.CardType.CARD_SHORT_ADD.ordinal();
            }
        }

        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public final ArrayList<VideoListItem> getItems() {
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(dataKey, sourceId));
        // A null list is passed through, and callers treat it as zero items.
        if(items == null) {
            return null;
        }

        // 1079 is the "add short" card, kept at the head of the list
        if(addShortCard) {
            // An empty list also receives the card, so its count becomes 1. A list already headed
            // by a 1079 item gets no second one.
            if(items.size() == 0 || items.get(0).type != 1079) {
                VideoListItem item = new VideoListItem();
                item.type = 1079;
                items.add(0, item);
            }
        }

        return items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a grid. A selected item spans 3 columns; every
        // other item, and any position past the end, spans 1.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ArrayList<VideoListItem> list = getItems();
                    if(list != null && position < list.size()) {
                        VideoListItem item = list.get(position);
                        if(item.selected) {
                            return 3;
                        } else {
                            return 1;
                        }
                    }

                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // The card object is taken from the item view's tag under R.id.card_id. A view without
            // a BaseCard tag is left unbound.
            Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                // AnchorFeedCard gets page index 3, compact mode from anchorFlag and the download
                // wrapper; VideoLastCard gets the current bottomStatus.
                if(card instanceof AnchorFeedCard) {
                    ((AnchorFeedCard) card).setPageIndex(3);
                    ((AnchorFeedCard) card).setCompactMode(anchorFlag);
                    ((AnchorFeedCard) card).setWrapper(wrapper);
                } else if(card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setBottomStatus(bottomStatus);
                }
                card.setOnComponentClickListener(componentClickListener);
                card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
                card.onBindViewHolder(holder, position, context, HomePageDataMgr.anchorPageKey(dataKey, sourceId));
            }
        }
    }

    @Override
    public void setBottomStatus(int bottomStatus) {
        this.bottomStatus = bottomStatus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal that getItemViewType returned, so values()[viewType]
        // recovers the card type.
        return CardCreator.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent, viewType, context, HomePageDataMgr.anchorPageKey(dataKey, sourceId));
    }
}
