package app.game.pk.nonscreen.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex_nonscreen.data.PKNonscreenEndInfoData;

/**
 * Parcelable creator of PKNonscreenEndInfoData: reads it back with its Parcel constructor.
 */
public class PKNonscreenEndInfoDataCreator implements Parcelable.Creator<PKNonscreenEndInfoData> {

    @Override
    public PKNonscreenEndInfoData createFromParcel(Parcel in) {
        return new PKNonscreenEndInfoData(in);
    }

    @Override
    public PKNonscreenEndInfoData[] newArray(int size) {
        return new PKNonscreenEndInfoData[size];
    }
}
