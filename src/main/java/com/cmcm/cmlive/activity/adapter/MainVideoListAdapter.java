/*
 * Displays the home-page card feed held by the shared HomePageDataMgr under type HOME_PAGE and key
 * "1", and keeps no copy of it: the count, ids and view types each read the manager's list again.
 * getItemViewType maps each card to a BaseCard.CardType ordinal, and onCreateViewHolder turns that
 * ordinal back into a card through CardFactory. onBindViewHolder finds the card stored under
 * R.id.card_id on the item view, gives it its subtype's settings and the shared listeners, then
 * binds it. It also reports, once for each rank from 1 to 3, how long a card image took to show.
 */
package com.cmcm.cmlive.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kit.core.activity.adapter.MainVideoCardListener;
import com.kit.core.activity.adapter.MainVideoSpanSizeLookup;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BannerCard;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.GameBannerCard;
import com.cmcm.homepage.view.card.OnCardListener;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.VideoFeatureCard;
import com.cmcm.homepage.view.card.VideoFeatureOperationCard;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.livesdk.R;
import com.cmcm.user.GameBannerScrollCallback;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.util.HandlerUtils;
import com.cmcm.view.ListAnimImageView;
import com.cmcm.widget.banner.RecyclerViewBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerViewAdapter for video
 */
