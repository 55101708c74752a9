package app.parcel.chat.msg.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.WarGiftMsgContent;

/**
 * Parcelable creator of {@link WarGiftMsgContent}: rebuilds one from its parcel.
 */
public class WarGiftMsgContentCreator implements Parcelable.Creator<WarGiftMsgContent> {

    @Override
    public WarGiftMsgContent createFromParcel(Parcel in) {
        return new WarGiftMsgContent(in);
    }

    @Override
    public WarGiftMsgContent[] newArray(int size) {
        return new WarGiftMsgContent[size];
    }
}
