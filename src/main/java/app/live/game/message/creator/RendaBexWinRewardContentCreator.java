package app.live.game.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex.message.RendaBexWinRewardContent;

/**
 * Parcelable creator of RendaBexWinRewardContent: reads it back with its Parcel constructor.
 */
public class RendaBexWinRewardContentCreator implements Parcelable.Creator<RendaBexWinRewardContent> {

    @Override
    public RendaBexWinRewardContent createFromParcel(Parcel in) {
        return new RendaBexWinRewardContent(in);
    }

    @Override
    public RendaBexWinRewardContent[] newArray(int size) {
        return new RendaBexWinRewardContent[size];
    }
}
