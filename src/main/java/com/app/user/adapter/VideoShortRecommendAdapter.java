/*
 * Feeds a RecyclerView of short-video cards from the home-page list that HomePageDataMgr keeps
 * under the sourceId given to the constructor, reading that list anew on every count and view-type
 * query. getItemViewType maps each item to a BaseCard.CardType ordinal or to -1.
 * onCreateViewHolder builds the matching card through CardCreator, or an empty placeholder for -1,
 * and onBindViewHolder finds the card through the R.id.card_id view tag, sets it up and lets it
 * bind itself. Feed ids and FeedBO objects reported through videoCardListener collect in seenIds
 * and feeds, each under a lock on itself, until cleared.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppDiagnostics;
import com.app.dynamic.presenter.bo.FeedBO;
import app.homepage.card.CardCreator;
import app.homepage.card.ItemActionListener;
import app.homepage.card.VideoCardListener;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.HomeVideoShortCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoShortCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import app.refresh.index.VideoListItem;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoShortRecommendAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public int bottomStatus = RecyclerView.SCROLL_STATE_IDLE;
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Feed ids in first-bound order; this class only ever puts 0 as the value.
     */
    public LinkedHashMap<String, Integer> seenIds = new LinkedHashMap<>();
    /**
     * Keeps feeds in bind order; duplicates are kept out only by the contains check in
     * onItemBound, a linear scan that uses FeedBO.equals.
     */
    public ArrayList<FeedBO> feeds = new ArrayList<>();
    public ItemActionListener cardListener = null;
    /**
     * The key for both the list read here and the list each card binds against.
     */
    public String sourceId;

    public VideoShortRecommendAdapter(Context context,VideoListDownloadWrapper downloadWrapper,String sourceId){
        this.context = context;
        this.downloadWrapper = downloadWrapper;
        this.sourceId = sourceId;
    }


    @Override
    public void dataChanged() {
        // Refreshes every position, including insertions and removals, so each one goes through
        // the full onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, sourceId);
        // A null list counts as zero rows.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> datas = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, sourceId);
        // Checks run in order: a selected item always becomes CARD_VIDEO_LAST; then type 4 or 1004
        // gives CARD_VIDEO_SHORT, 1026 gives CARD_UPLOAD_SHORT_VIDEO and 1009 gives
        // CARD_FEED_TOP_ITEM.
        if (datas != null && position < datas.size()) {
            VideoListItem d = datas.get(position);
            if (d.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }

            if (d.type == 4 || d.type == 1004) {
                return BaseCard.CardType.CARD_VIDEO_SHORT.ordinal();
            } else if(d.type == 1026){
                return BaseCard.CardType.CARD_UPLOAD_SHORT_VIDEO.ordinal();
            } else if(d.type == 1009){
                return BaseCard.CardType.CARD_FEED_TOP_ITEM.ordinal();

            }else {
                String.format("getItemViewType: d.mType = %d",d.type);
            }
        }
        // Any other type, such as 1020, plus a null list or a position past the end, gives -1,
        // which is not a CardType ordinal.
        return -1;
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
     * Returns the adapter's own list rather than a copy, so later binds keep adding to what the
     * caller holds.
     */
    public ArrayList<FeedBO> snapshotFeeds() {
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
        // Relies on the card having been stored under R.id.card_id; the placeholder view has no
        // such tag and is skipped.
        if(holder != null && holder.itemView != null){
            Object tag = holder.itemView.getTag(R.id.card_id);
            if(tag != null){
                if (tag instanceof BaseCard) {
                    BaseCard card = (BaseCard) tag;
                    if(card instanceof VideoLastCard){
                        ((VideoLastCard)card).setBottomStatus(bottomStatus);
                    }else if(card instanceof HomeVideoShortCard){
                        ((HomeVideoShortCard) card).setWrapper(downloadWrapper);
                        ((HomeVideoShortCard) card).setCardStyle(7);
                        ((HomeVideoShortCard) card).setOnVideoCardListener(videoCardListener);
                    }
                    // Runs for every card, after the type-specific setup above.
                    card.setOnComponentClickListener(cardListener);
                    // Here a VideoShortCard gets only the download wrapper, with no upload state,
                    // autoplay or publisher settings.
                    if(card instanceof VideoShortCard){
                        ((VideoShortCard) card).setWrapper(downloadWrapper);
                    }
                    // The handler comes from AppDiagnostics and is looked up on each bind.
                    card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
                    // The card binds last against sourceId, after everything above is set.
                    card.onBindViewHolder(holder, position, context, sourceId);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A non-negative viewType is a CardType ordinal produced by getItemViewType, so it maps back
        // to the same constant.
        if (viewType < 0) {
            // A bare View with no card tag, so onBindViewHolder finds no BaseCard and leaves the
            // row blank; for example a type 1020 item shows as an empty row.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        // The cast back into CardType is safe only because negative values were caught above.
        return CardCreator.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent,viewType,context,sourceId);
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
        // refreshed and a VideoShortCard updates its progress from the payloads.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag != null) {
                if (tag instanceof BaseCard) {
                    BaseCard card = (BaseCard) tag;
                    card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));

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
                // The first bind wins: an id already present keeps its value and its place.
                if (!seenIds.containsKey(fo.getFeedId()))
                    seenIds.put(fo.getFeedId(), 0);
            }
            // Each collection has its own lock, so the id and the FeedBO are not recorded as one
            // step.
            synchronized (feeds) {
                if (!feeds.contains(fo))
                    feeds.add(fo);
            }
        }
    };

}
