package chat.parcel.msg.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;

/**
 * Parcelable creator of {@link AnnounceMsgContent}: rebuilds one from its parcel.
 */
public class AnnounceMsgContentCreator implements Parcelable.Creator<AnnounceMsgContent> {

    @Override
    public AnnounceMsgContent createFromParcel(Parcel in) {
        return new AnnounceMsgContent(in);
    }

    @Override
    public AnnounceMsgContent[] newArray(int size) {
        return new AnnounceMsgContent[size];
    }
}
