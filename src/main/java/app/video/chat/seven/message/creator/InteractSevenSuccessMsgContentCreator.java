package app.video.chat.seven.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenSuccessMsgContent;

/**
 * Parcelable creator of InteractSevenSuccessMsgContent: reads it back with its Parcel constructor.
 */
public class InteractSevenSuccessMsgContentCreator implements Parcelable.Creator<InteractSevenSuccessMsgContent> {

    @Override
    public InteractSevenSuccessMsgContent createFromParcel(Parcel in) {
        return new InteractSevenSuccessMsgContent(in);
    }

    @Override
    public InteractSevenSuccessMsgContent[] newArray(int size) {
        return new InteractSevenSuccessMsgContent[size];
    }
}
