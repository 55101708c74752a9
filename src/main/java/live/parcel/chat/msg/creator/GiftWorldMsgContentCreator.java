package live.parcel.chat.msg.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.GiftWorldMsgContent;

/**
 * Parcelable creator of {@link GiftWorldMsgContent}: rebuilds one from its parcel.
 */
public class GiftWorldMsgContentCreator implements Parcelable.Creator<GiftWorldMsgContent> {

    @Override
    public GiftWorldMsgContent createFromParcel(Parcel in) {
        return new GiftWorldMsgContent(in);
    }

    @Override
    public GiftWorldMsgContent[] newArray(int size) {
        return new GiftWorldMsgContent[size];
    }
}
