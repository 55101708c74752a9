package livevideo.parcel.creator.chat.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.MaskGameStartMsgContent;

/**
 * Parcelable creator of {@link MaskGameStartMsgContent}: rebuilds one from its parcel.
 */
public class MaskGameStartMsgContentCreator implements Parcelable.Creator<MaskGameStartMsgContent> {

    @Override
    public MaskGameStartMsgContent createFromParcel(Parcel in) {
        return new MaskGameStartMsgContent(in);
    }

    @Override
    public MaskGameStartMsgContent[] newArray(int size) {
        return new MaskGameStartMsgContent[size];
    }
}
