package chat.parcel.msg.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.BlankMessageContent;

/**
 * Parcelable creator of {@link BlankMessageContent}: rebuilds one from its parcel.
 */
public class BlankMessageContentCreator implements Parcelable.Creator<BlankMessageContent> {

    @Override
    public BlankMessageContent createFromParcel(Parcel in) {
        return new BlankMessageContent(in);
    }

    @Override
    public BlankMessageContent[] newArray(int size) {
        return new BlankMessageContent[size];
    }
}
