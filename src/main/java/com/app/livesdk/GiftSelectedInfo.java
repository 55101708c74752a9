/*
 * Holds a chosen gift's numeric id and name, set once by the constructor and read back through two
 * getters.
 */
package com.app.livesdk;

public class GiftSelectedInfo {
    public enum GiftSelectedType{
        DEFAULT, GIFT
    }

    public int giftId;
    public String giftName;
    public GiftSelectedInfo(GiftSelectedType type,int giftId,String giftName){
        this.giftId = giftId;
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftId() {
        return giftId;
    }
}
