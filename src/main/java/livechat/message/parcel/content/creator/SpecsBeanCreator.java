package livechat.message.parcel.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.RecommendGoodsMsgContent;

/**
 * Parcelable creator of {@link RecommendGoodsMsgContent.SpecsBean}: rebuilds one from its parcel.
 */
public class SpecsBeanCreator implements Parcelable.Creator<RecommendGoodsMsgContent.SpecsBean> {

    @Override
    public RecommendGoodsMsgContent.SpecsBean createFromParcel(Parcel in) {
        return new RecommendGoodsMsgContent.SpecsBean(in);
    }

    @Override
    public RecommendGoodsMsgContent.SpecsBean[] newArray(int size) {
        return new RecommendGoodsMsgContent.SpecsBean[size];
    }
}
