package live.parcel.chat.msg.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.FollowActressMsgContent;

/**
 * Parcelable creator of {@link FollowActressMsgContent}: rebuilds one from its parcel.
 */
public class FollowActressMsgContentCreator implements Parcelable.Creator<FollowActressMsgContent> {

    @Override
    public FollowActressMsgContent createFromParcel(Parcel in) {
        return new FollowActressMsgContent(in);
    }

    @Override
    public FollowActressMsgContent[] newArray(int size) {
        return new FollowActressMsgContent[size];
    }
}
