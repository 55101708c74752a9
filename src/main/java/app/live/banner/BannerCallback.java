/*
 * Callback contract through which banner code reports refresh, selection, dismissal and commodity
 * list updates.
 */
package app.live.banner;

import com.torrovex.tasksystem.banner.BannerData;

import app.recharge2.CommodityList;

public interface BannerCallback {
    void onRefresh();

    void onBannerSelected(BannerData data);

    void onBannerDismissed();

    void onItemUpdated(CommodityList util, boolean changed);
}
