package live.chat.message.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.GuestCountMsgContent;

/**
 * Parcelable creator of {@link GuestCountMsgContent}: rebuilds one from its parcel.
 */
public class GuestCountMsgContentCreator implements Parcelable.Creator<GuestCountMsgContent> {

    @Override
    public GuestCountMsgContent createFromParcel(Parcel in) {
        return new GuestCountMsgContent(in);
    }

    @Override
    public GuestCountMsgContent[] newArray(int size) {
        return new GuestCountMsgContent[size];
    }
}
