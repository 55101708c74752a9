/*
 * Backs the PK video list with data kept in HomePageDataMgr under HOME_PAGE and channel "61". The
 * list is fetched again on each count, id and type call rather than cached here. getItemViewType
 * turns each item into a card type ordinal, onCreateViewHolder has CardCreator build the matching
 * card, and onBindViewHolder finds that card in the item view's tag to bind it. Taps on PK cards
 * come back through cardListener to the inherited mListener. The bottomStatus set by the activity
 * reaches VideoLastCard on its next bind.
 */
package com.app.game.rendabex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppDiagnostics;
import app.homepage.card.CardCreator;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.PKVideoCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;

public class PKVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public String channelId;
    public int bottomStatus = 0;


    public PKVideoListAdapter(Context context) {
        this.context = context;
        // Must match PKVideoListActivity's channelId key, or the adapter reads a different list
        // than the activity fetches.
        this.channelId = "61";
        // Ids come from each item's hashCode in getItemId, so an item keeps its id only while its
        // hashCode stays the same.
        setHasStableIds(true);
    }

    /**
     * Clears the whole channel in the shared manager, affecting any other reader of that key.
     */
    public void clear() {
        HomePageDataMgr.getInstance().clearAll(channelId);
    }

    /**
     * Redraws every row on any change in the manager.
     */
    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
    }

    @Override
    public int getItemCount() {
        // A channel with no list yet counts as empty.
        ArrayList<VideoListItem> dataSet = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        if (dataSet != null) {
            return dataSet.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> dataSet = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        VideoListItem videoListItem = dataSet.get(position);
        return videoListItem.hashCode();
    }


    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> dataSet = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        if (dataSet != null && position < dataSet.size()) {
            VideoListItem item = dataSet.get(position);
            // item type 1: PK video, 1020: banner item
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (item.type == 1) {
                return BaseCard.CardType.CARD_PK.ordinal();
            } else if (item.type == 1020) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            } else {
                // Any other item has no card: onCreateViewHolder gives -1 an empty view.
                return -1;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal, as returned by getItemViewType, or -1 for an item with no
        // card, which gets an empty view that onBindViewHolder leaves alone.
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        // Indexing values() reverses ordinal(), turning the view type back into the CardType it
        // came from.
        return CardCreator.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent, viewType, context, channelId);
    }

    /**
     * Only onVideoCover acts: it forwards the video, its cover bitmap and the position to
     * mListener when one is set.
     */
    public VideoCardListener cardListener = new VideoCardListener() {
        @Override
        public void onItemBound(VideoListItem item, int position) {

        }

        @Override
        public void onVideoCover(VideoDataInfo videoItem, Bitmap cover, int position) {
            if (mListener != null) {
                mListener.onItemClick(videoItem, cover, position);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData urlData) {

        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder position, int layout) {
        // Binds only holders whose view carries a BaseCard under card_id; the plain views made for
        // type -1 carry no such tag and are skipped.
        if (position != null && position.itemView != null) {
            Object tag = position.itemView.getTag(R.id.card_id);
            if (tag != null && tag instanceof BaseCard) {
                BaseCard baseCard = (BaseCard) tag;
                if (baseCard instanceof PKVideoCard) {
                    ((PKVideoCard) baseCard).setOnVideoCardListener(cardListener);
                } else if (baseCard instanceof VideoLastCard) {
                    ((VideoLastCard) baseCard).setBottomStatus(bottomStatus);
                }
                // The card gets the handler for this adapter's context before it binds.
                baseCard.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
                baseCard.onBindViewHolder(position, layout, context, channelId);
            }
        }
    }

    @Override
    public void setBottomStatus(int loading) {
        bottomStatus = loading;
    }
}
