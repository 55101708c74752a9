/*
 * Feeds a grid of video cards without holding a list of its own: every count, id, view type and
 * span query reads the list HomePageDataMgr keeps for channel "66". Each item picks a card type,
 * and the card is created through CardCreator and bound from the holder's tag. Cover taps on video
 * cards are forwarded to the listener held by the base adapter. bottomStatus is kept here and
 * handed to the last card at bind time.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoSevenVcallCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.view.ListAnimImageView;

import app.config.AppDiagnostics;
import app.homepage.card.CardCreator;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class SevenVcallVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    private Context context;
    private String channelId;
    /**
     * Read only during binding, so a new value shows only after the caller notifies a data change,
     * as the activity does.
     */
    private int bottomStatus = 0;
    /**
     * Only cover taps do anything: they are passed on to mListener when one is set.
     */
    private VideoCardListener cardListener = new VideoCardListener() {
        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData mCurrentUrlData) {
        }

        @Override
        public void onItemBound(VideoListItem videoListItem, int position) {

        }

        @Override
        public void onVideoCover(VideoDataInfo data, Bitmap bitmap, int index) {
            if (mListener != null) {
                mListener.onItemClick(data, bitmap, index);
            }
        }
    };

    public SevenVcallVideoListAdapter(Context context) {
        this.context = context;
        // Must match the feed type the activity uses, since both work on the same stored list
        // under this key.
        channelId = "66";
        setHasStableIds(true);
    }

    /**
     * Empties the stored list for the channel itself, not just this adapter's view of it, so every
     * other reader of "66" then sees it empty.
     */
    public void clear() {
        HomePageDataMgr.getInstance().clearAll(channelId);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData(){
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
    }

    @Override
    public int getItemCount() {
        ArrayList data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        return data != null ? data.size() : 0;
    }

    /**
     * Ids come from the item's hashCode, so the stable ids promised in the constructor hold only
     * while an item's hash stays the same as long as it is listed.
     */
    @Override
    public long getItemId(int i) {
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId).get(i);
        return item.hashCode();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Type-1 items take one of the two columns. Every other position spans the full
                // row, including one outside the list or any position when the list is null. For
                // example, types 1, 1, 0 give two cards side by side and then one full-width row.
                @Override
                public int getSpanSize(int position) {
                    List items = getData();
                    if (items != null) {
                        if (position >= 0 && position < items.size()) {
                            VideoListItem item = (VideoListItem) items.get(position);
                            if (item.type == 1) {
                                return 1;
                            }
                        }

                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        ArrayList data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, channelId);
        if (data != null && position < data.size()) {
            VideoListItem item = (VideoListItem) data.get(position);
            // Selected is tested first, so a selected item shows as the last card whatever its
            // type; any other item not of type 1 gets the undefined card.
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (item.type == 1) {
                return BaseCard.CardType.CARD_SEVEN_VCALL.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an ordinal from getItemViewType, so indexing values() turns it back into the
        // card type.
        BaseCard card = CardCreator.createCard(BaseCard.CardType.values()[viewType]);

        return card.onCreateViewHolder(parent, viewType, context, channelId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        // The card object travels on the item view's tag under card_id; a holder without a
        // BaseCard there is left unbound.
        Object object = holder.itemView.getTag(com.app.live.uicommon.R.id.card_id);
        if (object != null && object instanceof BaseCard) {
            BaseCard card = (BaseCard) object;
            if (card instanceof VideoSevenVcallCard) {
                card.setOnVideoCardListener(cardListener);
                ((VideoSevenVcallCard) card).setPageKey(channelId);
            } else if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).setBottomStatus(bottomStatus);
            }
            card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
            card.onBindViewHolder(holder, position, context, channelId);
        }
    }

    @Override
    public void setBottomStatus(int status) {
        this.bottomStatus = status;
    }
}
