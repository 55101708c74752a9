package live.parcel.chat.msg.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;

/**
 * Parcelable creator of {@link ForbidSpeakMsgContent}: rebuilds one from its parcel.
 */
public class ForbidSpeakMsgContentCreator implements Parcelable.Creator<ForbidSpeakMsgContent> {

    @Override
    public ForbidSpeakMsgContent createFromParcel(Parcel in) {
        return new ForbidSpeakMsgContent(in);
    }

    @Override
    public ForbidSpeakMsgContent[] newArray(int size) {
        return new ForbidSpeakMsgContent[size];
    }
}
