/*
 * Binds a list item to a banner carousel. bindData turns the item's entries into BannerData with
 * buildBannerData and hands it to the RecyclerViewBanner with autoplay on. It then installs a
 * click handler that passes the tapped entry's URL to ActivityAct.launchH5Activity.
 */
package com.app.live.Fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.Fragment.banner.BannerData;
import com.app.live.Fragment.banner.BannerItemData;
import com.app.live.Fragment.banner.RecyclerViewBanner;
import com.app.notification.ActivityAct;
import com.app.util.LogUtils;

import app.linkv.activity.FollowUserItem;
import app.live.accountdecor.model.ItemListData;
import app.live.accountdecor.model.ContentHolder;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivityViewHolder extends MyAttributeAdapter.PersonalBaseViewHolder {

    public RecyclerViewBanner banner;

    public PersonalActivityViewHolder(@NonNull View itemView, Context context) {
        super(itemView, context);
        // Reuses the container view from the base holder, so its layout must be a
        // RecyclerViewBanner or this cast throws ClassCastException.
        banner = (RecyclerViewBanner) container;
    }

    @Override
    public void bindData(@NonNull RecyclerView.ViewHolder holder, final ContentHolder data, boolean isForce) {
        // Any other ContentHolder type is ignored, leaving the banner as it was.
        if (holder == null || data == null || !(data instanceof ItemListData)) {
            return;
        }
        final ItemListData itemListData = (ItemListData) data;
        banner.setAutoPlaying(true);

        BannerData bannerData = buildBannerData(itemListData.items);
        banner.setBannerData(bannerData);
        banner.setBannerClickListener(new RecyclerViewBanner.OnBannerClickListener() {
            @Override
            public void onBannerClick(int pos) {
                try {
                    // The click position indexes the original items list, which matches the banner
                    // entries because buildBannerData keeps their order; any failure, such as an
                    // out-of-range position, is logged instead of escaping the click.
                    ActivityAct.launchH5Activity(banner.getContext(), itemListData.items.get(pos).getUrl(),false);
                } catch (Exception e) {
                    LogUtils.e("PersonalActivityViewHolder", e);
                }
            }
        });
        banner.notifyAdapterChanged();
    }

    public final BannerData buildBannerData(List<FollowUserItem> items) {
        BannerData bannerData = new BannerData();
        int size = items.size();
        List<BannerItemData> data = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            FollowUserItem followUserItem = items.get(i);
            // Each entry gets an empty id, and img and url are copied straight from the item.
            BannerItemData itemData = new BannerItemData("", followUserItem.getImg(), followUserItem.getUrl());
            data.add(itemData);
        }
        bannerData.data = new ArrayList<>(data);
        return bannerData;
    }
}
