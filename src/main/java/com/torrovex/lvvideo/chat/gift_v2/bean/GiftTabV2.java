/*
 * Describes one tab of the gift panel: its id, type, title, an activity placement (type, picture,
 * id and link) and the gifts listed under it. Each clone method builds a fresh tab. It rebuilds
 * giftActivityInfo from the actPlace* fields, copies url and extra from a matching supplied
 * activity, and copies the gift list. When actPlaceType passes GiftActivityInfo.validActivityType,
 * it also puts two flagged GiftV2 entries at the front. Equality and hashing use md5 only, so a
 * clone equals its source.
 */
package com.torrovex.lvvideo.chat.gift_v2.bean;

import android.text.TextUtils;

import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;

import java.util.ArrayList;
import java.util.List;

public class GiftTabV2 {

    public static final int GIFTTAB_NONE = -1;
    public static final int GIFTTAB_NORMAL = 1;
    public static final int GIFTTAB_STAR_GIFT = 5;
    public static final int GIFTTAB_CUSTOM = 2;
    public static final int GIFTTAB_GAME = 4;
    public static final int GIFTTAB_BAG = -1000;

    public int tabID;
    public int tabType;
    public String tabTitle;
    public boolean isDefault;
    public int actPlaceType;
    public String actPlacePic;
    public String actPlaceId;
    public String actPlaceUrl;
    public GiftActivityInfo giftActivityInfo;
    public List<GiftV2> giftList;
    public String md5;

    /**
     * Neither clone copies showMe or lastGift, so a clone starts with showMe false and lastGift
     * null.
     */
    public boolean showMe = false;

    public GiftDisplayObservable.IGiftDisplay lastGift;

    public boolean isShowMe() {
        return showMe;
    }

    public void setShowMe(boolean showMe) {
        this.showMe = showMe;
    }

    public GiftTabV2() {
    }

    /**
     * info takes priority over list: the list is searched only when info is null, and fentetra
     * gifts are filtered by the flag below.
     */
    public GiftTabV2 clone(boolean contains_fentetra_gift, GiftActivityInfo info, List<GiftActivityInfo> list) {
        GiftTabV2 tab = new GiftTabV2();
        tab.tabID = this.tabID;
        tab.tabType = this.tabType;
        tab.tabTitle = this.tabTitle;
        tab.isDefault = this.isDefault;
        tab.actPlaceType = this.actPlaceType;
        tab.actPlacePic = this.actPlacePic;
        tab.actPlaceId = this.actPlaceId;
        tab.actPlaceUrl = this.actPlaceUrl;
        // A new GiftActivityInfo is built instead of reusing this.giftActivityInfo, so its url and
        // extra stay null until a match below fills them.
        tab.giftActivityInfo = new GiftActivityInfo();
        tab.giftActivityInfo.setBannerUrl(tab.actPlacePic);
        tab.giftActivityInfo.setActivityType(tab.actPlaceType);
        tab.giftActivityInfo.setActId(tab.actPlaceId);
        tab.giftActivityInfo.setBannerH5Url(tab.actPlaceUrl);

        // 外面传进来的是什么就用什么的url
        if (info != null) {
            // A match means the same actId and activityType; an info that does not match leaves
            // url and extra null, and the list is then not searched.
            if (info.equals(tab.giftActivityInfo)) {
                tab.giftActivityInfo.setUrl(info.getUrl());
                tab.giftActivityInfo.setExtra(info.getExtra());
            }
        // 如果没传进来就去list里面找,找到就用
        } else if (list != null && !list.isEmpty()) {
            // The loop does not break, so if several entries match, the last one's url and extra
            // win.
            for (GiftActivityInfo temp : list) {
                if (temp != null && temp.equals(tab.giftActivityInfo)) {
                    tab.giftActivityInfo.setUrl(temp.getUrl());
                    tab.giftActivityInfo.setExtra(temp.getExtra());
                }
            }
        }


        // A new list is always allocated, so the flagged entries added below never change
        // this.giftList, though the GiftV2 objects themselves are shared.
        tab.giftList = new ArrayList<>();

        if (this.giftList != null) {
            for (GiftV2 g : this.giftList) {
                // Fentetra gifts are dropped unless contains_fentetra_gift is true, and the
                // other gifts keep their order.
                if (g.isFentetraGift()) {
                    // 转盘礼物只在contains_fentetra_gift为true时保留
                    if (contains_fentetra_gift) {
                        tab.giftList.add(g);
                    }
                } else {
                    tab.giftList.add(g);
                }
            }
        }
        // Copying md5 makes the clone equal to this tab under equals and hashCode.
        tab.md5 = this.md5;

        // mock data
        if (GiftActivityInfo.validActivityType(tab.actPlaceType)) {
            // With two or more gifts, the pair is added only if neither of the first two is
            // already flagged, so cloning an already-prefixed list does not stack a second pair;
            // for example, [A, B, C] becomes [f1, f2, A, B, C].
            if (tab.giftList.size() > 1) {
                GiftV2 first = tab.giftList.get(0);
                GiftV2 second = tab.giftList.get(1);
                if (!first.isGiftActivityFakeGift() && !second.isGiftActivityFakeGift()) {
                    GiftV2 fakeGift_1 = new GiftV2();
                    fakeGift_1.setGiftActivityFakeGift(true);
                    GiftV2 fakeGift_2 = new GiftV2();
                    fakeGift_2.setGiftActivityFakeGift(true);
                    // Inserting fakeGift_2 at index 0 and then fakeGift_1 at index 0 leaves
                    // fakeGift_1 first and fakeGift_2 second.
                    tab.giftList.add(0, fakeGift_2);
                    tab.giftList.add(0, fakeGift_1);
                }
            } else {
                // With zero or one gift the pair is added unconditionally: an empty list becomes
                // [f1, f2] and a single gift G becomes [f1, f2, G].
                GiftV2 fakeGift_1 = new GiftV2();
                fakeGift_1.setGiftActivityFakeGift(true);
                GiftV2 fakeGift_2 = new GiftV2();
                fakeGift_2.setGiftActivityFakeGift(true);
                tab.giftList.add(0, fakeGift_2);
                tab.giftList.add(0, fakeGift_1);
            }
        }

        return tab;
    }

