package app.game.pk.nonscreen.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex_nonscreen.data.PKNonscreenScoreInfoData;

/**
 * Parcelable creator of PKNonscreenScoreInfoData: reads it back with its Parcel constructor.
 */
public class PKNonscreenScoreInfoDataCreator implements Parcelable.Creator<PKNonscreenScoreInfoData> {

    @Override
    public PKNonscreenScoreInfoData createFromParcel(Parcel in) {
        return new PKNonscreenScoreInfoData(in);
    }

    @Override
    public PKNonscreenScoreInfoData[] newArray(int size) {
        return new PKNonscreenScoreInfoData[size];
    }
}
