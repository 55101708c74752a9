package chat.parcel.msg.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.AnchorLeaveMsgContent;

/**
 * Parcelable creator of {@link AnchorLeaveMsgContent}: rebuilds one from its parcel.
 */
public class AnchorLeaveMsgContentCreator implements Parcelable.Creator<AnchorLeaveMsgContent> {

    @Override
    public AnchorLeaveMsgContent createFromParcel(Parcel in) {
        return new AnchorLeaveMsgContent(in);
    }

    @Override
    public AnchorLeaveMsgContent[] newArray(int size) {
        return new AnchorLeaveMsgContent[size];
    }
}
