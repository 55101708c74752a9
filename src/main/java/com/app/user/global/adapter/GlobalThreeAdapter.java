/*
 * Drives a RecyclerView from the HOME_PAGE list that the shared HomePageDataMgr keeps for
 * channelId "31". Every count, id and type lookup reads that list again instead of holding a copy,
 * and dataChanged redraws everything when the manager reports a change. Each item is mapped to a
 * BaseCard type, whose ordinal serves as the view type; CardCreator builds the card from it. On
 * bind, country and head cards get this adapter's listeners, and a GridLayoutManager gets a span
 * rule that puts type-1 items side by side.
 */
package com.app.user.global.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.GlobalCountryCard;
import com.app.homepage.view.card.GlobalHeadCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.global.presenter.bo.CountryBo;
import com.app.user.global.view.GlobalVideoListActivity;
import com.app.view.ListAnimImageView;

import app.config.AppDiagnostics;
import app.homepage.card.CardCreator;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class GlobalThreeAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{

    /**
     * Passed to each VideoLastCard on bind; setBottomStatus only stores it, so cards already bound
     * keep the old value until they are bound again.
     */
    public int bottomStatus = 1;

    public Context context;
    public String channelId = "31";
    /**
     * pageSource and pageType come from setPageInfo and are forwarded to every GlobalCountryCard
     * on bind.
     */
    public byte pageSource;
    public byte pageType;
    /**
     * Opens the video list for a tapped country; null countries are ignored.
     */
    public GlobalHeadCard.CountryClickListener headListener = new GlobalHeadCard.CountryClickListener() {
        @Override
        public void onCountryClick(CountryBo countryBo) {
            if(countryBo==null){
                return;
            }

            //屏蔽快速点击
            if (AppDiagnostics.isSdkTimeValid(lastClickTime)) {
                return;
            }
            // The time is updated only when a tap gets through, so repeated quick taps are
            // measured against the last accepted one.
            lastClickTime = System.currentTimeMillis();
            GlobalVideoListActivity.start(context,countryBo);
        }
    };

    /**
     * Only cover taps do anything here: they go to the inherited mListener if one is set.
     */
    public VideoCardListener videoListener = new VideoCardListener() {
        @Override
        public void onItemBound(VideoListItem video, int position) {
        }

        @Override
        public void onVideoCover(VideoDataInfo videoDataInfo, Bitmap bitmap, int videoVisibleIndex) {
            if(mListener!=null){
                mListener.onItemClick(videoDataInfo,bitmap,videoVisibleIndex);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData urlData) {

        }
    };

    /**
     * Starts at 0, so the first tap is checked against time zero.
     */
    public long lastClickTime;

    public GlobalThreeAdapter(Context context){
        this.context = context ;
        setHasStableIds(true);
    }

    public void clear() {
        // Empties the whole channel "31" list in the shared manager, which every lookup in this
        // adapter reads.
        HomePageDataMgr.getInstance().clearAll(channelId);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        // The item's hashCode is its id, which setHasStableIds(true) uses to match items across
        // notifyDataSetChanged.
        VideoListItem videoListItem = items.get(position);
        return videoListItem.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        if (null != items && position < items.size()) {
            VideoListItem videoListItem = items.get(position);
            // selected is checked first, so a selected item becomes the last card whatever its
            // type. For example, an unselected item of type 1020 maps to CARD_BANNER_ITEM.
            if(videoListItem.selected){
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }else if (videoListItem.type == 1) {
                return BaseCard.CardType.CARD_VIDEO_GLOBAL_COUNTRY.ordinal();
            } else if (videoListItem.type == 1020) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }else if(videoListItem.type == 1034){
               return BaseCard.CardType.CARD_GLOBAL_HEAD.ordinal();
            }
        }
        // Any other type, or a position outside the list, falls back to the superclass view type.
        return super.getItemViewType(position);
    }

    public void setPageInfo(byte pageSource, byte tabId) {
        this.pageSource = pageSource;
        this.pageType = tabId;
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
                        // Type-1 items take one span and all others take 3, so in a three-span
                        // grid the country items sit three to a row. Other items, and positions
                        // outside the list, take a full row.
                        if (mData.type == 1) {
                            return 1;
                        } else{
                            return 3;
                        }
                    } else {
                        return 3;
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
        // The card object lives on the item view under R.id.card_id; holders without a BaseCard
        // there are left unbound.
        Object tag = holder.itemView.getTag(R.id.card_id);
        if (null == tag || !(tag instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) tag;

        if(card instanceof VideoLastCard) {
            ((VideoLastCard) card).setBottomStatus(bottomStatus);
        }
        if(card instanceof GlobalCountryCard){
            ((GlobalCountryCard) card).setOnVideoCardListener(videoListener);
            ((GlobalCountryCard) card).setPageAndSource(pageSource,pageType);
        }else if(card instanceof GlobalHeadCard){
            ((GlobalHeadCard) card).setListener(headListener);
        }
        // The handler and channelId are given to the card on every bind, because holders are
        // reused across positions.
        card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
        card.onBindViewHolder(holder, position, context, channelId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal from getItemViewType, so values()[viewType] gives back
        // the card type that was chosen there.
        BaseCard card = CardCreator.createCard(BaseCard.CardType.values()[viewType]);
        return card.onCreateViewHolder(parent, viewType, context, channelId);
    }

    @Override
    public void setBottomStatus(int status){
        this.bottomStatus = status;
    }
}
