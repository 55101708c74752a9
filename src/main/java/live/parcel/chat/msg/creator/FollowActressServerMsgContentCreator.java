package live.parcel.chat.msg.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.FollowActressServerMsgContent;

/**
 * Parcelable creator of {@link FollowActressServerMsgContent}: rebuilds one from its parcel.
 */
public class FollowActressServerMsgContentCreator implements Parcelable.Creator<FollowActressServerMsgContent> {

    @Override
    public FollowActressServerMsgContent createFromParcel(Parcel in) {
        return new FollowActressServerMsgContent(in);
    }

    @Override
    public FollowActressServerMsgContent[] newArray(int size) {
        return new FollowActressServerMsgContent[size];
    }
}
