package app.chat.seven.msg.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;

/**
 * Parcelable creator of SevenUserMuteMsgContent: reads it back with its Parcel constructor.
 */
public class SevenUserMuteMsgContentCreator implements Parcelable.Creator<SevenUserMuteMsgContent> {

    @Override
    public SevenUserMuteMsgContent createFromParcel(Parcel in) {
        return new SevenUserMuteMsgContent(in);
    }

    @Override
    public SevenUserMuteMsgContent[] newArray(int size) {
        return new SevenUserMuteMsgContent[size];
    }
}
