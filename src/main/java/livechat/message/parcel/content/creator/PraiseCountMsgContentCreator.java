package livechat.message.parcel.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.PraiseCountMsgContent;

/**
 * Parcelable creator of {@link PraiseCountMsgContent}: rebuilds one from its parcel.
 */
public class PraiseCountMsgContentCreator implements Parcelable.Creator<PraiseCountMsgContent> {

    @Override
    public PraiseCountMsgContent createFromParcel(Parcel in) {
        return new PraiseCountMsgContent(in);
    }

    @Override
    public PraiseCountMsgContent[] newArray(int size) {
        return new PraiseCountMsgContent[size];
    }
}
