package livechat.message.parcel.content.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.RecommendGoodsMsgContent;

/**
 * Parcelable creator of {@link RecommendGoodsMsgContent.SpecsBean.ItemsBean}: rebuilds one from its parcel.
 */
public class ItemsBeanCreator implements Parcelable.Creator<RecommendGoodsMsgContent.SpecsBean.ItemsBean> {

    @Override
    public RecommendGoodsMsgContent.SpecsBean.ItemsBean createFromParcel(Parcel in) {
        return new RecommendGoodsMsgContent.SpecsBean.ItemsBean(in);
    }

    @Override
    public RecommendGoodsMsgContent.SpecsBean.ItemsBean[] newArray(int size) {
        return new RecommendGoodsMsgContent.SpecsBean.ItemsBean[size];
    }
}
