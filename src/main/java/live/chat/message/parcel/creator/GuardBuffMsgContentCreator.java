package live.chat.message.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.GuardBuffMsgContent;

/**
 * Parcelable creator of {@link GuardBuffMsgContent}: rebuilds one from its parcel.
 */
public class GuardBuffMsgContentCreator implements Parcelable.Creator<GuardBuffMsgContent> {

    @Override
    public GuardBuffMsgContent createFromParcel(Parcel in) {
        return new GuardBuffMsgContent(in);
    }

    @Override
    public GuardBuffMsgContent[] newArray(int size) {
        return new GuardBuffMsgContent[size];
    }
}
