package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.BulletinShopMsgContent;

/**
 * Parcelable creator of {@link BulletinShopMsgContent}: rebuilds one from its parcel.
 */
public class BulletinShopMsgContentCreator implements Parcelable.Creator<BulletinShopMsgContent> {

    @Override
    public BulletinShopMsgContent createFromParcel(Parcel in) {
        return new BulletinShopMsgContent(in);
    }

    @Override
    public BulletinShopMsgContent[] newArray(int size) {
        return new BulletinShopMsgContent[size];
    }
}
