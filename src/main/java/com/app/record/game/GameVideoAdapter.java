/*
 * Shows a grid of video cards whose rows are not held here but read from the shared
 * HomePageDataMgr singleton, under a key derived from the game type. Every count, id, view-type
 * and span lookup fetches that list again. Each row's view type is a CardType ordinal chosen from
 * the item's selected flag and type code, and CardFactory builds the matching card. Binding gets
 * the card back from the item view's R.id.card_id tag, passes it the footer status, listeners and
 * handler, and records the furthest position bound.
 */
package com.app.record.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoGameCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;

import com.app.game.GameType;
import app.refresh.index.VideoListItem;
import app.homepage.card.VideoCardListener;

import java.util.ArrayList;
import java.util.List;

public class GameVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;
    public HomePageDataMgr dataMgr;
    public String dataKey;
    public int gameType;
    public int maxPosition;

    public int bottomStatus = 0;

    public GameVideoAdapter(Context context, int game_type, int data_type) {
        this.context = context;
        this.gameType = game_type;
        // A data_type of 1 picks the home-page tag name and any other value picks the video tag
        // name; the key selects the list in HomePageDataMgr and is passed to every card.
        this.dataKey = data_type == 1 ? GameType.getHomeVideoTagName(game_type) : GameType.getVideoTagName(game_type);
        dataMgr = HomePageDataMgr.getInstance();

        // Stable ids come from getItemId, which hashes the item at each position.
        setHasStableIds(true);
    }

    public void clear() {
        // The list under this key lives in the shared manager, so clearing it empties it for
        // anything else reading the same key.
        dataMgr.clearAll(dataKey + "");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void setBottomStatus(int bottomStatus) {
        this.bottomStatus = bottomStatus;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode; unlike getItemCount, this expects the list to be non-null
        // and the position to be in range.
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey + "").get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> feedList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey + "");
        // A missing list counts as zero rows.
        return feedList != null ? feedList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> feedList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,  dataKey + "");
        VideoListItem item = null;
        if (feedList != null && position < feedList.size()) {
            item = feedList.get(position);
            // The selected flag is checked first, so a selected item becomes the last-card type
            // whatever its type code.
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            // Type 1 maps to a game video card, 1020 to a banner and 1046 to an operation card;
            // any other code, a missing list or an out-of-range position gives the undefined card
            // type.
            if (item.type == 1) {
                return BaseCard.CardType.CARD_VIDEO_GAME.ordinal();
            } else if (item.type == 1020){
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }else if (item.type == 1046){
                return BaseCard.CardType.CARD_GAME_OPERATION_ITEM.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey + "");
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public String getDataKey() {
        return dataKey;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The grid has two spans: type 1 items take one span, so they sit two to a
                    // row, and everything else fills the row. For example, [1020, 1, 1, 1046] lays
                    // out as a banner row, two videos side by side, then a full-width operation
                    // card.
                    int spanCount = 2;
                    List<VideoListItem> data = getData();
                    if (null == data) return spanCount;

                    if (position >= 0 && position < data.size()) {
                        VideoListItem item = data.get(position);
                        if (item.type == 1) {
                            return 1;
                        }
                    }

                    return spanCount;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder != null && holder.itemView != null) {
            // Views with no BaseCard tag are not bound, but they still move maxPosition.
            Object cardObject = holder.itemView.getTag(R.id.card_id);
            if(cardObject != null && cardObject instanceof BaseCard) {
                BaseCard card = (BaseCard) cardObject;
                if(card instanceof VideoLastCard) {
                    ((VideoLastCard)card).setBottomStatus(bottomStatus);
                } else if (card instanceof VideoGameCard) {
                    ((VideoGameCard)card).setOnVideoCardListener(videoCardListener);
                }

                card.setPageShowListener(mPageShowListener);

                card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
                card.onBindViewHolder(holder, position, context, dataKey);
            }

            // maxPosition only grows and records the deepest row ever bound; the fragment reports
            // it as the scroll position in its stats.
            if (position > maxPosition) maxPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so indexing values() restores the
        // same CardType.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.onCreateViewHolder(parent, viewType, context, dataKey);
    }

    /**
     * Only the cover callback acts: it forwards the tapped video, its bitmap and its position to
     * the item listener registered through setVideoAdapterListener, if one is set.
     */
    public VideoCardListener videoCardListener = new VideoCardListener() {
        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData data) {

        }

        @Override
        public void onVideoCover(VideoDataInfo info, Bitmap bitmap, int position) {
            if (mListener != null) {
                mListener.onItemClick(info, bitmap, position);
            }
        }

        @Override
        public void onItemBound(VideoListItem videoListItem, int position) {

        }
    };
}
