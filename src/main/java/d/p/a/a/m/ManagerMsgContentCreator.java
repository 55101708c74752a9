package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.ManagerMsgContent;

/**
 * Parcelable creator of {@link ManagerMsgContent}: rebuilds one from its parcel.
 */
public class ManagerMsgContentCreator implements Parcelable.Creator<ManagerMsgContent> {

    @Override
    public ManagerMsgContent createFromParcel(Parcel in) {
        return new ManagerMsgContent(in);
    }

    @Override
    public ManagerMsgContent[] newArray(int size) {
        return new ManagerMsgContent[size];
    }
}
