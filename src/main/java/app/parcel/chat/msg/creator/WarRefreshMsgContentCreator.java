package app.parcel.chat.msg.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.WarRefreshMsgContent;

/**
 * Parcelable creator of {@link WarRefreshMsgContent}: rebuilds one from its parcel.
 */
public class WarRefreshMsgContentCreator implements Parcelable.Creator<WarRefreshMsgContent> {

    @Override
    public WarRefreshMsgContent createFromParcel(Parcel in) {
        return new WarRefreshMsgContent(in);
    }

    @Override
    public WarRefreshMsgContent[] newArray(int size) {
        return new WarRefreshMsgContent[size];
    }
}
