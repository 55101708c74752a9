package app.video.chat.seven.message.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndContent;

/**
 * Parcelable creator of InteractSevenEndContent: reads it back with its Parcel constructor.
 */
public class InteractSevenEndContentCreator implements Parcelable.Creator<InteractSevenEndContent> {

    @Override
    public InteractSevenEndContent createFromParcel(Parcel in) {
        return new InteractSevenEndContent(in);
    }

    @Override
    public InteractSevenEndContent[] newArray(int size) {
        return new InteractSevenEndContent[size];
    }
}
