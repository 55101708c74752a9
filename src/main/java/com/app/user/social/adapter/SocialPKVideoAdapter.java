/*
 * RecyclerView adapter for the PK video list. It reads items from HomePageDataMgr under tab number
 * "69" on every call instead of holding its own list. Positions map to card type ordinals:
 * selected items become the last card, type 1 a PK video card, type 1020 a banner item, and
 * anything else -1. Binding wires the cover-click listener or the bottom status into the card,
 * then lets the card bind itself, and dataChanged redraws everything.
 */
package com.app.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.social.card.SocialPKVideoCard;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;
import app.homepage.card.VideoCardListener;

import java.util.ArrayList;
import java.util.List;

public class SocialPKVideoAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public String tabNumber;

    public Context context;

    public int bottomStatus = 0;

    public SocialPKVideoAdapter(Context context) {
        this.context = context;
        // This is the key for every HomePageDataMgr read and for clear().
        this.tabNumber = "69";
        // Stable ids are the item hash codes returned by getItemId.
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
        // viewType is a BaseCard.CardType ordinal from getItemViewType, or -1 for an item with no
        // card, which gets an empty view that onBindViewHolder leaves alone.
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).onCreateViewHolder(parent, viewType, context, tabNumber);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // Only views carrying a BaseCard under R.id.card_id are bound. Banner cards get the
        // page-show listener and handler but neither the click listener nor the bottom status.
        Object tag = holder.itemView.getTag(R.id.card_id);
        if (tag == null || !(tag instanceof BaseCard)) {
            return;
        }
        BaseCard card = (BaseCard) tag;
        if (card instanceof SocialPKVideoCard) {
            card.setOnVideoCardListener(videoCardListener);
        } else if (card instanceof VideoLastCard) {
            ((VideoLastCard) card).setBottomStatus(bottomStatus);
        }
        card.setPageShowListener(mPageShowListener);
        card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
        card.onBindViewHolder(holder, position, context, tabNumber);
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
            if (SocialPKVideoAdapter.this.mListener != null) {
                SocialPKVideoAdapter.this.mListener.onItemClick(info, bitmap, position);
            }
        }
    };

    @Override
    public long getItemId(int position) {
        List<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE,
                tabNumber);
        // The id is the hashCode of the item at this position.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabNumber);
        if (list != null) {
            if (position < list.size()) {
                VideoListItem item = list.get(position);
                // The order matters: selected wins over type, so a selected type-1020 item shows
                // as the last card, not as a banner.
                if (item.selected) {
                    return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
                }

                if (item.type == 1) {
                    return BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();
                } else if (item.type == 1020) {
                    return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
                }
            }
        }

        // This covers unknown types and positions past the list; onCreateViewHolder turns it into
        // a blank view.
        return -1;
    }


    public void clear() {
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
