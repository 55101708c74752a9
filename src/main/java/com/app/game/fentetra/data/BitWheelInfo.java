/*
 * Holds one gift slot of a wheel: its ids, price, image url, rarity type, name, count and the
 * bitmaps drawn for it. loadBitmap fills bitmap. It uses a bundled drawable when giftId is one of
 * the three special ids, and otherwise loads imgUrl through CommonsSDK. isShare and isYellowBack
 * map the type to display choices. Instances cross process or component boundaries as a
 * Parcelable. They are duplicated through the copy constructor behind clone.
 */
package com.app.game.fentetra.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import app.config.ThrowableHolder;
import com.app.live.utils.ImageUtils;

public class BitWheelInfo implements Parcelable {
    /**
     * The three negative ids are matched against giftId in loadBitmap, where each picks a bundled
     * drawable instead of a network image.
     */
    public static final String ID_DANMAKU = "-1";
    public static final String ID_COINS = "-2";
    public static final String ID_NULL = "-3";
    /**
     * Type values: isShare accepts 1 to 3 and isYellowBack only 1 and 2, so TYPE_NORMAL or any
     * unlisted number gives false in both.
     */
    public static final int TYPE_SPECIAL = 1;
    public static final int TYPE_MOST = 2;
    public static final int TYPE_RARE = 3;
    public static final int TYPE_NORMAL = 4;
    public String gold;
    public String id;
    public String giftId;
    public String imgUrl;
    public int type;
    public Bitmap bitmap;
    public Bitmap itemBitmap;
    /**
     * Starts at 1 for items built from parsed data; it is carried through parcels and copies.
     */
    public int count = 1;
    public String name;


    /**
     * Parameter order is id then gold, unlike the parcel layout, which writes gold first.
     */
    public BitWheelInfo(String id, String gold, String giftId, String imgUrl, int type, String name) {
        this.gold = gold;
        this.id = id;
        this.giftId = giftId;
        this.imgUrl = imgUrl;
        this.type = type;
        this.name = name;
    }

    /**
     * Equality uses only id, so this side's id must be non-null. hashCode follows id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BitWheelInfo) {
            BitWheelInfo info = (BitWheelInfo) obj;
            return this.id.equals(info.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public boolean isShare() {
        switch (type) {
            case BitWheelInfo.TYPE_RARE:
            case BitWheelInfo.TYPE_SPECIAL:
            case BitWheelInfo.TYPE_MOST:
                return true;
        }
        return false;
    }

    public boolean isYellowBack() {
        switch (type) {
            case BitWheelInfo.TYPE_RARE:
                // RARE leaves the switch and falls through to false, so a rare item is shared but
                // not yellow-backed.
                break;
            case BitWheelInfo.TYPE_SPECIAL:
            case BitWheelInfo.TYPE_MOST:
                return true;
        }
        return false;
    }

    public void loadBitmap() {
        // giftId must be non-null here; each special id returns right after decoding its drawable,
        // so only other ids reach the image loader.
        if (giftId.equals(ID_COINS)) {
            bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.com_coin);
            return;
        }
        if (giftId.equals(ID_DANMAKU)) {
            bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_danmaku_orange);
            return;
        }
        if (giftId.equals(ID_NULL)) {
            bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_fentetra_failed);
            return;
        }

        // bitmap is assigned only inside these callbacks, not when loadImage returns; a failed
        // load falls back to the default gift drawable.
        CommonsSDK.loadImage(imgUrl, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap = loadedImage;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.rendabex_chatbutton_gift);
            }
        });
    }

    @Override
    public String toString() {
        return "name=" + name + " gold:" + gold + " giftId:" + giftId + " type:" + type + " id:" + id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BitWheelInfo(Parcel) must read in exactly this order, so a new field has to be added at
        // the same position in both.
        dest.writeString(gold);
        dest.writeString(id);
        dest.writeString(giftId);
        dest.writeString(imgUrl);
        dest.writeString(name);
        dest.writeInt(type);
        // Either bitmap may be null; writeParcelable records null and readParcelable gives null
        // back.
        dest.writeParcelable(bitmap, flags);
        dest.writeParcelable(itemBitmap, flags);
        dest.writeInt(count);
    }

    public BitWheelInfo(Parcel p) {
        gold = p.readString();
        id = p.readString();
        giftId = p.readString();
        imgUrl = p.readString();
        name = p.readString();
        type = p.readInt();
        bitmap = p.readParcelable(Bitmap.class.getClassLoader());
        itemBitmap = p.readParcelable(Bitmap.class.getClassLoader());
        count = p.readInt();
    }

    @Override
    public BitWheelInfo clone() {
        // Goes through the copy constructor, so there is no Cloneable check and no
        // CloneNotSupportedException.
        return new BitWheelInfo(this);
    }

    /**
     * Copies the text fields, type and count but neither bitmap, so a copy starts with null bitmap
     * and itemBitmap until loadBitmap runs on it.
     */
    public BitWheelInfo(BitWheelInfo other) {
        gold = other.gold;
        id = other.id;
        giftId = other.giftId;
        imgUrl = other.imgUrl;
        type = other.type;
        count = other.count;
        name = other.name;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<BitWheelInfo> CREATOR = new Creator<BitWheelInfo>() {

        @Override
        public BitWheelInfo createFromParcel(Parcel source) {
            return new BitWheelInfo(source);
        }

        @Override
        public BitWheelInfo[] newArray(int size) {
            return new BitWheelInfo[size];
        }

    };
}
