package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.ChatConfigMsgContent;

/**
 * Parcelable creator of {@link ChatConfigMsgContent}: rebuilds one from its parcel.
 */
public class ChatConfigMsgContentCreator implements Parcelable.Creator<ChatConfigMsgContent> {

    @Override
    public ChatConfigMsgContent createFromParcel(Parcel in) {
        return new ChatConfigMsgContent(in);
    }

    @Override
    public ChatConfigMsgContent[] newArray(int size) {
        return new ChatConfigMsgContent[size];
    }
}
