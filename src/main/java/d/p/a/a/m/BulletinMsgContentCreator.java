package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.BulletinMsgContent;

/**
 * Parcelable creator of {@link BulletinMsgContent}: rebuilds one from its parcel.
 */
public class BulletinMsgContentCreator implements Parcelable.Creator<BulletinMsgContent> {

    @Override
    public BulletinMsgContent createFromParcel(Parcel in) {
        return new BulletinMsgContent(in);
    }

    @Override
    public BulletinMsgContent[] newArray(int size) {
        return new BulletinMsgContent[size];
    }
}
