package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.MaskGameMaskMsgContent;

/**
 * Parcelable creator of {@link MaskGameMaskMsgContent}: rebuilds one from its parcel.
 */
public class MaskGameMaskMsgContentCreator implements Parcelable.Creator<MaskGameMaskMsgContent> {

    @Override
    public MaskGameMaskMsgContent createFromParcel(Parcel in) {
        return new MaskGameMaskMsgContent(in);
    }

    @Override
    public MaskGameMaskMsgContent[] newArray(int size) {
        return new MaskGameMaskMsgContent[size];
    }
}
