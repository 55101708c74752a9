/*
 * RecyclerView adapter for a beam video list whose items live in HomePageDataMgr under tab number
 * "70". It keeps no list of its own, so every count, view type and id is read fresh from that
 * shared store. Each position maps to a card type ordinal and CardFactory builds the card. Binding
 * wires in the cover-click listener or the bottom status before the card binds itself. When the
 * manager reports a change, dataChanged redraws the whole list.
 */
package com.app.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.social.card.SocialBeamVideoCard;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;
import app.homepage.card.VideoCardListener;

import java.util.ArrayList;
import java.util.List;

public class SocialBeamVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public String tabNumber;

    public Context context;

    public int bottomStatus = 0;

    public SocialBeamVideoAdapter(Context context) {
        this.context = context;
        // This is the key for every HomePageDataMgr read and for clear().
        this.tabNumber = "70";
        // Stable ids come from getItemId, which hashes the item at each position.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> data = getData();
        if (data != null) {
            return data.size();
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType as a CardType ordinal, so indexing values() recovers
        // the card type; an int outside that range would throw here.
        BaseCard.CardType cardType = BaseCard.CardType.values()[viewType];
        RecyclerView.ViewHolder viewHolder = CardFactory.createCard(cardType).onCreateViewHolder(parent, viewType,
                context, tabNumber);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // Cards attach themselves to the item view under R.id.card_id. A view without such a tag
        // is left unbound.
        Object tag = holder.itemView.getTag(R.id.card_id);
        if (tag == null || !(tag instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) tag;
        // Only beam video cards get the click listener and only the last card gets bottomStatus,
        // so a status set later shows up on that card's next bind.
        if (card instanceof SocialBeamVideoCard) {
            card.setOnVideoCardListener(videoCardListener);
        } else if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).setBottomStatus(bottomStatus);
        }
        card.setPageShowListener(mPageShowListener);
        card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
        card.onBindViewHolder(holder, position, context, tabNumber);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            // With a span count of 2, a type-1 video at position 3 returns 1 and fills half a row.
            // Any other type, or a position outside the list, returns 2 and takes a full row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<VideoListItem> data = getData();
                    if (data != null && position >= 0 && position < data.size()) {
                        VideoListItem item = data.get(position);
                        if (item.type == 1) {
                            return 1;
                        }
                    }

                    return 2;
                }
            });
        }
    }

    public VideoCardListener videoCardListener = new VideoCardListener() {
        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData urlData) {

        }

        @Override
        public void onItemBound(VideoListItem videoListItem, int position) {

        }

        @Override
        public void onVideoCover(VideoDataInfo info, Bitmap bitmap, int position) {
            // A cover tap is forwarded to the base adapter's item listener, but only when one is
            // set.
            if (SocialBeamVideoAdapter.this.mListener != null) {
                SocialBeamVideoAdapter.this.mListener.onItemClick(info, bitmap, position);
            }
        }
    };

    @Override
    public long getItemId(int position) {
        List<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,
                tabNumber);
        // The id is the hashCode of the item at this position, so equal items yield equal ids.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,
                tabNumber);
        if (list != null) {
            if (position < list.size()) {
                VideoListItem item = list.get(position);
                // selected is checked before type, so a selected item always shows as the last
                // card. Positions with no match, or past the list, fall through to the undefined
                // card type.
                if (item.selected) {
                    return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
                }

                if (item.type == 1) {
                    return BaseCard.CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal();
                }
            }
        }

        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public void clear() {
        // This clears this tab's entries in the shared manager, so the next getData reflects the
        // change.
        HomePageDataMgr.getInstance().clearAll(tabNumber);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabNumber);
    }

    @Override
    public void setBottomStatus(int status) {
        // The value is only stored here and takes effect when a VideoLastCard is next bound.
        this.bottomStatus = status;
    }
}
