/*
 * Holds a gift display object together with an int visibility; the constructor sets both, and the
 * getters and setters read or replace either one afterwards.
 */
package com.torrovex.lvvideo.chat.gift_v2.bean;

import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;

public class LastVisibilityBean {

    public GiftDisplayObservable.IGiftDisplay gift;
    /**
     * A plain int with no range check; any value passed in is stored as is.
     */
    public int visibility;

    public LastVisibilityBean(int visibility, GiftDisplayObservable.IGiftDisplay gift) {
        this.visibility = visibility;
        this.gift = gift;
    }

    public void setGift(GiftDisplayObservable.IGiftDisplay gift) {
        this.gift = gift;
    }

    public GiftDisplayObservable.IGiftDisplay getGift() {
        return gift;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }
}
