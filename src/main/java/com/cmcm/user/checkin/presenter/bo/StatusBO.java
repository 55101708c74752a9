/*
 * Holds the status reply that CheckInPresenter.parseStatusBO fills, including its GiftBO list.
 */
package com.cmcm.user.checkin.presenter.bo;

import java.util.List;

@Deprecated
public class StatusBO {
    public int count;
    /**
     * Stays null when the reply has no "giftlist" array.
     */
    public List<GiftBO> giftList;
    public int gift;
    public int signed;

    /**
     * parseStatusBO checks this value and rejects counts outside 0..7.
     */
    public int getCount() {
        return this.count;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setSigned(int i) {
        this.signed = i;
    }

    public int getSigned() {
        return this.signed;
    }

    public void setGift(int i) {
        this.gift = i;
    }

    public void setGiftList(List<GiftBO> list) {
        this.giftList = list;
    }
}
