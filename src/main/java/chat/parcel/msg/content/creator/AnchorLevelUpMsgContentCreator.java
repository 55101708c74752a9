package chat.parcel.msg.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.AnchorLevelUpMsgContent;

/**
 * Parcelable creator of {@link AnchorLevelUpMsgContent}: rebuilds one from its parcel.
 */
public class AnchorLevelUpMsgContentCreator implements Parcelable.Creator<AnchorLevelUpMsgContent> {

    @Override
    public AnchorLevelUpMsgContent createFromParcel(Parcel in) {
        return new AnchorLevelUpMsgContent(in);
    }

    @Override
    public AnchorLevelUpMsgContent[] newArray(int size) {
        return new AnchorLevelUpMsgContent[size];
    }
}
