package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.ChatMultiMediaMsgContent;

/**
 * Parcelable creator of {@link ChatMultiMediaMsgContent}: rebuilds one from its parcel.
 */
public class ChatMultiMediaMsgContentCreator implements Parcelable.Creator<ChatMultiMediaMsgContent> {

    @Override
    public ChatMultiMediaMsgContent createFromParcel(Parcel in) {
        return new ChatMultiMediaMsgContent(in);
    }

    @Override
    public ChatMultiMediaMsgContent[] newArray(int size) {
        return new ChatMultiMediaMsgContent[size];
    }
}
