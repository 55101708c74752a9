/*
 * Feeds a RecyclerView of home page video cards from HomePageDataMgr's shared list for this
 * adapter's key, rather than from a list of its own. Each item's flags pick a card type,
 * CardFactory builds the matching card, and binding hands that card its listeners, handler and
 * bottom status before the card binds itself. When the manager calls dataChanged the whole list is
 * redrawn, and with a GridLayoutManager type-1 items take one span and the others two.
 */
package com.app.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoGenderTalentCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class GenderVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    /**
     * Key under which HomePageDataMgr holds this adapter's list: the constructor's type as a
     * string, such as "3" for type 3.
     */
    public String dataKey;
    public Context context;
    /**
     * Last value given to setBottomStatus; applied to VideoLastCard at its next bind.
     */
    public int bottomStatus = 0;


    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }


    public GenderVideoListAdapter(Context context, int type) {
        this.context = context;
        dataKey = "" + type;
        // Stable ids come from getItemId, which uses each item's hashCode.
        setHasStableIds(true);
    }

    public void clear() {
        // The data is cleared in HomePageDataMgr for this key; this method does not itself notify
        // the view.
        HomePageDataMgr.getInstance().clearAll(dataKey);
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }


    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // A missing list counts as empty.
        return list != null? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The list is read without a null check, relying on RecyclerView asking only for positions
        // below getItemCount; items with equal hashCodes get equal ids.
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        if (list != null && position < list.size()) {
            VideoListItem data = list.get(position);
            // selected is checked first, so a selected item shows the last card whatever its type;
            // type 1 and 1020 map to their cards, and any other type, a missing list or an
            // out-of-range position gives -1.
            if (data.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (data.type == 1) {
                return BaseCard.CardType.CARD_VIDEO_GENDER_OR_TALENT.ordinal();
            }else if(data.type == 1020){
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
        }
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<VideoListItem> list = getData();
                    if(list != null && position >= 0 && position < list.size()){
                        VideoListItem item = list.get(position);
                        // A selected type-1 item still takes one span here, although its card is
                        // the last card.
                        if(item.type == 1){//男女主播、才艺主播 span 1 ；其余都是2
                            return 1;
                        }
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder != null){
            View itemView = holder.itemView;
            if (itemView != null) {
                // The card is read from the view's tag under R.id.card_id; the placeholder view
                // from onCreateViewHolder has no tag and is skipped.
                Object value = itemView.getTag(R.id.card_id);
                if (value != null && value instanceof  BaseCard) {
                    BaseCard card = (BaseCard) value;
                    if (card instanceof VideoGenderTalentCard) {
                        ((VideoGenderTalentCard) card).setOnVideoCardListener(videoListener);
                    } else if (card instanceof VideoLastCard) {
                        ((VideoLastCard) card).setBottomStatus(bottomStatus);
                    }
                    // Listeners and the context's handler are set on every bind, before the card
                    // binds itself, so a recycled card gets current ones.
                    card.setPageShowListener(mPageShowListener);
                    card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
                    card.onBindViewHolder(holder, position, context, dataKey);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal as returned by getItemViewType, or -1 for an item with no
        // card, which gets an empty view that onBindViewHolder leaves alone.
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        // The ordinal is turned back into its CardType to choose the card, which then builds the
        // holder for this data key.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent, viewType, context, dataKey);
    }


    /**
     * Forwards cover taps to the click listener held by the base adapter as onItemClick with the
     * data, bitmap and position; the other two callbacks do nothing.
     */
    public VideoCardListener videoListener = new VideoCardListener() {
        @Override
        public void onVideoCover(VideoDataInfo data, Bitmap bm, int position) {
            if (mListener != null) {
                mListener.onItemClick(data, bm, position);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData data) {

        }

        @Override
        public void onItemBound(VideoListItem data, int position) {

        }
    };

    @Override
    public void setBottomStatus(int status) {
        // Only stored; nothing is redrawn, so VideoLastCard gets the value on its next bind.
        bottomStatus = status;
    }

}
