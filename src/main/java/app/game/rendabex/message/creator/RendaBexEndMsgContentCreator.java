package app.game.rendabex.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex.message.RendaBexEndMsgContent;

/**
 * Parcelable creator of RendaBexEndMsgContent: reads it back with its Parcel constructor.
 */
public class RendaBexEndMsgContentCreator implements Parcelable.Creator<RendaBexEndMsgContent> {

    @Override
    public RendaBexEndMsgContent createFromParcel(Parcel in) {
        return new RendaBexEndMsgContent(in);
    }

    @Override
    public RendaBexEndMsgContent[] newArray(int size) {
        return new RendaBexEndMsgContent[size];
    }
}