    /**
     * Same copy without fentetra filtering or list lookup. giftList must be non-null here, or
     * addAll throws NullPointerException.
     */
    public GiftTabV2 clone(GiftActivityInfo info) {
        GiftTabV2 tab = new GiftTabV2();
        tab.tabID = this.tabID;
        tab.tabType = this.tabType;
        tab.tabTitle = this.tabTitle;
        tab.isDefault = this.isDefault;
        tab.actPlaceType = this.actPlaceType;
        tab.actPlacePic = this.actPlacePic;
        tab.actPlaceId = this.actPlaceId;
        tab.actPlaceUrl = this.actPlaceUrl;
        tab.giftActivityInfo = new GiftActivityInfo();
        tab.giftActivityInfo.setBannerUrl(tab.actPlacePic);
        tab.giftActivityInfo.setActivityType(tab.actPlaceType);
        tab.giftActivityInfo.setActId(tab.actPlaceId);
        tab.giftActivityInfo.setBannerH5Url(tab.actPlaceUrl);
        
        // This clone has no list fallback, so a null or non-matching info leaves url and extra
        // null.
        if (info != null && info.equals(tab.giftActivityInfo)) {
            tab.giftActivityInfo.setUrl(info.getUrl());
            tab.giftActivityInfo.setExtra(info.getExtra());
        }
        tab.giftList = new ArrayList<>();
        // Every gift, fentetra ones included, is kept in source order.
        tab.giftList.addAll(this.giftList);

        tab.md5 = this.md5;

        // mock data
        if (GiftActivityInfo.validActivityType(tab.actPlaceType)) {
            // Same prefix rule as the other clone: a pair is added unless one of the first two
            // gifts is already flagged, and it is always added for lists of size 0 or 1.
            if (tab.giftList.size() > 1) {
                GiftV2 first = tab.giftList.get(0);
                GiftV2 second = tab.giftList.get(1);
                if (!first.isGiftActivityFakeGift() && !second.isGiftActivityFakeGift()) {
                    GiftV2 fakeGift_1 = new GiftV2();
                    fakeGift_1.setGiftActivityFakeGift(true);
                    GiftV2 fakeGift_2 = new GiftV2();
                    fakeGift_2.setGiftActivityFakeGift(true);
                    tab.giftList.add(0, fakeGift_2);
                    tab.giftList.add(0, fakeGift_1);
                }
            } else {
                GiftV2 fakeGift_1 = new GiftV2();
                fakeGift_1.setGiftActivityFakeGift(true);
                GiftV2 fakeGift_2 = new GiftV2();
                fakeGift_2.setGiftActivityFakeGift(true);
                tab.giftList.add(0, fakeGift_2);
                tab.giftList.add(0, fakeGift_1);
            }
        }

        return tab;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }


    public int getActPlaceType() {
        return actPlaceType;
    }

    public void setActPlaceType(int actPlaceType) {
        this.actPlaceType = actPlaceType;
    }

    public String getActPlacePic() {
        return actPlacePic;
    }

    public void setActPlacePic(String actPlacePic) {
        this.actPlacePic = actPlacePic;
    }

    public String getActPlaceId() {
        return actPlaceId;
    }

    public void setActPlaceId(String actPlaceId) {
        this.actPlaceId = actPlaceId;
    }

    public String getActPlaceUrl() {
        return actPlaceUrl;
    }

    public void setActPlaceUrl(String actPlaceUrl) {
        this.actPlaceUrl = actPlaceUrl;
    }

    public GiftActivityInfo getGiftActivityInfo() {
        return giftActivityInfo;
    }

    public void setGiftActivityInfo(GiftActivityInfo giftActivityInfo) {
        this.giftActivityInfo = giftActivityInfo;
    }

    public GiftDisplayObservable.IGiftDisplay getLastGift() {
        return lastGift;
    }

    public void setLastGift(GiftDisplayObservable.IGiftDisplay lastGift) {
        this.lastGift = lastGift;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof GiftTabV2)) {
            return false;
        }
        // Only md5 is compared: tabs with different titles or gifts but the same md5 are equal,
        // and so are two tabs whose md5 is null.
        return TextUtils.equals(this.md5, ((GiftTabV2) obj).getMd5());
    }

    @Override
    public int hashCode() {
        return md5 == null ? 0 : md5.hashCode();
    }

}
