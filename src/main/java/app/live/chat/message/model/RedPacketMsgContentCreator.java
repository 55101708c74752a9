package app.live.chat.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.RedPacketMsgContent;

/** Parcelable.Creator of RedPacketMsgContent: reads one from a parcel with its Parcel constructor. */
public class RedPacketMsgContentCreator implements Parcelable.Creator<RedPacketMsgContent> {

    @Override
    public RedPacketMsgContent createFromParcel(Parcel in) {
        return new RedPacketMsgContent(in);
    }

    @Override
    public RedPacketMsgContent[] newArray(int size) {
        return new RedPacketMsgContent[size];
    }
}
