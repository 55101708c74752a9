/*
 * Drives a RecyclerView over the HOME_PAGE list that HomePageDataMgr keeps under tabKey, turning
 * items into last-video, short-video or activity-header cards and giving unknown types an empty
 * placeholder view. A full bind pushes the download wrapper, page source, click listeners and
 * handler into each card, while a bind with payloads only refreshes a VideoShortCard's progress.
 * The video card listener records into exposureMap the video id of each FeedBO item reported
 * through onItemBound; clearExposure empties that map and getSyncExposureMap hands it out. The
 * last bound header card is kept so getHeaderHeight can read its position.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppDiagnostics;
import app.homepage.card.CardCreator;
import app.homepage.card.ItemActionListener;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.HomeVideoShortCard;
import com.app.homepage.view.card.VideoActivityHeaderCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoShortCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Customize the adapter to calculate the position for VIDEO_LAST
 */
public class VideoShortActivityAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{

    public VideoListDownloadWrapper wrapper;
    public String tabKey;
    public int bottomStatus = 0;
    public Context context;

    /**
     * Last header card bound; stays null until one binds, and getHeaderHeight returns 0 meanwhile.
     */
    public VideoActivityHeaderCard headerCard;

    // ids of feed items that have already been bound
    public LinkedHashMap<String, Integer> exposureMap = new LinkedHashMap<>();

    public VideoShortActivityAdapter(Context ctx, VideoListDownloadWrapper wrapper, String tabKey, String pageSource) {
        context = ctx;
        this.wrapper = wrapper;
        this.tabKey = tabKey;
        // Field initializers run before this body, so the "" default of pageSource is replaced
        // here.
        this.pageSource = pageSource;
    }

    @Override
    public void dataChanged() {
        // Refreshes every position, including insertions and removals, so visible cards take the
        // full bind path, not the progress-only one.
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {

        return HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabKey);
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> data = HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabKey);
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> data = HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabKey);
        if (data != null && position < data.size()) {
            VideoListItem d = data.get(position);
            // Selection wins over type: a selected item of type 4 becomes CARD_VIDEO_LAST.
            if(d.selected){
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            switch (d.type) {
                case 4:
                case 1004:
                    return BaseCard.CardType.CARD_VIDEO_SHORT.ordinal();
                case 1033:
                    return BaseCard.CardType.CARD_SHORT_ACTIVITY_HEADER.ordinal();
                // Unknown types, like a missing list or an out-of-range position, give -1, which
                // onCreateViewHolder turns into an empty view.
                default:
                    String errorMsg = String.format("getItemViewType: d.mType = %d", d.type);
                    return -1;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        final Object tag = holder.itemView.getTag(R.id.card_id);
        if (tag != null && tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            if(card instanceof VideoLastCard){
                VideoLastCard vc = (VideoLastCard) card;
                vc.setBottomStatus(bottomStatus);
            }else if(card instanceof HomeVideoShortCard){
                HomeVideoShortCard short_card = (HomeVideoShortCard) card;
                short_card.setWrapper(wrapper);
                short_card.setCardStyle(8);
                short_card.setSourceTag(pageSource);
                short_card.setOnVideoCardListener(videoCardListener);
            } else if(card instanceof VideoActivityHeaderCard) {
                // Kept for getHeaderHeight; a later header bind replaces it.
                headerCard = (VideoActivityHeaderCard) card;
            }
            // Every card gets the component listener, which stays null until setCardListener is
            // called.
            card.setOnComponentClickListener(cardComponentListener);
            // This check is separate from the chain above, so a VideoShortCard reaches it whatever
            // branch ran before.
            if (card instanceof VideoShortCard) {
                ((VideoShortCard) card).setWrapper(wrapper);
            }
            card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
            card.onBindViewHolder(holder, position, context, tabKey);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads this falls back to the full bind. With payloads, only the handler is
        // reset and a VideoShortCard updates its progress, so listeners and wrapper stay as the
        // last full bind left them.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag != null && tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
                if (card instanceof VideoShortCard) {
                    ((VideoShortCard) card).updateItemProgress(holder, payloads);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The value -1 cannot index values(), so a bare View is returned instead; it carries no
        // card_id tag, so binding it does nothing.
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        BaseCard card = CardCreator.createCard(BaseCard.CardType.values()[viewType]);
        return card.onCreateViewHolder(parent, viewType, context, tabKey);
    }

    @Override
    public void setBottomStatus(int bottomStatus) {
        this.bottomStatus = bottomStatus;
    }

    public void setCardListener(ItemActionListener cardComponentListener) {
        this.cardComponentListener = cardComponentListener;
    }

    public ItemActionListener cardComponentListener = null;
    public String pageSource = "";
    public VideoCardListener videoCardListener = new VideoCardListener() {
        @Override
        public void onVideoCover(VideoDataInfo d, Bitmap bitmap, int position) {
            if (mListener != null) {
                mListener.onItemClick(d, bitmap, position);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData urlData) {

        }

        @Override
        public void onItemBound(VideoListItem old, int position) {
            // Items without a FeedBO extra are ignored.
            if(old!= null && old.extra!=null && old.extra instanceof FeedBO ){
                FeedBO feedBO = (FeedBO) old.extra;
                // Locks the map, as clearExposure and getSyncExposureMap do.
                synchronized (exposureMap) {
                    // An id already present keeps its entry and its insertion place, so the map
                    // lists ids in first-bind order, each once, with value 0 when added.
                    if (!exposureMap.containsKey(feedBO.getVideoId())) {
                        exposureMap.put(feedBO.getVideoId(), 0);
                    }
                }
            }
        }
    };

    public void clearExposure() {
        synchronized (exposureMap) {
            exposureMap.clear();
        }
    }

    /**
     * Returns 0 before any header card has bound, otherwise that card's getViewTop value.
     */
    public int getHeaderHeight() {
        int height = 0;
        if(headerCard != null) {
            height = headerCard.getViewTop();
        }
        return height;
    }

    public LinkedHashMap<String, Integer> getSyncExposureMap() {
        LinkedHashMap<String, Integer> map = null;
        synchronized (exposureMap) {
            // The lock covers only the read of the field. The caller gets the live map, not a
            // copy, so later binds and clearExposure change what it holds.
            map = exposureMap;
        }
        return map;
    }
}
