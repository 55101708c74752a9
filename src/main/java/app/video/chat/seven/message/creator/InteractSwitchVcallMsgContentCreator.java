package app.video.chat.seven.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSwitchVcallMsgContent;

/**
 * Parcelable creator of InteractSwitchVcallMsgContent: reads it back with its Parcel constructor.
 */
public class InteractSwitchVcallMsgContentCreator implements Parcelable.Creator<InteractSwitchVcallMsgContent> {

    @Override
    public InteractSwitchVcallMsgContent createFromParcel(Parcel in) {
        return new InteractSwitchVcallMsgContent(in);
    }

    @Override
    public InteractSwitchVcallMsgContent[] newArray(int size) {
        return new InteractSwitchVcallMsgContent[size];
    }
}
