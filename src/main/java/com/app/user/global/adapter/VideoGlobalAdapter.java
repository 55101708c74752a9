/*
 * Drives a RecyclerView from the HOME_PAGE list that the shared HomePageDataMgr keeps under the
 * fixed key "16". Every count, id and type lookup reads that list again instead of holding a copy,
 * and dataChanged redraws everything when the manager reports a change. Selected items become last
 * cards, type-1 items become global cards, and all others get view type -1 and an empty view. Each
 * time a global card binds an item, videoListener.onItemBound adds the item's video ids to
 * addedVideoIds without repeats. A GridLayoutManager gets a span rule of one span for type 1 and
 * two for the rest.
 */
package com.app.user.global.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoGlobalCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.view.ListAnimImageView;

import app.config.AppDiagnostics;
import app.homepage.card.CardCreator;
import app.homepage.card.ItemActionListener;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class VideoGlobalAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    /**
     * Given to each VideoLastCard on bind; setBottomStatus only stores the new value.
     */
    public int bottomStatus = 0;

    public Context context;
    public HomePageDataMgr dataMgr;
    /**
     * Grows with each bound item and is never emptied here, so it holds every distinct id seen
     * since the adapter was created.
     */
    public List<String> addedVideoIds = new ArrayList<String>();

    public VideoCardListener videoListener = new VideoCardListener() {
        @Override
        public void onItemBound(VideoListItem video, int position) {
            addVideoIds(video);
        }

        @Override
        public void onVideoCover(VideoDataInfo videoDataInfo, Bitmap bitmap, int videoVisibleIndex) {
            if(mListener!=null){
                mListener.onItemClick(videoDataInfo,bitmap,videoVisibleIndex);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData url) {
        }
    };

    public VideoGlobalAdapter(Context context){
        this.context = context ;
        // Held in a field for clear; the other lookups call getInstance again.
        dataMgr = HomePageDataMgr.getInstance();
        setHasStableIds(true);
    }

    public void clear() {
        // Empties the whole "16" list in the shared manager, which every lookup in this adapter
        // reads.
        dataMgr.clearAll("16");
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "16");
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "16");
        // The item's hashCode is its id, which setHasStableIds(true) uses to match items across
        // notifyDataSetChanged.
        VideoListItem videoListItem = items.get(position);
        return videoListItem.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "16");
        if (null != items && position < items.size()) {
            VideoListItem videoListItem = items.get(position);
            // selected wins over type, so a selected type-1 item still becomes the last card.
            if(videoListItem.selected){
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }else if (videoListItem.type == 1) {
                return BaseCard.CardType.CARD_GLOBAL_ITEM.ordinal();
            }
        }
        // Items that are neither selected nor type 1, and positions past the list, get -1 here.
        return -1;
    }

    public List<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "16");
    }

    public final void addVideoIds(VideoListItem videoList) {
        if(null != videoList && videoList.videos != null){
            for (VideoDataInfo video : videoList.videos) {
                // Skips null videos and empty ids; contains is a linear scan. For example, an item
                // with vids a, b, a adds only a and b.
                if (null != video && !TextUtils.isEmpty(video.getVid()) && !addedVideoIds.contains(video.getVid())) {
                    addedVideoIds.add(video.getVid());
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager)manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<VideoListItem> items = getData();
                    if (null != items && position >= 0 && position < items.size()) {
                        VideoListItem mData = items.get(position);
                        // Type-1 items take one span and all others take 2, so in a two-span grid
                        // type-1 items sit two to a row. Other items, and positions outside the
                        // list, take a full row.
                        if (mData.type == 1) {
                            return 1;
                        } else {
                            return 2;
                        }
                    } else {
                        return 2;
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder || holder.itemView == null) {
            return;
        }
        // Holders without a BaseCard under R.id.card_id are left unbound; this includes the empty
        // holders created for view type -1.
        Object tag = holder.itemView.getTag(R.id.card_id);
        if (null == tag || !(tag instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) tag;

        if(card instanceof VideoLastCard){
            ((VideoLastCard)card).setBottomStatus(bottomStatus);
        }else if(card instanceof VideoGlobalCard){
            ((VideoGlobalCard) card).setOnVideoCardListener(videoListener);
        }
        card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
        card.onBindViewHolder(holder, position, context, "16");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are CardType ordinals, and values()[viewType] turns them back into the card
        // type. -1 gets an empty view.
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        // The CardType for viewType is the one getItemViewType picked for that position.
        BaseCard card = CardCreator.createCard(BaseCard.CardType.values()[viewType]);

        return card.onCreateViewHolder(parent, viewType, context, "16");
    }

    @Override
    public void setBottomStatus(int status){
        this.bottomStatus = status;
    }

    public void setCardListener(ItemActionListener mItemListener) {

    }
}
