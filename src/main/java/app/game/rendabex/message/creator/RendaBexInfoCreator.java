package app.game.rendabex.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex.message.RendaBexHostRankContent;

/**
 * Parcelable creator of RendaBexHostRankContent.Info: reads it back with its Parcel constructor.
 */
public class RendaBexInfoCreator implements Parcelable.Creator<RendaBexHostRankContent.Info> {

    @Override
    public RendaBexHostRankContent.Info createFromParcel(Parcel in) {
        return new RendaBexHostRankContent.Info(in);
    }

    @Override
    public RendaBexHostRankContent.Info[] newArray(int size) {
        return new RendaBexHostRankContent.Info[size];
    }
}
