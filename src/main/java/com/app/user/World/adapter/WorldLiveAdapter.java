/*
 * Feeds a RecyclerView of world-page cards from the HomePageDataMgr list stored under the key
 * "75". Selected items become last cards, type 1 items become around cards one span wide, type
 * 1067 items become title cards, and the rest map to the undefined card type. Each type travels as
 * its CardType ordinal, and CardFactory turns it back into a card. On bind, the card held in the
 * row's tag gets its listeners, wrapper and handler before binding itself. Every
 * DataChangeListener callback refreshes the whole list.
 */
package com.app.user.World.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.WorldAroundCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;

import app.search.listener.SearchVideoListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class WorldLiveAdapter extends AbsRecyclerViewAdapter implements
        HomePageDataMgr.DataChangeListener {

    /**
     * These fields are public, so other classes can read or replace them directly.
     */
    public Context mContext;
    public SearchVideoListener mVideoClickListener;

    public int mBottomStatus = 0;
    public VideoListDownloadWrapper mVideoListWrapper;


    public WorldLiveAdapter(Context context, VideoListDownloadWrapper wrapper) {
        super();
        mContext = context;
        mVideoListWrapper = wrapper;
        // Stable ids rely on getItemId returning the same hashCode for the same item across
        // refreshes.
        setHasStableIds(true);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        final ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "75");
        VideoListItem item = data.get(position);
        return item.hashCode();
    }

    public void clear() {
        // Clears only the manager's data under "75"; no notify call is made here.
        HomePageDataMgr.getInstance().clearAll("75");
    }


    @Override
    public int getItemCount() {
        // The count is taken from the shared list on each call; a missing list gives zero.
        ArrayList<VideoListItem> listItems = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "75");
        if (listItems != null) {
            return listItems.size();
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> listItems = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "75");
        if (listItems != null && position < listItems.size()) {
            final VideoListItem listItem = listItems.get(position);
            // Selected items become CARD_VIDEO_LAST whatever their type, so a selected type 1 item
            // is not an around card.
            if (listItem.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            final int itemType = listItem.type;

            if (itemType == 1) {
                //周围
                return BaseCard.CardType.CARD_WORLD_AROUND.ordinal();
            }
            if (itemType == 1067) {
                return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        final View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }

        final Object object = itemView.getTag(R.id.card_id);
        // instanceof already excludes null, and rows without a BaseCard in the card_id tag are not
        // bound.
        if (object != null && object instanceof BaseCard) {

            BaseCard card = (BaseCard) object;

            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).setBottomStatus(mBottomStatus);
            } else if (card instanceof WorldAroundCard) {
                ((WorldAroundCard) card).setListener(mVideoClickListener);
                ((WorldAroundCard) card).setWrapper(mVideoListWrapper);
                // Around cards get the click listener and wrapper, then 107 as page and source,
                // while the data key stays "75".
                card.setPageAndSource((byte) 107, (byte) 107);
            }

            // Every card, including those with no extra setup above, receives these before
            // binding.
            card.setPageShowListener(mPageShowListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(mContext));
            card.onBindViewHolder(holder, position, mContext, "75");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType and is mapped back through values().
        return CardFactory.createCard(BaseCard.CardType.values()[viewType])
                .onCreateViewHolder(parent, viewType, mContext, "75");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager =
                recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    final List<VideoListItem> list = getData();
                    if (list != null && position >= 0 && position < list.size() ) {
                        // Type 1 items take one span and everything else takes three. On a
                        // three-span grid, for example, three type 1 items share a row while a
                        // title fills a row alone.
                        if(list.get(position).type == 1) {
                            return 1;
                        }else{
                            return 3;
                        }

                    }

                    // A null list and out-of-range positions also get three spans.
                    return 3;
                }
            });
        }

    }

    @Override
    public void setBottomStatus(int status) {
        // Applied to VideoLastCard rows only when they are next bound.
        mBottomStatus = status;
    }



    /**
     * The same list that getItemCount, getItemViewType and the span lookup read.
     */
    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "75");
    }

}
