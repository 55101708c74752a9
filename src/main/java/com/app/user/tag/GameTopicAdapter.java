/*
 * Backs the topic grid without keeping a list of its own: every count, id, type and bind reads the
 * HomePageDataMgr list for HOME_PAGE and key "58". A selected item becomes the footer card that
 * shows bottomStatus, a type-1 item becomes a game card half a row wide, and CardCreator builds
 * the card for each type. Cover taps on game cards are passed to the inherited item listener, and
 * dataChanged redraws everything when the manager reports a change.
 */
package com.app.user.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoGameCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;
import app.homepage.card.CardCreator;
import app.homepage.card.VideoCardListener;
import app.config.AppDiagnostics;

import java.util.ArrayList;
import java.util.List;

public class GameTopicAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    public int bottomStatus = 0;
    /**
     * Forwards only cover taps, and only when an item listener is set; URL and bind callbacks are
     * ignored.
     */
    public VideoCardListener cardListener = new VideoCardListener() {
        @Override
        public void onVideoCover(VideoDataInfo videoDataInfo, Bitmap bitmap, int position) {
            if (mListener != null) {
                mListener.onItemClick(videoDataInfo, bitmap, position);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData data) {
        }

        @Override
        public void onItemBound(VideoListItem videoListItem, int position) {

        }
    };

    public GameTopicAdapter(Context context) {
        this.context = context;
        // Stable ids come from getItemId, which uses each item's hashCode.
        this.setHasStableIds(true);
    }

    public void clear() {
        // Clears the shared list for the key, which every reader of that key sees, not only this
        // adapter.
        HomePageDataMgr.getInstance().clearAll("58");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "58");
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,
                "58");
        if(data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so an item keeps a stable id only while its hash stays
        // the same between refreshes.
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "58")
                .get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,
                "58");
        if(data != null && position < data.size()) {
            VideoListItem item = data.get(position);
            // Selected is checked first, so a selected type-1 item becomes the footer card; this
            // matches the span lookup, which gives it the full row. Any item that is neither gets
            // the base adapter's type.
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (item.type == 1) {
                return BaseCard.CardType.CARD_VIDEO_GAME.ordinal();
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Game videos take one column, every other item spans the whole row.
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<VideoListItem> list = getData();
                    if (list == null || position < 0 || position >= list.size()) {
                        return 2;
                    }
                    VideoListItem item = list.get(position);
                    if (item.type == 1 && !item.selected) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a CardType ordinal, and values()[viewType] turns it back into the card
        // type, so every type getItemViewType returns must be such an ordinal.
        return CardCreator.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent, viewType,
                context, "58");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            Object tag = holder.itemView.getTag(R.id.card_id);
            // Only item views that carry their card under the card_id tag are bound; others keep
            // their old content.
            if (tag != null && tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                // The footer card receives the current bottomStatus at every bind, and game cards
                // receive the cover listener.
                if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setBottomStatus(bottomStatus);
                } else if (card instanceof VideoGameCard) {
                    ((VideoGameCard) card).setOnVideoCardListener(cardListener);
                }
                card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
                card.onBindViewHolder(holder, position, context, "58");
            }
        }
    }

    @Override
    public void setBottomStatus(int status) {
        // Only stores the status; it reaches the screen at the next bind of the footer card, so
        // callers redraw afterwards, as GameTopicAct does with notifyDataSetChanged.
        this.bottomStatus = status;
    }
}
