/*
 * Feeds a RecyclerView of world-page cards from the shared HomePageDataMgr list stored under the
 * key "106" and keeps no list of its own. Each item is mapped to a BaseCard.CardType whose ordinal
 * is the view type. CardFactory turns that ordinal back into a card, which creates the holder.
 * onBindViewHolder wires the card attached to the row with the wrapper, listeners and handler
 * before letting it bind. The adapter is a DataChangeListener, and every change triggers a full
 * refresh. When the RecyclerView uses a GridLayoutManager, a span lookup sizes cards by item type.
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
import com.app.homepage.view.card.VideoWorldCard;
import com.app.homepage.view.card.VideoWorldHeadCard;
import com.app.homepage.view.card.WorldLastRankCard;
import com.app.homepage.view.card.WorldLowDataCard;
import com.app.homepage.view.card.WorldSelectCountryCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;
import com.ralviria.recordlib.service.util.LogHelper;

import app.search.listener.SearchVideoListener;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class VideoWorldAdapter extends AbsRecyclerViewAdapter implements
        HomePageDataMgr.DataChangeListener {

    private static final String TAG = "VideoWorldAdapter";

    private Context mContext;
    private SearchVideoListener mVideoClickListener;

    /**
     * Passed to VideoLastCard rows when they are bound; changing it does not refresh the list by
     * itself.
     */
    private int mBottomStatus = 0;
    private VideoListDownloadWrapper mVideoListWrapper;
    private ItemActionListener mCardListener;


    public VideoWorldAdapter(Context context, VideoListDownloadWrapper wrapper) {
        super();
        mContext = context;
        mVideoListWrapper = wrapper;
        // With stable ids, getItemId must return the same id for the same item across refreshes.
        setHasStableIds(true);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items with equal hash codes share an id.
        final ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "106");
        VideoListItem item = data.get(position);
        return item.hashCode();
    }

    public void clear() {
        LogHelper.d(TAG, "clear ...");
        // Removes the manager's data under "106"; this method does not call notifyDataSetChanged
        // itself.
        HomePageDataMgr.getInstance().clearAll("106");
    }


    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so the count follows the manager's current data; a
        // missing list counts as zero.
        ArrayList<VideoListItem> listItems = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "106");
        if (listItems != null) {
            return listItems.size();
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> listItems = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "106");
        // A null list or a position past the end falls through to the undefined card type.
        if (listItems != null && position < listItems.size()) {
            final VideoListItem listItem = listItems.get(position);
            // The selected flag wins over the type: an item with type 1064 and selected true gets
            // CARD_VIDEO_LAST, not the leaderboard card.
            if (listItem.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            final int itemType = listItem.type;
            //选择国家卡片
            if (itemType == 1075) {
                return BaseCard.CardType.CARD_WORLD_SELECT_COUNTRY.ordinal();
            }
            //Leaderboard排行卡片
            if (itemType == 1064) {
                return BaseCard.CardType.CARD_WORLD_LEADERBOARD.ordinal();
            }
            //更多排行卡片
            if (itemType == 1074) {
                return BaseCard.CardType.CARD_WORLD_LAST_RANK.ordinal();
            }
            //排行头卡片
            if (itemType == 1066) {
                return BaseCard.CardType.CARD_WORLD_RANK_HEAD.ordinal();
            }
            //无数据国家卡片
            if (itemType == 1076) {
                return BaseCard.CardType.CARD_WORLD_LOW_DATA_ITEM.ordinal();
            }
            if (itemType == 1067) {
                return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
            }

            // Types 1 and 1078 share the current-rank card. Any type not listed above maps to the
            // undefined card.
            if (itemType == 1
                    || itemType == 1078) {
                return BaseCard.CardType.CARD_WORLD_CURRENT_RANK.ordinal();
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

        // The card is read from the row's card_id tag, and rows without a BaseCard there are left
        // unbound.
        final Object object = itemView.getTag(R.id.card_id);
        if (object instanceof BaseCard) {

            BaseCard card = (BaseCard) object;

            // Only the matching branch gets extra setup. Every card then receives the page-show
            // listener, the handler and the "106" key below.
            if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).setBottomStatus(mBottomStatus);
            } else if (card instanceof WorldSelectCountryCard) {
                card.setOnComponentClickListener(mCardListener);
            } else if (card instanceof WorldLastRankCard) {
                card.setOnComponentClickListener(mCardListener);
            } else if (card instanceof VideoWorldHeadCard) {
                ((VideoWorldHeadCard) card).setWrapper(mVideoListWrapper);
                // Head and video cards get 106 as both page and source, cast to byte.
                card.setPageAndSource((byte) 106, (byte) 106);
            } else if (card instanceof VideoWorldCard) {
                ((VideoWorldCard) card).setWrapper(mVideoListWrapper);
                card.setPageAndSource((byte) 106, (byte) 106);
            } else if((card instanceof WorldLowDataCard)){
                card.setOnComponentClickListener(mCardListener);
            }

            card.setPageShowListener(mPageShowListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(mContext));
            card.onBindViewHolder(holder, position, mContext, "106");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal from getItemViewType, so values()[viewType] recovers the
        // type; the two methods must keep using the same enum order.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType])
                .onCreateViewHolder(parent, viewType, mContext, "106");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager =
                recyclerView.getLayoutManager();
        // Span sizes are set only for grid layouts; other layout managers keep their own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    final List<VideoListItem> list = getData();
                    if (list != null && position >= 0 && position < list.size()) {
                        VideoListItem item = list.get(position);
                        // For example, an item of type 1 takes one span and an item of type 1074
                        // takes two. In the alternate flavour, type 1066 also takes one span.
                        if (CommonsSDK.isAltFlavor() && item.type == 1066) {
                            return 1;
                        }
                        if (item.type == 1) {
                            return 1;
                        }
                    }
                    // A null list and out-of-range positions also get two spans.
                    return 2;
                }
            });
        }

    }

    @Override
    public void setBottomStatus(int status) {
        mBottomStatus = status;
    }

    public void setOnVideoClickListener(SearchVideoListener listener) {
        mVideoClickListener = listener;
    }

    /**
     * The same lookup that getItemCount, getItemViewType and the span lookup perform.
     */
    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "106");
    }

    /**
     * Handed to country-select, last-rank and low-data cards the next time they are bound.
     */
    public void setCardListener(ItemActionListener l) {
        this.mCardListener = l;
    }

}
