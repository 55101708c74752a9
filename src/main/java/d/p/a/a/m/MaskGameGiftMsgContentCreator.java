package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.MaskGameGiftMsgContent;

/**
 * Parcelable creator of {@link MaskGameGiftMsgContent}: rebuilds one from its parcel.
 */
public class MaskGameGiftMsgContentCreator implements Parcelable.Creator<MaskGameGiftMsgContent> {

    @Override
    public MaskGameGiftMsgContent createFromParcel(Parcel in) {
        return new MaskGameGiftMsgContent(in);
    }

    @Override
    public MaskGameGiftMsgContent[] newArray(int size) {
        return new MaskGameGiftMsgContent[size];
    }
}
