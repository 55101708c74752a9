package livechat.message.parcel.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.PraiseMsgContent;

/**
 * Parcelable creator of {@link PraiseMsgContent}: rebuilds one from its parcel.
 */
public class PraiseMsgContentCreator implements Parcelable.Creator<PraiseMsgContent> {

    @Override
    public PraiseMsgContent createFromParcel(Parcel in) {
        return new PraiseMsgContent(in);
    }

    @Override
    public PraiseMsgContent[] newArray(int size) {
        return new PraiseMsgContent[size];
    }
}
