/*
 * Feeds a RecyclerView from the HOME_PAGE list that HomePageDataMgr holds under tabId as a string,
 * and re-reads that list on each count, id, type and span query instead of keeping a copy.
 * getItemViewType maps each item to a BaseCard.CardType ordinal, and onCreateViewHolder turns that
 * ordinal back into a card via CardFactory. onBindViewHolder takes the card from the view's tag,
 * gives it listeners, a handler and the tab key, then lets it bind. dataChanged and clear both
 * redraw everything.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.NoOpImageListener;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoNewCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoNewAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{

    public HomePageDataMgr dataMgr;

    public Context context;
    /**
     * Given to each VideoLastCard at bind time; setBottomStatus only stores it, so a new value
     * appears on the next bind.
     */
    public int bottomStatus = 0;
    /**
     * Key of the manager list shown here, passed as the string "9" to every lookup and to every
     * card.
     */
    public int tabId = 9;

    public VideoNewAdapter(Context context) {
        this.context = context;
        dataMgr = HomePageDataMgr.getInstance();
        // getItemId supplies each item's hashCode as its stable id, so items with equal hash codes
        // share an id.
        setHasStableIds(true);
    }

    public void clear() {
        dataMgr.clearAll(tabId + "");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> data = HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId+"");
        return data.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> data = HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId+"");
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> data = HomePageDataMgr
                .getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId+"");
        if (data != null && position < data.size()) {
            VideoListItem d = data.get(position);
            // Selection is checked before type, so a selected item of type 1 still gets
            // CARD_VIDEO_LAST.
            if (d.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            // Only types 1 and 1020 have their own card; other types, a missing list or an
            // out-of-range position end at the undefined card type.
            switch (d.type) {
                case 1:
                    return BaseCard.CardType.CARD_VIDEO_NEW.ordinal();
                case 1020:
                    return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public List<VideoListItem> getItems() {
        return HomePageDataMgr
                .getInstance().getListFor(
                        HomePageDataMgr.DataType.HOME_PAGE, tabId+"");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
        if (mgr instanceof GridLayoutManager) {
            ((GridLayoutManager)mgr).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // type 1 items take one column, everything else spans the full row
                    List<VideoListItem> list = getItems();
                    // Bounds are checked because the grid may ask about a position that the
                    // freshly read list no longer has; such positions span 3. In a three-column
                    // grid, types 1, 1, 1, 1020 give one row of three cards, then a row for the
                    // banner alone.
                    if (list != null && position >= 0 && position < list.size()
                            && list.get(position).type == 1) {
                        return 1;
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views without a BaseCard under the card_id tag are left unbound.
        if (holder != null && holder.itemView != null) {
            final Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag != null && tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                if (card instanceof VideoLastCard) {
                    VideoLastCard vc = (VideoLastCard) card;
                    vc.setBottomStatus(bottomStatus);
                } else if (card instanceof VideoNewCard) {
                    ((VideoNewCard) card).setOnVideoCardListener(videoCardListener);
                }
                card.setPageShowListener(mPageShowListener);
                card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
                card.onBindViewHolder(holder, position, context, "" + tabId);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so indexing values() recovers the type chosen
        // there, the undefined type included.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.onCreateViewHolder(parent, viewType, context, tabId + "");
    }

    @Override
    public void setBottomStatus(int bottomStatus) {
        this.bottomStatus = bottomStatus;
    }

    /**
     * Forwards cover taps from VideoNewCards to mListener with the item, bitmap and position, and
     * ignores them when no listener is set.
     */
    public VideoCardListener videoCardListener = new NoOpImageListener() {
        @Override
        public void onVideoCover(VideoDataInfo d, Bitmap bitmap, int position) {
            if (mListener != null) {
                mListener.onItemClick(d, bitmap, position);
            }
        }
    };
}
