package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.BonusTaskMsgContent;

/**
 * Parcelable creator of {@link BonusTaskMsgContent}: rebuilds one from its parcel.
 */
public class BonusTaskMsgContentCreator implements Parcelable.Creator<BonusTaskMsgContent> {

    @Override
    public BonusTaskMsgContent createFromParcel(Parcel in) {
        return new BonusTaskMsgContent(in);
    }

    @Override
    public BonusTaskMsgContent[] newArray(int size) {
        return new BonusTaskMsgContent[size];
    }
}
