/*
 * Adapts the card list that HomePageDataMgr holds under key "22" to a RecyclerView, reading that
 * list again on every count, id, type and bind call rather than caching it. getItemViewType maps
 * each CardDataBO to a BaseCard.CardType ordinal, onCreateViewHolder turns that ordinal back into
 * a card through CardFactory, and onBindViewHolder takes the card from the item view's tag, pushes
 * the adapter's settings into it and lets it bind itself. The settings (offset, mode, progress,
 * styles, listeners) are plain fields set by callers and reach cards only on the next bind. A
 * record map and a FeedBO set are exposed to helper classes through static accessors.
 */
package com.cmcm.user.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.live.user.adapter.VideoCardListenerImpl;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.HomeVideoShortCard;
import com.cmcm.homepage.view.card.OnCardListener;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.homepage.view.card.VideoShortCard;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoShortAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public byte cardStyleFirst;
    public byte cardStyleSecond;
    public Context mContext;
    public VideoListDownloadWrapper downloadWrapper;
    public int topOffset = 0;
    /**
     * Shared with helper classes through getRecordMap and getSyncRecordMap; clearRecordMap clears
     * it while holding the map's own monitor.
     */
    public LinkedHashMap<String, Integer> mRecordMap = new LinkedHashMap<>();
    public HashSet<FeedBO> feedBoSet = new HashSet<>();
    public OnCardListener cardListener = null;
    /**
     * Handed to VideoShortCard.setUploadState on each bind; starts at 1 until setCardMode changes
     * it.
     */
    public int cardMode = 1;
    /**
     * Handed to VideoShortCard.setProgress on each bind; stays -1 until setProgress is called.
     */
    public int mProgress = -1;
    /**
     * Created with a reference to this adapter and given to every HomeVideoShortCard on bind.
     */
    public OnVideoCardListener videoCardListener = new VideoCardListenerImpl(this);

    public VideoShortAdapter(Context context, VideoListDownloadWrapper videoListWrapper) {
        this.mContext = context;
        this.downloadWrapper = videoListWrapper;
        // Stable ids let RecyclerView match holders to items across notifyDataSetChanged; the ids
        // come from getItemId.
        setHasStableIds(true);
    }

    // Static accessors to the adapter's state for helper classes
    public static AbsRecyclerViewAdapter.VideoAdapterListener getListener(VideoShortAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Returns the same mListener as getListener.
     */
    public static AbsRecyclerViewAdapter.VideoAdapterListener getVideoListener(VideoShortAdapter adapter) {
        return adapter.mListener;
    }

    public static LinkedHashMap getRecordMap(VideoShortAdapter adapter) {
        return adapter.mRecordMap;
    }

    public static HashSet getFeedBoSet(VideoShortAdapter adapter) {
        return adapter.feedBoSet;
    }

    public void clearFeedBoSet() {
        synchronized (this.feedBoSet) {
            this.feedBoSet.clear();
        }
    }

    public void clearRecordMap() {
        synchronized (this.mRecordMap) {
            this.mRecordMap.clear();
        }
    }

    /**
     * Returns the live set itself, not a copy; the lock covers only the field read, so later
     * changes show through the returned reference.
     */
    public HashSet<FeedBO> getSyncFeedBoSet() {
        HashSet<FeedBO> hashSet;
        synchronized (this.feedBoSet) {
            hashSet = this.feedBoSet;
        }
        return hashSet;
    }

    public LinkedHashMap<String, Integer> getSyncRecordMap() {
        LinkedHashMap<String, Integer> linkedHashMap;
        synchronized (this.mRecordMap) {
            linkedHashMap = this.mRecordMap;
        }
        return linkedHashMap;
    }

    public void clear() {
        // Empties the shared store for this key, then redraws so the list reflects the cleared
        // store.
        HomePageDataMgr.getInstance().clear("22");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "22");
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "22");
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> data = getData();
        // Null, empty and out-of-range positions give 0; otherwise the id is the card's hashCode,
        // so equal cards share an id.
        if (data != null && !data.isEmpty() && position < data.size()) {
            return data.get(position).hashCode();
        }
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "22");
        if (data != null && position < data.size()) {
            CardDataBO bo = data.get(position);
            // selected is tested first, so a selected card of type 4 still becomes
            // CARD_VIDEO_LAST; types 4 and 1004 both give the short video card, and anything
            // unmatched, including a null list, gives CARD_UNDEFINED_TYPE_CARD.
            if (bo.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (bo.mType == 4 || bo.mType == 1004) {
                return BaseCard.CardType.CARD_VIDEO_SHORT.ordinal();
            }
            if (bo.mType == 1026) {
                return BaseCard.CardType.CARD_UPLOAD_SHORT_VIDEO.ordinal();
            }
            if (bo.mType == 1020) {
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public void setTopOffset(int offset) {
        this.topOffset = offset;
    }

    public void setCardMode(int mode) {
        this.cardMode = mode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            Object obj = holder.itemView.getTag(R.id.card_id);
            // The card object lives on the item view's tag under R.id.card_id; holders without a
            // BaseCard there are skipped without binding.
            if (obj == null || !(obj instanceof BaseCard)) {
                return;
            }
            BaseCard card = (BaseCard) obj;
            // Settings are pushed before bindViewHolder so the card binds with the current offset,
            // wrapper, listeners and styles.
            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).setStatus(this.topOffset);
            } else if (card instanceof HomeVideoShortCard) {
                HomeVideoShortCard homeVideoShortCard = (HomeVideoShortCard) card;
                homeVideoShortCard.setVideoListWrapper(this.downloadWrapper);
                homeVideoShortCard.setSource(4);
                homeVideoShortCard.setVideoCardListener(this.videoCardListener);
                homeVideoShortCard.setStyle(this.cardStyleFirst, this.cardStyleSecond);
            }
            card.setCardListener(this.cardListener);
            // Tested apart from the chain above, so a card that is both a HomeVideoShortCard and a
            // VideoShortCard gets both sets of settings.
            if (card instanceof VideoShortCard) {
                VideoShortCard videoShortCard = (VideoShortCard) card;
                videoShortCard.setDownloadWrapper(this.downloadWrapper);
                videoShortCard.setUploadState(this.cardMode);
                videoShortCard.setProgress(this.mProgress);
                videoShortCard.setLoopPlay(true);
                videoShortCard.setShowUserInfo(false);
            }
            card.setPageShowListener(this.pageShowListener);
            card.setBaseHandler(HandlerUtils.getHandlerFor(this.mContext));
            card.bindViewHolder(holder, position, this.mContext, "22");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
        // CardType; the factory's new card creates the holder.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, this.mContext, "22");
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public void setCardListener(OnCardListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setCardStyle(byte first, byte second) {
        this.cardStyleFirst = first;
        this.cardStyleSecond = second;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full bind; with payloads only the handler is refreshed and
        // VideoShortCard applies them partially, while other card types keep their current
        // content.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        Object tag = holder.itemView.getTag(R.id.card_id);
        if (tag == null || !(tag instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) tag;
        card.setBaseHandler(HandlerUtils.getHandlerFor(this.mContext));
        if (card instanceof VideoShortCard) {
            ((VideoShortCard) card).onPartialBind(holder, payloads);
        }
    }
}
