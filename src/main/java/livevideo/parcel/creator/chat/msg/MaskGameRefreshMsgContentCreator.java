package livevideo.parcel.creator.chat.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.MaskGameRefreshMsgContent;

/**
 * Parcelable creator of {@link MaskGameRefreshMsgContent}: rebuilds one from its parcel.
 */
public class MaskGameRefreshMsgContentCreator implements Parcelable.Creator<MaskGameRefreshMsgContent> {

    @Override
    public MaskGameRefreshMsgContent createFromParcel(Parcel in) {
        return new MaskGameRefreshMsgContent(in);
    }

    @Override
    public MaskGameRefreshMsgContent[] newArray(int size) {
        return new MaskGameRefreshMsgContent[size];
    }
}
