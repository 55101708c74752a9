/*
 * Holds one gift-panel activity entry: an id, a type, banner and page links, and an untyped extra
 * payload, whose identity is defined by id and type alone. GiftTabV2.clone uses validActivityType
 * as the range check that decides whether to prepend its flagged entries.
 */
package com.torrovex.lvvideo.chat.gift_v2.bean;

import android.text.TextUtils;

public class GiftActivityInfo {

    public String actId;
    public int activityType;
    public String bannerUrl;
    public String bannerH5Url;
    public String url;
    /**
     * Never inspected here; GiftTabV2.clone only copies it across from a matching entry, together
     * with url.
     */
    public Object extra;

    public String getActId() {
        return actId;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBannerH5Url() {
        return bannerH5Url;
    }

    public String getUrl() {
        return url;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBannerH5Url(String bannerH5Url) {
        this.bannerH5Url = bannerH5Url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    // 支持的活动类型为1到8
    public static boolean validActivityType(int type) {
        // For example, 0 and 9 both return false.
        return (type == 1 || type == 2 || type == 3
                || type == 4 || type == 5 || type == 6
                || type == 7 || type == 8);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof GiftActivityInfo) {
            GiftActivityInfo info = (GiftActivityInfo) o;
            // Only actId and activityType are compared, so two entries that differ only in url,
            // banner or extra are equal; TextUtils.equals also treats two null actIds as equal.
            return (TextUtils.equals(this.actId, info.getActId())
                    && this.activityType == info.getActivityType());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null actId hashes as 0, so an entry with a null id and
        // type 3 yields 31*0+3 = 3.
        int result = actId != null ? actId.hashCode() : 0;
        result = 31 * result + activityType;
        return result;
    }
}
