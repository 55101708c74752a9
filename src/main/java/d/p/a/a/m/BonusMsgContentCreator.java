package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;

/**
 * Parcelable creator of {@link BonusMsgContent}: rebuilds one from its parcel.
 */
public class BonusMsgContentCreator implements Parcelable.Creator<BonusMsgContent> {

    @Override
    public BonusMsgContent createFromParcel(Parcel in) {
        return new BonusMsgContent(in);
    }

    @Override
    public BonusMsgContent[] newArray(int size) {
        return new BonusMsgContent[size];
    }
}
