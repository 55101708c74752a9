package live.chat.message.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.GuardStarMsgContent;

/**
 * Parcelable creator of {@link GuardStarMsgContent}: rebuilds one from its parcel.
 */
public class GuardStarMsgContentCreator implements Parcelable.Creator<GuardStarMsgContent> {

    @Override
    public GuardStarMsgContent createFromParcel(Parcel in) {
        return new GuardStarMsgContent(in);
    }

    @Override
    public GuardStarMsgContent[] newArray(int size) {
        return new GuardStarMsgContent[size];
    }
}
