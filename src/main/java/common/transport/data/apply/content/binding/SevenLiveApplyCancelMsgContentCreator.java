package common.transport.data.apply.content.binding;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;

/**
 * Parcelable creator of SevenLiveApplyCancelMsgContent: reads it back with its Parcel constructor.
 */
public class SevenLiveApplyCancelMsgContentCreator implements Parcelable.Creator<SevenLiveApplyCancelMsgContent> {

    @Override
    public SevenLiveApplyCancelMsgContent createFromParcel(Parcel in) {
        return new SevenLiveApplyCancelMsgContent(in);
    }

    @Override
    public SevenLiveApplyCancelMsgContent[] newArray(int size) {
        return new SevenLiveApplyCancelMsgContent[size];
    }
}
