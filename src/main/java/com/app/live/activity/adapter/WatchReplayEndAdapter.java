/*
 * Fills a grid with replay-end videos from the HOME_PAGE list that the shared HomePageDataMgr
 * keeps under listKey. Items of type 1 become ReplayEndVideoCard cells one span wide; every other
 * item becomes an undefined card three spans wide. As in the home adapter, count, id, type and
 * span are read from the manager's list at call time, and dataChanged and clear trigger a full
 * rebind. Cover taps are forwarded to mListener, and image-load callbacks are ignored.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.ReplayEndVideoCard;
import com.app.homepage.view.card.UndefinedTypeCard;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;

import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class WatchReplayEndAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    /**
     * This key is used for every lookup and for clear, and it is passed to each card on create and
     * bind.
     */
    public String listKey = "67";

    public WatchReplayEndAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    public void clear() {
        // Clears the shared data under listKey, which affects every reader of that key.
        HomePageDataMgr.getInstance().clearAll(listKey);
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey);
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Reads the live list with no null or range check, so the list must hold this position
        // when asked.
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey).get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Concatenating with "" produces the same key string as listKey.
        ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "" + listKey);
        if (data != null && position < data.size()) {
            VideoListItem item = data.get(position);
            // Only type 1 gets the replay card; every other type, and any position past the end,
            // gets the undefined card.
            if (item.type == 1) {
                return BaseCard.CardType.CARD_REPLAY_END_VIDEO_ITEM.ordinal();
            }
        }

        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // video cards take one span, all others take three
                    List<VideoListItem> landInfoList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, listKey);
                    // A position outside the list also gets three spans.
                    if (landInfoList != null && position >= 0 && position < landInfoList.size()) {
                        VideoListItem landInfo = landInfoList.get(position);
                        if (landInfo.type == 1) {
                            return 1;
                        } else {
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
    public void setBottomStatus(int status) {

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        Object tag = holder.itemView.getTag(R.id.card_id);
        // Only the video-card listener and the handler are set here; no per-type listeners are
        // attached, unlike in the home adapter.
        if (tag instanceof BaseCard) {
            final BaseCard card = (BaseCard) tag;
            card.setOnVideoCardListener(videoCardListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
            card.onBindViewHolder(holder, position, context, listKey);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard card;
        // The card is chosen directly instead of through CardFactory: any viewType other than the
        // undefined ordinal yields a ReplayEndVideoCard.
        if (viewType == BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal()) {
            card = new UndefinedTypeCard();
        } else {
            card = new ReplayEndVideoCard();
        }
        return card.onCreateViewHolder(parent, viewType, context, listKey);
    }

    public VideoCardListener videoCardListener = new VideoCardListener() {
        @Override
        public void onVideoCover(VideoDataInfo info, Bitmap thumbnail, int position) {
            if (mListener != null) {
                mListener.onItemClick(info, thumbnail, position);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData data) {

        }

        @Override
        public void onItemBound(VideoListItem item, int position) {
        }
    };
}
