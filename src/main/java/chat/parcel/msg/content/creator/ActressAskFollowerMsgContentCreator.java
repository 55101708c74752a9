package chat.parcel.msg.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;

/**
 * Parcelable creator of {@link ActressAskFollowerMsgContent}: rebuilds one from its parcel.
 */
public class ActressAskFollowerMsgContentCreator implements Parcelable.Creator<ActressAskFollowerMsgContent> {

    @Override
    public ActressAskFollowerMsgContent createFromParcel(Parcel in) {
        return new ActressAskFollowerMsgContent(in);
    }

    @Override
    public ActressAskFollowerMsgContent[] newArray(int size) {
        return new ActressAskFollowerMsgContent[size];
    }
}
