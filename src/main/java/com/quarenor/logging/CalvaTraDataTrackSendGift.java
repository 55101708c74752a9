/*
 * Gift-event payload for trackData, filled by onDataTrack for type 2 with the gift's id and price,
 * both held as strings.
 */
package com.quarenor.logging;

public class CalvaTraDataTrackSendGift implements CalvaTraDataTrack {
    private String giftId;
    private String giftPrice;

    public CalvaTraDataTrackSendGift() {
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }
}
