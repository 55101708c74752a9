/*
 * Holds a gift's id, name, image URL, price, effect and count, and moves them across Android
 * parcels through ParcelUtils. writeToParcel and the Parcel constructor must use the same field
 * order. CREATOR hands construction to PKPunishGiftCreator.
 */
package com.app.game.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.game.pkgame.creator.PKPunishGiftCreator;

import io.rong.common.ParcelUtils;

public class PKPunishGift implements Parcelable {

    /**
     * Android looks up this static field by its exact name CREATOR to rebuild instances from a
     * parcel.
     */
    public static final Creator<PKPunishGift> CREATOR = new PKPunishGiftCreator();

    public String giftId;
    public String giftName;
    public String giftUrl;
    public int giftPrice;
    public int giftEffect;
    public int giftCount;

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftEffect(int giftEffect) {
        this.giftEffect = giftEffect;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, url, price, count, and the Parcel constructor reads in that
        // same order, so adding or reordering a field here needs the same change there.
        ParcelUtils.writeToParcel(dest, giftId);
        ParcelUtils.writeToParcel(dest, giftName);
        ParcelUtils.writeToParcel(dest, giftUrl);
        ParcelUtils.writeToParcel(dest, giftPrice);
        ParcelUtils.writeToParcel(dest, giftCount);
    }

    /**
     * This constructor leaves the strings null and the ints zero until the setters fill them.
     */
    public PKPunishGift() {

    }

    public PKPunishGift(Parcel in) {
        // Strings come back through readFromParcel and ints through readIntFromParcel, which match
        // the types each value was written with.
        this.setGiftId(ParcelUtils.readFromParcel(in));
        this.setGiftName(ParcelUtils.readFromParcel(in));
        this.setGiftUrl(ParcelUtils.readFromParcel(in));
        this.setGiftPrice(ParcelUtils.readIntFromParcel(in));
        this.setGiftCount(ParcelUtils.readIntFromParcel(in));
    }
}
