/*
 * Shows one banner image in a RecyclerView list of home-page items and opens its link in an H5
 * page when tapped. onCreateViewHolder inflates the layout, stores the context and tags the view
 * with both the card and a BannerHolder. onBindViewHolder looks up the item at the position in
 * HomePageDataMgr's list for this card's sourceKey and hands it to configView, which fills the
 * holder from a BannerItemData extra.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.view.FrescoImageWarpper;

import com.torrovex.tasksystem.banner.BannerItemData;
import app.refresh.index.VideoListItem;

public class GroupBannerCard extends BaseCard {

    public Context context;
    /**
     * Bind lookups use this field, not the sourceKey argument passed to onBindViewHolder.
     */
    public String sourceKey = "109";

    /**
     * Returns the context stored by onCreateViewHolder, which is null until a view holder has been
     * created.
     */
    public static Context getCardContext(GroupBannerCard card) {
        return card.context;
    }

    /**
     * Returns null; this card's views come from onCreateViewHolder.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup, String str, Context context) {
        return null;
    }

    @Override
    public void configView(View view, final VideoListItem videoListItem, int i, Context context) {
        this.mCardDataBO = videoListItem;
        Object tag = view.getTag();
        // Only views from onCreateViewHolder carry a BannerHolder tag. Other views, and items
        // whose extra is not a BannerItemData, are left as they were.
        if (tag != null && (tag instanceof BannerHolder)) {
            Object obj = videoListItem.extra;
            if (obj != null && (obj instanceof BannerItemData)) {
                final String str = ((BannerItemData) videoListItem.extra).url;
                String str2 = ((BannerItemData) videoListItem.extra).img;
                BannerHolder bannerHolder = (BannerHolder) tag;
                bannerHolder.bannerImage.setIsVisibleToUser(true);
                bannerHolder.bannerImage.displayImage(str2,0);
                // The listener captures this bind's url and item, and a recycled view gets a fresh
                // listener on each bind.
                bannerHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ActivityAct.launchH5Activity(GroupBannerCard.this.context, str, true);
                        GroupBannerCard groupBannerCard = GroupBannerCard.this;
                        // The type is read from mCardDataBO at click time, which is the item of
                        // the latest bind on this card, while the event item is the one captured
                        // in this bind.
                        if (groupBannerCard.mListener != null) {
                            groupBannerCard.mListener.onItemEvent((byte) -1, videoListItem,GroupBannerCard.this.mCardDataBO.type);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String sourceKey) {
        if (holder == null || holder.itemView == null || context == null)
            return;
        // Positions outside 0..size-1 are ignored; for example, with a list of 3 items, position 3
        // gives 3 > 2 and returns without binding.
        if (position < 0 || position > HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, this.sourceKey).size() - 1)
            return;
        VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, this.sourceKey).get(position);
        configView(holder.itemView, data, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType, Context context, String sourceKey) {
        // This stored context is the one the click handler uses to launch the H5 page.
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_group_banner, parent, false);
        // Stored under card_id so the card can be recovered from the view; the plain tag is set
        // separately by BannerHolder.
        v.setTag(R.id.card_id, this);
        return new GroupBannerCard.BannerHolder(v);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder{
        public FrescoImageWarpper bannerImage;
        public BannerHolder(View v) {
            super(v);
            bannerImage = v.findViewById(R.id.banner_img);
            // configView finds the holder through this plain tag.
            v.setTag(this);
        }
    }
}
