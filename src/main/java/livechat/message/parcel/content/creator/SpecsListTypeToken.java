package livechat.message.parcel.content.creator;

import com.google.gson.reflect.TypeToken;
import com.torrovex.lvvideo.chat.msgcontent.RecommendGoodsMsgContent;

import java.util.List;

/**
 * Gson type of a recommended goods message's spec list (the "specs" array).
 */
public class SpecsListTypeToken extends TypeToken<List<RecommendGoodsMsgContent.SpecsBean>> {

    public SpecsListTypeToken(RecommendGoodsMsgContent content) {
    }
}
