package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.MaskGameLockingMsgContent;

/**
 * Parcelable creator of {@link MaskGameLockingMsgContent}: rebuilds one from its parcel.
 */
public class MaskGameLockingMsgContentCreator implements Parcelable.Creator<MaskGameLockingMsgContent> {

    @Override
    public MaskGameLockingMsgContent createFromParcel(Parcel in) {
        return new MaskGameLockingMsgContent(in);
    }

    @Override
    public MaskGameLockingMsgContent[] newArray(int size) {
        return new MaskGameLockingMsgContent[size];
    }
}
