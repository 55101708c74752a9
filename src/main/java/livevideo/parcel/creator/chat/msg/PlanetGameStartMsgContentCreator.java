package livevideo.parcel.creator.chat.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.PlanetGameStartMsgContent;

/**
 * Parcelable creator of {@link PlanetGameStartMsgContent}: rebuilds one from its parcel.
 */
public class PlanetGameStartMsgContentCreator implements Parcelable.Creator<PlanetGameStartMsgContent> {

    @Override
    public PlanetGameStartMsgContent createFromParcel(Parcel in) {
        return new PlanetGameStartMsgContent(in);
    }

    @Override
    public PlanetGameStartMsgContent[] newArray(int size) {
        return new PlanetGameStartMsgContent[size];
    }
}
