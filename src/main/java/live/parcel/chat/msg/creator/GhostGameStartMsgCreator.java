package live.parcel.chat.msg.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.GhostGameStartMsg;

/**
 * Parcelable creator of {@link GhostGameStartMsg}: rebuilds one from its parcel.
 */
public class GhostGameStartMsgCreator implements Parcelable.Creator<GhostGameStartMsg> {

    @Override
    public GhostGameStartMsg createFromParcel(Parcel in) {
        return new GhostGameStartMsg(in);
    }

    @Override
    public GhostGameStartMsg[] newArray(int size) {
        return new GhostGameStartMsg[size];
    }
}
