/*
 * Represents one bag entry: a count of an item that may wrap a full GiftV2 and item details. It
 * carries per-entry UI state (click count, send grade, local selection) through the
 * GiftDisplayObservable.IGiftDisplay interface. getGiftId takes the id from the wrapped gift when
 * one is present and otherwise from itemId, so entries with and without a gift object are reached
 * through the same call.
 */
package com.torrovex.lvvideo.chat.gift_v2.bean;

import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;

public class GiftBagV2 implements GiftDisplayObservable.IGiftDisplay {

    public static final String TAB_ID = "bag_tab_id_local";
    public static final int BAG_TYPE_GOLD = 0;
    public static final int BAG_TYPE_STAR = 2;
    public static final int BAG_TYPE_FRAGMENT = 18;

    public String itemId;
    /**
     * setCnt has no bounds check, so zero or negative counts are stored as given.
     */
    public int cnt;
    public GiftV2 gift;
    public int type;
    public long createdAt;
    public long minExpr;
    public GiftBagItemBeanV2 itemInfo;

    /**
     * The fields from here on are per-entry UI state, read and written through the overriding
     * accessors below; guideShike starts as false.
     */
    public int clickCount;
    public SendGrade giftGrade;
    public boolean selectedLocalStatus;
    public boolean guideShike = false;

    public boolean isGuideShike() {
        return guideShike;
    }

    public void setGuideShike(boolean guideShike) {
        this.guideShike = guideShike;
    }

    @Override
    public SendGrade getGiftGrade() {
        return this.giftGrade;
    }

    @Override
    public void setGiftGrade(SendGrade grade) {
        this.giftGrade = grade;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getCnt() {
        return this.cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public GiftV2 getGift() {
        return this.gift;
    }

    public void setGift(GiftV2 gift) {
        this.gift = gift;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getMinExpr() {
        return this.minExpr;
    }

    public void setMinExpr(long minExpr) {
        this.minExpr = minExpr;
    }

    public GiftBagItemBeanV2 getItemInfo() {
        return this.itemInfo;
    }

    public void setItemInfo(GiftBagItemBeanV2 itemInfo) {
        this.itemInfo = itemInfo;
    }

    @Override
    public int getClickCount() {
        return clickCount;
    }

    @Override
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    @Override
    public boolean isSelectedLocalStatus() {
        return selectedLocalStatus;
    }

    @Override
    public void setSelectedLocalStatus(boolean selected) {
        selectedLocalStatus = selected;
    }

    @Override
    public String getGiftId() {
        // Falls back to itemId when no GiftV2 is attached. For example, gift == null with itemId
        // "x" gives "x", while an attached gift's own id wins even if itemId is set.
        if (gift == null) {
            return getItemId();
        } else {
            return gift.getId();
        }
    }
}
