package livechat.message.parcel.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.RecommendGoodsMsgContent;

/**
 * Parcelable creator of {@link RecommendGoodsMsgContent}: rebuilds one from its parcel.
 */
public class RecommendGoodsMsgContentCreator implements Parcelable.Creator<RecommendGoodsMsgContent> {

    @Override
    public RecommendGoodsMsgContent createFromParcel(Parcel in) {
        return new RecommendGoodsMsgContent(in);
    }

    @Override
    public RecommendGoodsMsgContent[] newArray(int size) {
        return new RecommendGoodsMsgContent[size];
    }
}
