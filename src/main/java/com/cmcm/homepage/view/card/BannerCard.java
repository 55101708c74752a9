/*
 * Shows a full-width, auto-playing banner carousel as one card in the home-page list.
 * createViewHolder maps the data key to a banner type number and keeps the context. bindViewHolder
 * looks up the card at the position in HomePageDataMgr's HOME_PAGE list and makes the item span
 * the whole row of a staggered grid. When the card's payload is BannerData with items, it is
 * passed to the RecyclerViewBanner along with switch and click listeners built from this card.
 * bannerType and mContext are overwritten by each createViewHolder call, so they follow the key of
 * the latest holder created.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cmcm.homepage.card.banner.BannerSwitchListener;
import com.cmcm.homepage.card.banner.BannerClickListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.ArrayList;

public class BannerCard extends BaseCard {

    public int bannerType = 0;

    public Context mContext;

    public static int getBannerType(BannerCard bannerCard) {
        return bannerCard.bannerType;
    }

    /**
     * Keys are compared with TextUtils.equals, so null or any unlisted key falls back to 1, the
     * same as "1". Both "26" and "108" give 4.
     */
    public final int resolveBannerType(String dataKey) {
        if (TextUtils.equals(dataKey, "1")) {
            return 1;
        } else if (TextUtils.equals(dataKey, "25")) {
            return 3;
        } else if (TextUtils.equals(dataKey, "26") ||
                TextUtils.equals(dataKey, "108")) {
            return 4;
        } else if (TextUtils.equals(dataKey, "27")) {
            return 5;
        } else if (TextUtils.equals(dataKey, "31")) {
            return 6;
        } else if (TextUtils.equals(dataKey, "game_video0")) {
            return 7;
        } else if (TextUtils.equals(dataKey, "22")) {
            return 8;
        } else if (TextUtils.equals(dataKey, "42")) {
            return 9;
        }  else if (TextUtils.equals(dataKey, "9")) {
            return 10;
        } else if (TextUtils.equals(dataKey, "71")){
            return 12;
        } else {
            return 1;
        }
    }

    /**
     * Passed to the banner on every bind, so it must be set before binding to take effect.
     */
    public RecyclerViewBanner.BannerShowListener bannerShowListener;

    public void setBannerShowListener(RecyclerViewBanner.BannerShowListener bannerShowListener) {
        this.bannerShowListener = bannerShowListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        // The type is resolved when the holder is created, not on bind, and the hide check in
        // bindViewHolder reads this stored value.
        bannerType = resolveBannerType(key);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_view, parent, false);
        view.setTag(R.id.card_id, this);
        return new BannerCardHolder(view);
    }

    public static class BannerCardHolder extends RecyclerView.ViewHolder {
        public RecyclerViewBanner banner;

        public BannerCardHolder(View view) {
            super(view);
            banner = (RecyclerViewBanner)view.findViewById(R.id.rv_banner);
        }

        public void setPlaying(boolean playing) {
            banner.setPlaying(playing);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        if (holder == null
                || holder.itemView == null
                || context == null) {
            return;
        }

        // A position past the end of the current HOME_PAGE list is ignored.
        int size = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, key).size();
        if (position < 0 || position > size - 1) {
            return;
        }
        // Existing staggered-grid params are changed in place. When the view has no params and the
        // key is "22", new match-parent by wrap-content params are created and attached. Any other
        // kind of params leaves the item's span and size alone.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) (holder.itemView.getLayoutParams());
            // 需要抢占单独一行
            lp.setFullSpan(true);
            // Type 8 comes only from key "22". When shouldHideBanner also holds, a height of zero
            // plus GONE removes the slot from the grid.
            if (ApplicationDelegate.getCommonInfo().shouldHideBanner(context) && bannerType == 8) {
                lp.height = 0;
                // The params are set again so the changed height is applied to the view.
                holder.itemView.setLayoutParams(lp);
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder.itemView.getLayoutParams() == null && TextUtils.equals(key, "22")) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 需要抢占单独一行
            lp.setFullSpan(true);
            if (ApplicationDelegate.getCommonInfo().shouldHideBanner(context) && bannerType == 8) {
                lp.height = 0;
                holder.itemView.setVisibility(View.GONE);
            }
            // The params are attached after the hide check, so a zero height is already included.
            holder.itemView.setLayoutParams(lp);
        }
        // The cast relies on the holder coming from createViewHolder.
        final BannerCardHolder bannerCardHolder = (BannerCardHolder)holder;
        bannerCardHolder.banner.setBannerShowListener(bannerShowListener);
        final CardDataBO cardData =
                HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,key).get(position);

        if(cardData == null) {
            return;
        }
        if(cardData.object == null || !(cardData.object instanceof BannerData)) {
            return;
        }

        BannerData banner = (BannerData)cardData.object;
        ArrayList<BannerItemData> items = banner.data;

        // With a null or empty item list, no data or listeners are set on the banner, although the
        // show listener above has already been assigned.
        if(items != null && items.size() > 0) {
            bannerCardHolder.banner.setAutoPlaying(true);

            bannerCardHolder.banner.setBannerData(banner);

            // New listener instances are created on each bind, each holding this card and the
            // current banner data.
            bannerCardHolder.banner.setBannerSwitchListener(new BannerSwitchListener(this, banner));

            bannerCardHolder.banner.setBannerClickListener( new BannerClickListener(this, cardData, banner));
        }

        // Cards of type 1062 report a banner action on every bind, whether or not the banner had
        // items.
        if(cardData.mType == 1062) {
            RecyclerViewBanner.reportBannerAction(101,1,"");
        }

    }

}
