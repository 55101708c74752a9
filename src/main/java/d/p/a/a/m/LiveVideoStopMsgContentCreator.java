package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.LiveVideoStopMsgContent;

/**
 * Parcelable creator of {@link LiveVideoStopMsgContent}: rebuilds one from its parcel.
 */
public class LiveVideoStopMsgContentCreator implements Parcelable.Creator<LiveVideoStopMsgContent> {

    @Override
    public LiveVideoStopMsgContent createFromParcel(Parcel in) {
        return new LiveVideoStopMsgContent(in);
    }

    @Override
    public LiveVideoStopMsgContent[] newArray(int size) {
        return new LiveVideoStopMsgContent[size];
    }
}
