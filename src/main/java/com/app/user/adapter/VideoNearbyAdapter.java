/*
 * Adapts the HomePageDataMgr home-page list stored under the key made from pageId to a
 * RecyclerView of nearby cards. Every count, id, type, span and bind reads that list again under
 * pageId + "", so pageId must be set before data is shown, and until then the key is "0".
 * getItemViewType picks a BaseCard.CardType ordinal, onCreateViewHolder builds the card through
 * CardFactory, and onBindViewHolder takes the card from the view tag and passes in pageId,
 * locationId, selectEnabled, bottomStatus and the listeners by card class. Cover taps on nearby
 * video cards go to mListener through videoListener.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.NearbyLocationCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoNearBySelectCard;
import com.app.homepage.view.card.VideoNearbyCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;
import app.homepage.card.NoOpImageListener;
import app.homepage.card.VideoCardListener;

import java.util.ArrayList;
import java.util.List;

public class VideoNearbyAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    public VideoNearbyAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    public void clear() {
        // Clears the data under the current pageId key and notifies right away, so the list
        // empties on screen.
        HomePageDataMgr.getInstance().clearAll(pageId + "");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> videoList = HomePageDataMgr.getInstance()
                .getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageId + "");
        if (videoList != null) {
            return videoList.size();
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        List<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(
                HomePageDataMgr.DataType.HOME_PAGE, pageId + "");

        // The id is the hashCode of the item at the position; items with equal hash codes share an
        // id.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> videoList = HomePageDataMgr.getInstance()
                .getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageId + "");
        // A missing list or a position past the end yields the undefined card type.
        if (null == videoList || position >= videoList.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }

        VideoListItem item = videoList.get(position);

        // The selected flag wins over type, so a selected item becomes the VideoLastCard.
        if (item.selected) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }

        if (item.type == 1) {
            return BaseCard.CardType.CARD_VIDEO_NEARBY.ordinal();
        } else if (item.type == 1021) {
            return BaseCard.CardType.CARD_NEARBY_LOCATION_ITEM.ordinal();
        } else if (item.type == 1053) {
            return BaseCard.CardType.CARD_HEADER_SELECT_DIMENSION_ITEM.ordinal();
        }
        // Any type other than 1, 1021 and 1053 falls through to the undefined card type.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public List<VideoListItem> getCurrentList() {
        return HomePageDataMgr.getInstance()
                .getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageId + "");
    }

    /**
     * Passed to NearbyLocationCard.setDisplayMode on each bind, so a new value shows only when
     * that card is bound again.
     */
    public int locationId = 0;

    public void setLocationId(int id) {
        this.locationId = id;
    }

    /**
     * Passed as the argument of VideoNearBySelectCard.setDisabled on each bind.
     */
    public boolean selectEnabled;

    public void setSelectEnabled(boolean enable) {
        this.selectEnabled = enable;
    }

    /**
     * Passed to VideoLastCard on each bind; it starts at 0 and changes through setBottomStatus.
     */
    public int bottomStatus = 0;

    /**
     * Key for every manager lookup, as pageId + ""; after changing it, the view shows the new list
     * only once the RecyclerView is notified.
     */
    public int pageId;

    public void setPageId(int id) {
        this.pageId = id;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is set only for a GridLayoutManager, so one must already be on the
        // RecyclerView when the adapter is attached.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Nearby video items take one column, all other items the full row.
                    List<VideoListItem> currentList = getCurrentList();
                    if (currentList != null && position >= 0 && position < currentList.size()) {
                        VideoListItem item = currentList.get(position);
                        if (item.type == 1) {
                            return 1;
                        }
                    }
                    // If the grid has three spans, type 1 items sit three to a row and every other
                    // item fills a row.
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
            int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        Object card = holder.itemView.getTag(R.id.card_id);
        if (card != null && card instanceof BaseCard) {
            BaseCard c = (BaseCard) card;
            if (c instanceof VideoLastCard) {
                VideoLastCard vc = (VideoLastCard) c;
                vc.setBottomStatus(bottomStatus);
            } else if (c instanceof VideoNearbyCard) {
                VideoNearbyCard vc = (VideoNearbyCard) c;
                // Each nearby video card gets the current pageId as its channel id on every bind.
                vc.setChannelId(pageId);
                vc.setOnVideoCardListener(videoListener);
            } else if (c instanceof NearbyLocationCard) {
                NearbyLocationCard lc = (NearbyLocationCard) c;
                lc.setDisplayMode(locationId);
            } else if (c instanceof VideoNearBySelectCard) {
                VideoNearBySelectCard sc = (VideoNearBySelectCard) c;
                sc.setOnComponentClickListener(cardListener);
                sc.setDisabled(selectEnabled);
            }
            // These settings apply to every card after the class-specific ones, then the card
            // binds itself under the pageId key.
            c.setPageShowListener(mPageShowListener);
            c.setOnComponentClickListener(cardListener);
            c.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
            c.onBindViewHolder(holder, position, context, pageId + "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, so values()[viewType] restores the same
        // CardType; unlike the follow adapter, no page type or source is set here.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.onCreateViewHolder(parent, viewType, context, pageId + "");
    }

    @Override
    public void setBottomStatus(int status) {
        bottomStatus = status;
    }

    public ItemActionListener cardListener;

    public void setCardListener(ItemActionListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * Extends NoOpImageListener and overrides only onVideoCover, which forwards the video, bitmap
     * and position to the base adapter's mListener when one is set.
     */
    public VideoCardListener videoListener = new NoOpImageListener() {
        @Override
        public void onVideoCover(VideoDataInfo info, Bitmap bm, int position) {
            if (mListener != null) {
                mListener.onItemClick(info, bm, position);
            }
        }
    };
}
