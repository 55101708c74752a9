package livevideo.parcel.creator.chat.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.MaskGameRewardMsgContent;

/**
 * Parcelable creator of {@link MaskGameRewardMsgContent}: rebuilds one from its parcel.
 */
public class MaskGameRewardMsgContentCreator implements Parcelable.Creator<MaskGameRewardMsgContent> {

    @Override
    public MaskGameRewardMsgContent createFromParcel(Parcel in) {
        return new MaskGameRewardMsgContent(in);
    }

    @Override
    public MaskGameRewardMsgContent[] newArray(int size) {
        return new MaskGameRewardMsgContent[size];
    }
}
