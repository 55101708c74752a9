/*
 * RecyclerView adapter for the home page video grid. Each time it needs the list, it reads it from
 * the HomePageDataMgr singleton under HOME_PAGE and key "1", rather than keeping its own copy.
 * getItemViewType maps each item to a BaseCard.CardType ordinal. onCreateViewHolder turns that
 * ordinal back into a card through CardFactory, and onBindViewHolder finds the card in the item
 * view's tag, wires the matching listener and hands binding to it. itemShowMap limits the
 * display-time event to once per position for positions 1 to 3.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.BannerCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.GameBannerCard;
import com.app.homepage.view.card.OnCardListener;
import com.app.homepage.view.card.OnVideoCardListener;
import com.app.homepage.view.card.VideoFeatureCard;
import com.app.homepage.view.card.VideoFeatureOperationCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.kdatareport.BaseTracerImpl;
import com.app.livesdk.R;
import com.app.user.GameBannerScrollCallback;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;
import com.app.widget.banner.RecyclerViewBanner;

import support.app.live.activity.adapter.VideoCardListenerImpl;
import support.app.live.activity.adapter.SpanSizeLookupImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener, View.OnClickListener{
    public OnCardListener mCardListener;
    /**
     * The value reaches VideoLastCard only on its next bind, because setBottomStatus does not
     * notify the adapter.
     */
    public int mBottomStatus = 0;
    public Context mContext;
    public VideoListDownloadWrapper mVideoListWrapper;
    public HomePageDataMgr homePageDataMgr = null;
    public RecyclerViewBanner.BannerShowListener bannerShowListener;
    public GameBannerScrollCallback callback;
    //记录各位置的显示时长是否还需上报
    public Map<Integer, Boolean> itemShowMap = null;
    public OnVideoCardListener videoCardListener = new VideoCardListenerImpl(this);
    public VideoFeatureOperationCard.OnOperationClick operationClick;

    /**
     * This reads the LIVE_ROOM list, not the HOME_PAGE list the adapter displays.
     */
    public List<CardDataBO> getLiveRoomData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM,"1");
    }

    public BaseVideoListAdapter(Context mContext) {
        this.mContext = mContext;
        initItemShowMap();
        homePageDataMgr = HomePageDataMgr.getInstance();
        // Stable ids come from getItemId, which uses each item's hash code.
        setHasStableIds(true);
    }

    public void clear() {
        // This clears the manager's own data for key "1", not just this adapter's view of it, and
        // then redraws.
        homePageDataMgr.clearAll("1");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The map is built only once, with positions 1, 2 and 3 set to true. Any other position is
     * never tracked or reported.
     */
    public final void initItemShowMap() {
        if (itemShowMap == null) {
            itemShowMap = new HashMap<>();
            itemShowMap.put(1, true);
            itemShowMap.put(2, true);
            itemShowMap.put(3, true);
        }
    }

    public List<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "1");
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "1");
        // A null list counts as 0 items.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "1");
        // There is no null or range check here. Items with equal hash codes get the same id.
        int hashcode = data.get(position).hashCode();
        return hashcode; //以hashcode作为唯一id
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "1");
        // A null list or an out-of-range position falls through to the undefined card type.
        if (data != null && position < data.size()) {
            CardDataBO item = data.get(position);
            // The last-video flag is checked before mType, so it wins over any type. For example,
            // an item with mType 1020 becomes a banner card unless it is flagged as last.
            if (item.isLastVideoItem) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (item.mType == 1) {
                return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
            }else if (item.mType == 1020 || item.mType == 1062) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }else if (item.mType == 1061) {
                return BaseCard.CardType.CARD_FEATURE_OPERATION.ordinal();
            } else if(item.mType == 1069) {
                return BaseCard.CardType.CARD_FEATURE_GAME_BANNER.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal(); //未识别
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager. Other layout managers keep
        // their default spans.
        if(lm instanceof GridLayoutManager){
            ((GridLayoutManager) lm).setSpanSizeLookup(new SpanSizeLookupImpl(this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        View itemView = holder.itemView;
        Object tag = itemView.getTag(R.id.card_id);
        // A view with no BaseCard tag gets no listeners and is not bound.
        if (tag != null && tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            if (card instanceof VideoFeatureCard) {
                card.setOnVideoCardListener(videoCardListener);
            } else if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).setBottomStatus(mBottomStatus);
            } else if (card instanceof BannerCard) {
                ((BannerCard) card).setBannerShowListener(bannerShowListener);
            } else if (card instanceof VideoFeatureOperationCard) {
                ((VideoFeatureOperationCard) card).setOnOperationClick(operationClick);
            } else if (card instanceof GameBannerCard) {
                ((GameBannerCard) card).setWrapper(mVideoListWrapper);
                ((GameBannerCard) card).setScrollCallback(callback);
                // Game banner cards get 110 as both page and source.
                card.setPageAndSource((byte) 110, (byte) 110);
            }
            // Every tagged card gets this common wiring, whatever its subtype. mPageShowListener
            // is not declared in this class.
            card.setPageShowListener(mPageShowListener);
            card.setOnComponentClickListener(mCardListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(mContext));
            card.onBindViewHolder(holder, position, mContext,"1");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This depends on getItemViewType returning CardType ordinals. A view type outside
        // values() would throw.
        BaseCard baseCard = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return baseCard.onCreateViewHolder(parent, viewType, mContext,"1");
    }

    public void onDestroy() {
        // Destroying the adapter also clears the shared "1" data.
        clear();
    }

    @Override
    public void setBottomStatus(int status) {
        this.mBottomStatus = status;
    }

    public void setVideoListWrapper(VideoListDownloadWrapper wrapper) {
        this.mVideoListWrapper = wrapper;
    }

    public static void reportItemDurationFor(BaseVideoListAdapter adapter, ListAnimImageView.UrlData data) {
        adapter.reportItemDuration(data);
    }

    public final void reportItemDuration(ListAnimImageView.UrlData data) {
        // Positions that are not in the map give null and report nothing. After the first report
        // the flag is set to false, so each tracked position reports only once. For example,
        // position 2 with beginTime 1000 and a current time of 3500 reports length 2500 and rank
        // 2.
        Boolean flag = itemShowMap.get(data.position);
        if (flag != null && flag) {
            itemShowMap.put(data.position, false);
            long cost = System.currentTimeMillis() - data.beginTime;
            new BaseTracerImpl("kewl_home_time")
                    .setV("length",cost)
                    .setV("rank",data.position)
                    .report();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setOperationClick(VideoFeatureOperationCard.OnOperationClick operationClick) {
        this.operationClick = operationClick;
    }

    public void setGameBannerScrollCallback(GameBannerScrollCallback callback) {
        this.callback = callback;
    }
}
