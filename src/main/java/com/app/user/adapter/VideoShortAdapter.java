/*
 * Feeds a RecyclerView of short-video cards from the home-page list that HomePageDataMgr keeps
 * under the key "22". It reads that list fresh on every count, id and view-type query instead of
 * caching it. getItemViewType turns each item into a BaseCard.CardType ordinal, and
 * onCreateViewHolder turns that ordinal back into a card through CardFactory. onBindViewHolder
 * finds the card again through the R.id.card_id view tag, hands it the adapter's settings and
 * listeners, then lets it bind itself. As cards report bound items through videoCardListener, feed
 * ids and FeedBO objects collect in seenIds and feeds, each guarded by a lock on itself, until
 * clearSeenIds or clearFeeds empties them.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.presenter.bo.FeedBO;
import app.homepage.card.ItemActionListener;
import app.homepage.card.VideoCardListener;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.HomeVideoShortCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoShortCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import app.refresh.index.VideoListItem;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The setters only store values, which reach cards in onBindViewHolder, so a card already on
 * screen keeps its old settings until it is bound again.
 */
public class VideoShortAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public int bottomStatus = RecyclerView.SCROLL_STATE_IDLE;
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Feed ids recorded by onItemBound, kept in first-bound order by the LinkedHashMap; this class
     * only ever puts 0 as the value.
     */
    public LinkedHashMap<String, Integer> seenIds = new LinkedHashMap<>();
    /**
     * FeedBO objects seen on bind; as a HashSet it treats two feeds as the same by FeedBO's equals
     * and hashCode.
     */
    public HashSet<FeedBO> feeds = new HashSet<>();
    public ItemActionListener cardListener = null;

    /**
     * Passed to VideoShortCard.setUploadState on every full bind.
     */
    public int displayMode = 1;
    /**
     * Starts at -1 and is passed to VideoShortCard.setProgress on every full bind.
     */
    public int focusIndex = -1;//焦点Index
    public byte pageType;
    public byte sourceType;
    public VideoShortAdapter(Context context,VideoListDownloadWrapper downloadWrapper){
        this.context = context;
        this.downloadWrapper = downloadWrapper;
        // With stable ids, RecyclerView matches rows across notifyDataSetChanged by getItemId
        // rather than by position alone.
        setHasStableIds(true);
    }


    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {
        // May return null when the manager holds no list for the key; getItemId checks for that.
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "22");
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "22");
        // A null list counts as zero rows.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> list = getData();
        // A missing list or an out-of-range position gives id 0.
        if (list == null || list.isEmpty() || position >= list.size()) {
            return 0;
        }
        VideoListItem video = list.get(position);
        // The id is the item's hashCode widened to long, so two items with equal hash codes get
        // the same id.
        return video.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> datas = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "22");
        // Checks run in order: a selected item always becomes CARD_VIDEO_LAST whatever its type;
        // then type 4 or 1004 gives CARD_VIDEO_SHORT, 1026 gives CARD_UPLOAD_SHORT_VIDEO and 1020
        // gives CARD_BANNER_ITEM.
        if (datas != null && position < datas.size()) {
            VideoListItem d = datas.get(position);
            if (d.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (d.type == 4 || d.type == 1004) {
                return BaseCard.CardType.CARD_VIDEO_SHORT.ordinal();
            } else if(d.type == 1026){
                return BaseCard.CardType.CARD_UPLOAD_SHORT_VIDEO.ordinal();
            } else if(d.type == 1020){
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        // Any other type, such as 1009, plus a null list or a position past the end, falls back to
        // the undefined card; the result is always a valid ordinal.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }


    public void clearFeeds() {
        synchronized (feeds) {
            feeds.clear();
        }
    }
    public void clearSeenIds() {
        synchronized (seenIds) {
            seenIds.clear();
        }
    }
    /**
     * Returns the adapter's own set rather than a copy, so later binds keep adding to what the
     * caller holds.
     */
    public HashSet<FeedBO> snapshotFeeds() {
        synchronized (feeds) {
            return feeds;
        }
    }
    public LinkedHashMap<String, Integer> getSeenIds() {
        synchronized (seenIds) {
            return seenIds;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Relies on onCreateViewHolder having stored the card under R.id.card_id; a view without a
        // BaseCard tag is left as it is.
        if(holder != null && holder.itemView != null){
            Object tag = holder.itemView.getTag(R.id.card_id);
            if(tag != null){
                if (tag instanceof BaseCard) {
                    BaseCard card = (BaseCard) tag;
                    if(card instanceof VideoLastCard){
                        ((VideoLastCard)card).setBottomStatus(bottomStatus);
                    }else if(card instanceof HomeVideoShortCard){
                        ((HomeVideoShortCard) card).setWrapper(downloadWrapper);
                        ((HomeVideoShortCard) card).setCardStyle(4);
                        ((HomeVideoShortCard) card).setOnVideoCardListener(videoCardListener);
                        ((HomeVideoShortCard) card).setPageAndSource(pageType, sourceType);
                    }
                    // Runs for every card, after the type-specific setup above.
                    card.setOnComponentClickListener(cardListener);
                    // A separate check from the chain above, so any card that is also a
                    // VideoShortCard gets these settings on top of that branch.
                    if(card instanceof VideoShortCard) {
                        ((VideoShortCard) card).setWrapper(downloadWrapper);
                        ((VideoShortCard) card).setUploadState(displayMode);
                        ((VideoShortCard) card).setProgress(focusIndex);
                        ((VideoShortCard) card).setAutoPlay(true);
                        ((VideoShortCard) card).setShowPublisher(false);
                    }
                    card.setPageShowListener(mPageShowListener);
                    // The handler is looked up from the context on each bind, not kept in a field.
                    card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));

                    // The card binds last, so everything set above is in place before it reads the
                    // "22" list.
                    card.onBindViewHolder(holder, position, context, "22");
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // values()[viewType] only works because viewType comes from getItemViewType, which returns
        // a CardType ordinal.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent,viewType,context,"22");
    }

    public void setPageInfo(byte pageType, byte sourceType){
        this.pageType = pageType;
        this.sourceType = sourceType;
    }
    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void setBottomStatus(int status) {
        bottomStatus = status;
    }

    public void setCardListener(ItemActionListener cardListener) {
        this.cardListener = cardListener;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // Without payloads this falls back to the full bind; with them only the handler is
        // refreshed and a VideoShortCard updates its progress, skipping the full setup.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag != null) {
                if (tag instanceof BaseCard) {
                    BaseCard card = (BaseCard) tag;
                    card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));

                    if (card instanceof VideoShortCard) {
                        ((VideoShortCard) card).updateItemProgress(holder, payloads);
                    }
                }
            }
        }
    }

    /**
     * Given to each HomeVideoShortCard on bind; URL loads are ignored, and cover clicks go to
     * mListener only if it is set.
     */
    public VideoCardListener videoCardListener = new VideoCardListener() {
        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData urlData) {

        }

        @Override
        public void onVideoCover(VideoDataInfo info, Bitmap coverBitmap, int videoClickIndex) {
            if (mListener != null)
                mListener.onItemClick(info, coverBitmap, videoClickIndex);
        }

        @Override
        public void onItemBound(VideoListItem d, int position) {
            // Only items whose extra is a FeedBO are recorded.
            if (d == null || d.extra == null || !(d.extra instanceof FeedBO))
                return;
            FeedBO fo = (FeedBO) d.extra;
            synchronized (seenIds) {
                // The first bind wins: an id already present keeps its value and its place in the
                // map.
                if (!seenIds.containsKey(fo.getFeedId()))
                    seenIds.put(fo.getFeedId(), 0);
            }
            // Each collection has its own lock, so a reader can see the id recorded before its
            // FeedBO is added.
            synchronized (feeds) {
                if (!feeds.contains(fo))
                    feeds.add(fo);
            }
        }
    };

    public void clear() {
        // Clears the manager's "22" data, then redraws so that getItemCount and binding read the
        // list again.
        HomePageDataMgr.getInstance().clearAll("22");
        notifyDataSetChanged();
    }
}
