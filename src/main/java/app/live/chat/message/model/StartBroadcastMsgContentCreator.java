package app.live.chat.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.StartBroadcastMsgContent;

/** Parcelable.Creator of StartBroadcastMsgContent: reads one from a parcel with its Parcel constructor. */
public class StartBroadcastMsgContentCreator implements Parcelable.Creator<StartBroadcastMsgContent> {

    @Override
    public StartBroadcastMsgContent createFromParcel(Parcel in) {
        return new StartBroadcastMsgContent(in);
    }

    @Override
    public StartBroadcastMsgContent[] newArray(int size) {
        return new StartBroadcastMsgContent[size];
    }
}
