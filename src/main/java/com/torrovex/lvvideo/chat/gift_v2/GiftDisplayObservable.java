/*
 * Tracks the selected gift in the gift panel and broadcasts changes to java.util.Observable
 * observers as DataHolder objects tagged with a TYPE_ constant. When a different gift is clicked,
 * clickGift first clears the old selection, which sends a cancel event. It then marks the new
 * gift, sends a display event and only after that records selectedGift and selectedTabId.
 * sendGiftBag and updateGrade only notify and leave the selection unchanged.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.SendGrade;

import java.util.Observable;

public class GiftDisplayObservable extends Observable {
    public IGiftDisplay selectedGift;
    public String selectedTabId;

    public static final int TYPE_CANCLE = 0;
    public static final int TYPE_DISPLAY = 1;
    public static final int TYPE_SEND_BAG = 2;
    public static final int TYPE_UPDATE_GRADE = 3;

    /**
     * With sameGift true the previous gift keeps its click count and grade. Observers are notified
     * before selectedGift is updated, so during notification it still holds the prior gift.
     */
    public void clickGift(IGiftDisplay gift, String tabId, boolean sameGift) {
        if (!sameGift) {
            clearSelection();
        }
        gift.setSelectedLocalStatus(true);
        DataHolder holder = new DataHolder(sameGift, TYPE_DISPLAY, tabId, gift);
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(holder);
        selectedGift = gift;
        selectedTabId = tabId;
    }

    /**
     * selectedGift is not cleared, so a second call sends another cancel event for the same gift.
     */
    public final void clearSelection() {
        if (selectedGift != null) {
            selectedGift.setSelectedLocalStatus(false);
            selectedGift.setClickCount(0);
            selectedGift.setGiftGrade(null);
            DataHolder holder = new DataHolder(TYPE_CANCLE, selectedTabId, selectedGift);
            setChanged();
            notifyObservers(holder);
        }
    }

    public void reverseSelect() {
        clearSelection();
    }

    public void sendGiftBag(GiftBagV2 giftBagV2, String tabId) {
        // DataHolder takes an IGiftDisplay, so GiftBagV2 must implement that interface for this to
        // compile.
        DataHolder holder = new DataHolder(TYPE_SEND_BAG, tabId, giftBagV2);
        setChanged();
        notifyObservers(holder);
    }

    public void updateGrade(IGiftDisplay giftDisplay) {
        // The event carries the stored selectedTabId, not a tab taken from giftDisplay.
        DataHolder holder = new DataHolder(TYPE_UPDATE_GRADE, selectedTabId, giftDisplay);
        setChanged();
        notifyObservers(holder);
    }

    public static class DataHolder {
        public int type;
        public IGiftDisplay giftV2;
        public boolean sameGift;
        public String tabId;

        public DataHolder(boolean sameGift, int type, String tabId, IGiftDisplay giftV2) {
            this.sameGift = sameGift;
            this.type = type;
            this.giftV2 = giftV2;
            this.tabId = tabId;
        }

        /**
         * sameGift is left false for cancel, bag-send and grade events.
         */
        public DataHolder(int type, String tabId, IGiftDisplay giftV2) {
            this.type = type;
            this.giftV2 = giftV2;
            this.tabId = tabId;
        }
    }

    public interface IGiftDisplay {

        String getGiftId();

        void setSelectedLocalStatus(boolean status);

        boolean isSelectedLocalStatus();

        void setClickCount(int count);

        int getClickCount();

        void setGiftGrade(SendGrade grade);

        SendGrade getGiftGrade();
    }
}
