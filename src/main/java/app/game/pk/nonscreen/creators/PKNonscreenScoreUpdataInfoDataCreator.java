package app.game.pk.nonscreen.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex_nonscreen.data.PKNonscreenScoreUpdataInfoData;

/**
 * Parcelable creator of PKNonscreenScoreUpdataInfoData: reads it back with its Parcel constructor.
 */
public class PKNonscreenScoreUpdataInfoDataCreator implements Parcelable.Creator<PKNonscreenScoreUpdataInfoData> {

    @Override
    public PKNonscreenScoreUpdataInfoData createFromParcel(Parcel in) {
        return new PKNonscreenScoreUpdataInfoData(in);
    }

    @Override
    public PKNonscreenScoreUpdataInfoData[] newArray(int size) {
        return new PKNonscreenScoreUpdataInfoData[size];
    }
}
