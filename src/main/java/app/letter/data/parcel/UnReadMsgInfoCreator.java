package app.letter.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.letter.data.UnReadMsgInfo;

/**
 * Parcelable creator of UnReadMsgInfo: reads it back with its Parcel constructor.
 */
public class UnReadMsgInfoCreator implements Parcelable.Creator<UnReadMsgInfo> {

    @Override
    public UnReadMsgInfo createFromParcel(Parcel in) {
        return new UnReadMsgInfo(in);
    }

    @Override
    public UnReadMsgInfo[] newArray(int size) {
        return new UnReadMsgInfo[size];
    }
}
