package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A gift paid in diamonds ("app:giftdiamondmsgcontent"): a GiftMsgContent under its own type, so
 * the room can tell diamond gifts apart.
 */
@MessageTag(value = "app:giftdiamondmsgcontent", flag = MessageTag.ISCOUNTED)
public class GiftDiamondMsgContent extends GiftMsgContent {

    public static final Parcelable.Creator<GiftDiamondMsgContent> CREATOR = new Parcelable.Creator<GiftDiamondMsgContent>() {
        @Override
        public GiftDiamondMsgContent createFromParcel(Parcel in) {
            return new GiftDiamondMsgContent(in);
        }

        @Override
        public GiftDiamondMsgContent[] newArray(int size) {
            return new GiftDiamondMsgContent[size];
        }
    };

    public GiftDiamondMsgContent(String name, String logo, String uid, String param1, String param2, String giftImage,
                                 int display, String gold, String orderStamp, int giftCount, int verifyType, int isRecharge,
                                 int animationType, String trans, String giftUrl, int curLife, int tryCount) {
        super(name, logo, uid, param1, param2, giftImage, display, gold, orderStamp, giftCount, verifyType, isRecharge,
                animationType, trans, giftUrl, curLife, tryCount);
    }

    public GiftDiamondMsgContent(byte[] data) {
        super(data);
    }

    public GiftDiamondMsgContent(Parcel in) {
        super(in);
    }
}
