package app.video.chat.seven.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndUserMsgContent;

/**
 * Parcelable creator of InteractSevenEndUserMsgContent: reads it back with its Parcel constructor.
 */
public class InteractSevenEndUserMsgContentCreator implements Parcelable.Creator<InteractSevenEndUserMsgContent> {

    @Override
    public InteractSevenEndUserMsgContent createFromParcel(Parcel in) {
        return new InteractSevenEndUserMsgContent(in);
    }

    @Override
    public InteractSevenEndUserMsgContent[] newArray(int size) {
        return new InteractSevenEndUserMsgContent[size];
    }
}
