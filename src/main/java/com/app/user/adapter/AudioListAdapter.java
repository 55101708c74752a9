/*
 * Feeds a RecyclerView of audio live cards from the shared HomePageDataMgr list stored under the
 * key "112" instead of holding its own list, so every count, id and type lookup rereads that list.
 * Each row's card class is chosen from the item's flags, created by CardFactory, and bound with
 * the adapter's listeners and bottom status. With a GridLayoutManager, audio items take one span
 * and other rows take two. As a DataChangeListener, dataChanged redraws the whole list.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.AudioLiveItemCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import app.homepage.card.NoOpImageListener;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    public int bottomStatus = 0;

    public AudioListAdapter(Context context) {
        this.context = context;
        // Stable ids come from getItemId, which uses each item's hashCode.
        setHasStableIds(true);
    }

    public void clear() {
        // Empties the manager's "112" list, which is this adapter's data source, then redraws.
        HomePageDataMgr.getInstance().clearAll("112");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "112");
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> videoList = getData();
        return videoList != null ? videoList.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return getData().get(i).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> videoList = getData();
        if (videoList != null && position < videoList.size()) {
            VideoListItem item = videoList.get(position);
            // selected is tested first, so a selected item gets the VIDEO_LAST card even when its
            // type is 1. An unselected item of type 1 gets the audio card, and any other item, or
            // a position past the end, gets the undefined card.
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (item.type == 1){
                return BaseCard.CardType.CARD_AUDIO_ITEM.ordinal();
            }
        }
        // The view type is the enum ordinal, which onCreateViewHolder turns back into a CardType
        // through values().
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager)lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<VideoListItem> videoList = getData();
                    // Span depends only on type, so a selected type-1 item still takes one span.
                    // Example: with a span count of 2, two audio items share a row, while a
                    // VIDEO_LAST or undefined row fills its row alone.
                    if (videoList != null && position >= 0 && position < videoList.size() &&
                            videoList.get(position).type == 1) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) return;
        // The card is read from the view's R.id.card_id tag; a view without a BaseCard there is
        // left unbound.
        Object o = holder.itemView.getTag(R.id.card_id);
        if (o instanceof BaseCard) {
            BaseCard card = (BaseCard)o;
            // Audio cards get the click forwarder below, and a VIDEO_LAST card gets the current
            // bottomStatus at bind time.
            if (card instanceof AudioLiveItemCard) {
                ((AudioLiveItemCard)card).setOnVideoCardListener(videoCardListener);
            }else if (card instanceof VideoLastCard) {
                ((VideoLastCard)card).setBottomStatus(bottomStatus);
            }
            card.setPageShowListener(mPageShowListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
            card.onBindViewHolder(holder, position, context, "112");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent, viewType, context, "112");
    }

    /**
     * Only onVideoCover is overridden. It forwards the tapped item, its cover bitmap and its
     * position to mListener when one is set; the other callbacks keep NoOpImageListener's
     * behavior.
     */
    public VideoCardListener videoCardListener = new NoOpImageListener() {

        @Override
        public void onVideoCover(VideoDataInfo data, Bitmap cover, int position) {
            if (mListener != null) {
                mListener.onItemClick(data, cover, position);
            }
        }
    };

    @Override
    public void setBottomStatus(int status) {
        // Only stores the value; nothing is notified, so a VIDEO_LAST card already on screen picks
        // it up at its next bind.
        bottomStatus = status;
    }
}
