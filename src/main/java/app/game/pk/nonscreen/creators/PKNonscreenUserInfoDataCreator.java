package app.game.pk.nonscreen.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex_nonscreen.data.PKNonscreenUserInfoData;

/**
 * Parcelable creator of PKNonscreenUserInfoData: reads it back with its Parcel constructor.
 */
public class PKNonscreenUserInfoDataCreator implements Parcelable.Creator<PKNonscreenUserInfoData> {

    @Override
    public PKNonscreenUserInfoData createFromParcel(Parcel in) {
        return new PKNonscreenUserInfoData(in);
    }

    @Override
    public PKNonscreenUserInfoData[] newArray(int size) {
        return new PKNonscreenUserInfoData[size];
    }
}
