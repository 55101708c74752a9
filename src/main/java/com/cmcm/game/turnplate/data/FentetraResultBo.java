/*
 * Carries the outcome of a spin: the gifts won, score, type, gold, visibility, gift count, share
 * and display text, level, rank and bonus, and a Gift object. It is sent through a Parcel, with
 * writeToParcel and the Parcel constructor kept in the same field order. The gift field is not
 * written to the parcel, so an unparcelled copy has gift set to null.
 */
package com.cmcm.game.turnplate.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.game.turnplate.helper.TurnplateResultBoCreator;

import com.torrovex.money.util.Gift;

import java.util.ArrayList;
import java.util.List;

public class FentetraResultBo implements Parcelable {

    public static final Creator<FentetraResultBo> CREATOR = new TurnplateResultBoCreator();

    public List<BitWheelInfo> gifts = new ArrayList<>();
    public int score;
    public int type;
    public int gold;

    /**
     * Defaults to true when the object is built with the empty constructor.
     */
    public boolean visible = true;
    public int giftCount;

    public String shareUrl;
    public String titleText;
    public String tid;

    public String subtitle = "";
    public String detailText = "";
    public int level,rank,bonus;
    /**
     * Not included in writeToParcel, so it does not survive parcelling.
     */
    public Gift gift;
    public String mShareTitle = "";

    public FentetraResultBo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match FentetraResultBo(Parcel). visible travels as a byte, and level,
     * rank and bonus come last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.gifts);
        dest.writeInt(this.score);
        dest.writeInt(this.type);
        dest.writeInt(this.gold);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.giftCount);
        dest.writeString(this.shareUrl);
        dest.writeString(this.titleText);
        dest.writeString(this.tid);
        dest.writeString(this.subtitle);
        dest.writeString(this.detailText);
        dest.writeString(this.mShareTitle);
        dest.writeInt(this.level);
        dest.writeInt(this.rank);
        dest.writeInt(this.bonus);
    }

    public FentetraResultBo(Parcel in) {
        // Rebuilds the list with BitWheelInfo.CREATOR; this pairs with writeTypedList and restores
        // no element's Gift, only its BitWheelInfo fields.
        this.gifts = in.createTypedArrayList(BitWheelInfo.CREATOR);
        this.score = in.readInt();
        this.type = in.readInt();
        this.gold = in.readInt();
        this.visible = in.readByte() != 0;
        this.giftCount = in.readInt();
        this.shareUrl = in.readString();
        this.titleText = in.readString();
        this.tid = in.readString();
        this.subtitle = in.readString();
        this.detailText = in.readString();
        this.mShareTitle = in.readString();
        this.level = in.readInt();
        this.rank = in.readInt();
        this.bonus = in.readInt();
    }
}