public class MainVideoListAdapter extends AbsRecyclerViewAdapter
        implements HomePageDataMgr.DataChanged, View.OnClickListener {
    public Context mContext;
    public int lastPosition = 0;
    public HomePageDataMgr dataMgr = null;
    /**
     * Maps a card rank to whether its display time is still unreported; initCardShowMap arms ranks
     * 1, 2 and 3.
     */
    public Map<Integer, Boolean> cardShowMap = null;
    public OnCardListener cardListener;
    public RecyclerViewBanner.BannerShowListener bannerShowListener;

    public VideoFeatureOperationCard.OnOperationClick operationClickListener;

    public VideoListDownloadWrapper downloadWrapper;

    public GameBannerScrollCallback callback;

    public MainVideoListAdapter(Context context){
        mContext = context;

        initCardShowMap();

        dataMgr = HomePageDataMgr.getInstance();
        setHasStableIds(true);
    }

    public static void callReportCardTime(MainVideoListAdapter adapter, ListAnimImageView.UrlData data) {
        adapter.reportCardTime(data);
    }

    public final void initCardShowMap(){
        if(cardShowMap == null) {
            cardShowMap = new HashMap<Integer, Boolean>();
            cardShowMap.put(1, true);
            cardShowMap.put(2, true);
            cardShowMap.put(3, true);
        }
    }

    public OnVideoCardListener videoCardListener = new MainVideoCardListener(this);

    public final void reportCardTime(ListAnimImageView.UrlData data) {
        // A rank missing from the map gives null and is skipped, and each rank is reported only
        // once because its flag then becomes false. For example, a beginTime of 1000 and a current
        // time of 1450 records length 450 for rank 2, and later calls for rank 2 do nothing.
        Boolean isShow = cardShowMap.get(data.position);
        if(isShow != null && isShow){
            cardShowMap.put(data.position, false);
            long endTime = System.currentTimeMillis();
            long time = endTime - data.beginTime;
            new BaseTracerImpl("kewl_home_time").i("length", time).O("rank", data.position).report();
        }
    }

    /**
     * Clears the manager's data for key "1" and then refreshes the view; onDestroy goes through
     * this method.
     */
    public void clear(){
        dataMgr.clear("1");
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The cast requires the manager to return an ArrayList, or null, for this type and key.
     */
    public List<CardDataBO> getData(){
        return (ArrayList<CardDataBO>)HomePageDataMgr.getInstance()
                .getCards(HomePageDataMgr.DataType.HOME_PAGE, "1");
    }

    public List<CardDataBO> getLiveRoomData(){
        return (ArrayList<CardDataBO>)HomePageDataMgr.getInstance()
                .getCards(HomePageDataMgr.DataType.LIVE_ROOM, "1");
    }

    @Override
    public int getItemCount() {
        // A null list from the manager counts as zero items.
        ArrayList<CardDataBO> datas = (ArrayList<CardDataBO>)HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "1");
        return datas != null ? datas.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> datas =  (ArrayList<CardDataBO>)HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "1");
        // Assumes the list is non-null and the position is in range. The id is the CardDataBO's
        // hashCode, so the same object keeps its id across refreshes.
        CardDataBO cardDataBO = datas.get(position);
        return cardDataBO.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> datas =  (ArrayList<CardDataBO>)HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "1");
        if(datas != null && position < datas.size()) {
            CardDataBO dataBO = datas.get(position);
            // selected is checked before mType and wins over it. For example, a selected item with
            // mType 1 becomes CARD_VIDEO_LAST, not CARD_VIDEO_FEATURE.
            if(dataBO.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }

            if(dataBO.mType == 1){
                return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
            }else if(dataBO.mType == 1020 || dataBO.mType == 1062) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }else if(dataBO.mType == 1061){
                return BaseCard.CardType.CARD_FEATURE_OPERATION.ordinal();
            } else if (dataBO.mType == 1069) {
                return BaseCard.CardType.CARD_FEATURE_GAME_BANNER.ordinal();

            }

        }

        // Any other mType, a null list or a position past the end falls back to
        // CARD_UNDEFINED_TYPE_CARD.
        return  BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    /**
     * Only stores the value without notifying, so VideoLastCard receives it at its next bind.
     */
    public void setLastPosition(int lastPosition){
        this.lastPosition = lastPosition;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Layout managers other than GridLayoutManager get no span lookup from this adapter.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new MainVideoSpanSizeLookup(this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder != null && holder.itemView != null) {
            // An item view with no BaseCard stored under R.id.card_id is left unbound.
            Object taget = holder.itemView.getTag(R.id.card_id);
            if(taget != null && taget instanceof BaseCard) {
                BaseCard card = (BaseCard)taget;
                // The per-subtype setup runs before bindViewHolder, so the card already holds its
                // listener, wrapper, callback or status when it binds.
                if(card instanceof VideoFeatureCard) {
                    ((VideoFeatureCard) card).setVideoCardListener(videoCardListener);
                }else if(card instanceof VideoLastCard){
                    ((VideoLastCard)card).setStatus(lastPosition);
                } else if(card instanceof  BannerCard){
                    ((BannerCard)card).setBannerShowListener(bannerShowListener);
                } else if(card instanceof VideoFeatureOperationCard){
                    ((VideoFeatureOperationCard)card).setClickListener(operationClickListener);
                } else if (card instanceof GameBannerCard) {
                    ((GameBannerCard)card).setDownloadWrapper(downloadWrapper);
                    ((GameBannerCard)card).setCallback(callback);
                    ((BaseCard)card).setStyle((byte) 110, (byte) 110);

                }

                // Every card gets the page-show listener, the card listener and a handler for
                // mContext, and is bound with key "1".
                card.setPageShowListener(pageShowListener);
                card.setCardListener(cardListener);
                card.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
                card.bindViewHolder(holder, position, mContext, "1");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an ordinal produced by getItemViewType, so values()[viewType] recovers the
        // same CardType.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        RecyclerView.ViewHolder holder = card.createViewHolder(parent, viewType, mContext, "1");
        return  holder;
    }

    public void onDestroy() {
        clear();
    }


    public void setDownloadWrapper(VideoListDownloadWrapper downloadWrapper) {
        this.downloadWrapper = downloadWrapper;
    }

    public void setOperationClickListener(VideoFeatureOperationCard.OnOperationClick listener){
        this.operationClickListener = listener;
    }


    public  void setBannerScrollCallback(GameBannerScrollCallback scrollListener) {
        this.callback = scrollListener;
    }
}
