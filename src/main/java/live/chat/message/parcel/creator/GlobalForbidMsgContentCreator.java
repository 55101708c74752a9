package live.chat.message.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.GlobalForbidMsgContent;

/**
 * Parcelable creator of {@link GlobalForbidMsgContent}: rebuilds one from its parcel.
 */
public class GlobalForbidMsgContentCreator implements Parcelable.Creator<GlobalForbidMsgContent> {

    @Override
    public GlobalForbidMsgContent createFromParcel(Parcel in) {
        return new GlobalForbidMsgContent(in);
    }

    @Override
    public GlobalForbidMsgContent[] newArray(int size) {
        return new GlobalForbidMsgContent[size];
    }
}
