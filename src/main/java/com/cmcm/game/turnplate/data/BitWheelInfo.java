/*
 * Describes one slot on the prize wheel: its slot id, gift id, gold value, image URL, type and
 * name, plus the bitmaps used to draw it. equals and hashCode both use the slot id, not the gift
 * id. loadBitmap decodes a bundled drawable for gift ids "-2", "-1" and "-3" and hands every other
 * id to an asynchronous image load. Instances cross process boundaries through writeToParcel and
 * the Parcel constructor, which read and write the same fields in the same order.
 */
package com.cmcm.game.turnplate.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.live.game.turnplate.helper.BitWheelBitmapCallback;
import com.live.game.turnplate.helper.BitWheelInfoCreator;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.CommonsSDK;

public class BitWheelInfo implements Parcelable {

    public static final Creator<BitWheelInfo> CREATOR = new BitWheelInfoCreator();

    public String gold;
    public String id;
    public String giftId;
    public String imageUrl;
    public String name;

    public int type;

    public Bitmap bitmap;
    public Bitmap overlayBitmap;

    /**
     * Starts at 1; FentetraResultAdapter takes it as the first count for a gift that is not the
     * "-2" coin entry.
     */
    public int count = 1;

    public BitWheelInfo(String id, String gold, String giftId, String imageUrl,int type,String name) {
        this.gold = gold;
        this.id = id;
        this.giftId = giftId;
        this.imageUrl = imageUrl;
        this.type = type;
        this.name = name;
    }

    /**
     * The same two types for which FentetraResultAdapter shows the "most" background.
     */
    public boolean isHighTier() {
        return type == 1 || type == 2;
    }

    /**
     * The three special ids are decoded at once on the calling thread. For any other id this
     * method does not set bitmap; it passes imageUrl to CommonsSDK together with a
     * BitWheelBitmapCallback built from this object.
     */
    public void loadBitmap() {
        if (giftId.equals("-2")) {
            bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.com_coin);
        } else if (giftId.equals("-1")) {
            bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_danmaku_orange);
        }else if (giftId.equals("-3")) {
            bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_fentetra_failed);
        } else {
            CommonsSDK.loadImageSimple(imageUrl, new BitWheelBitmapCallback(this));
        }
    }

    /**
     * Compares id, which FentetraBo.fromJson fills from "tgid", so two slots holding the same gift
     * are not equal; hashCode uses the same field.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof BitWheelInfo) {
            return id.equals(((BitWheelInfo) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("name=" + name)
                .append(" gold:").append(gold)
                .append(" giftId:").append(giftId)
                .append(" type:").append(type)
                .append(" id:").append(id);
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, then type, both bitmaps and count; BitWheelInfo(Parcel) reads them back
     * in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gold);
        dest.writeString(id);
        dest.writeString(giftId);
        dest.writeString(imageUrl);
        dest.writeString(name);

        dest.writeInt(type);

        dest.writeParcelable(bitmap, flags);
        dest.writeParcelable(overlayBitmap, flags);
        dest.writeInt(count);
    }

    /**
     * The copy constructor does not assign bitmap or overlayBitmap, so a clone starts with both
     * null and needs loadBitmap before it is drawn.
     */
    @Override
    public BitWheelInfo clone() {
        return new BitWheelInfo(this);
    }

    public BitWheelInfo(BitWheelInfo other) {
        this.gold = other.gold;
        this.id = other.id;
        this.giftId = other.giftId;
        this.imageUrl = other.imageUrl;

        this.type = other.type;
        this.count = other.count;

        this.name = other.name;
    }

    public BitWheelInfo(Parcel in) {
        gold = in.readString();
        id = in.readString();
        giftId = in.readString();
        imageUrl = in.readString();
        name = in.readString();
        type = in.readInt();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        overlayBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        count = in.readInt();
    }
}
