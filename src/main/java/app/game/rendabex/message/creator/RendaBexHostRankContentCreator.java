package app.game.rendabex.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex.message.RendaBexHostRankContent;

/**
 * Parcelable creator of RendaBexHostRankContent: reads it back with its Parcel constructor.
 */
public class RendaBexHostRankContentCreator implements Parcelable.Creator<RendaBexHostRankContent> {

    @Override
    public RendaBexHostRankContent createFromParcel(Parcel in) {
        return new RendaBexHostRankContent(in);
    }

    @Override
    public RendaBexHostRankContent[] newArray(int size) {
        return new RendaBexHostRankContent[size];
    }
}
