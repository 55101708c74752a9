package livechat.message.parcel.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.PlanetGiftMsgContent;

/**
 * Parcelable creator of {@link PlanetGiftMsgContent}: rebuilds one from its parcel.
 */
public class PlanetGiftMsgContentCreator implements Parcelable.Creator<PlanetGiftMsgContent> {

    @Override
    public PlanetGiftMsgContent createFromParcel(Parcel in) {
        return new PlanetGiftMsgContent(in);
    }

    @Override
    public PlanetGiftMsgContent[] newArray(int size) {
        return new PlanetGiftMsgContent[size];
    }
}
