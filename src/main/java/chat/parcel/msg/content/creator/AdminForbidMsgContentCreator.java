package chat.parcel.msg.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.AdminForbidMsgContent;

/**
 * Parcelable creator of {@link AdminForbidMsgContent}: rebuilds one from its parcel.
 */
public class AdminForbidMsgContentCreator implements Parcelable.Creator<AdminForbidMsgContent> {

    @Override
    public AdminForbidMsgContent createFromParcel(Parcel in) {
        return new AdminForbidMsgContent(in);
    }

    @Override
    public AdminForbidMsgContent[] newArray(int size) {
        return new AdminForbidMsgContent[size];
    }
}
