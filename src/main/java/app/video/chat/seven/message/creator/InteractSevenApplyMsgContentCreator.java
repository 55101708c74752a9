package app.video.chat.seven.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenApplyMsgContent;

/**
 * Parcelable creator of InteractSevenApplyMsgContent: reads it back with its Parcel constructor.
 */
public class InteractSevenApplyMsgContentCreator implements Parcelable.Creator<InteractSevenApplyMsgContent> {

    @Override
    public InteractSevenApplyMsgContent createFromParcel(Parcel in) {
        return new InteractSevenApplyMsgContent(in);
    }

    @Override
    public InteractSevenApplyMsgContent[] newArray(int size) {
        return new InteractSevenApplyMsgContent[size];
    }
}
