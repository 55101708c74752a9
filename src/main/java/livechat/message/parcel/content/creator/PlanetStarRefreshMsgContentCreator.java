package livechat.message.parcel.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.PlanetStarRefreshMsgContent;

/**
 * Parcelable creator of {@link PlanetStarRefreshMsgContent}: rebuilds one from its parcel.
 */
public class PlanetStarRefreshMsgContentCreator implements Parcelable.Creator<PlanetStarRefreshMsgContent> {

    @Override
    public PlanetStarRefreshMsgContent createFromParcel(Parcel in) {
        return new PlanetStarRefreshMsgContent(in);
    }

    @Override
    public PlanetStarRefreshMsgContent[] newArray(int size) {
        return new PlanetStarRefreshMsgContent[size];
    }
}
