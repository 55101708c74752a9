/*
 * Parses the data object of a rank-list response into AudienceBean entries, one per element of its
 * list array, in array order. parse never returns null: a missing or empty list array yields a
 * result holding an empty list. Each field is read with org.json opt getters, so a missing string
 * key becomes an empty string and a missing number becomes 0.
 */
package audience.ranking.response;

import com.live.immsgmodel.BaseContent;

import app.user.session.AccountHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListResult {

    /**
     * Starts as an empty list, so a result built without parse still returns a non-null list.
     */
    public List<AudienceBean> audiences = new ArrayList<>();

    public static RankListResult parse(JSONObject json) {
        RankListResult result = new RankListResult();
        List<AudienceBean> audiences = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("list");
        if (jsonArray != null && jsonArray.length() > 0) {
            // An element that is not a JSON object still adds an AudienceBean with default fields
            // (null strings, zero numbers). This keeps list positions equal to array indexes, so a
            // three-element array always gives three entries.
            for (int i = 0; i < jsonArray.length(); i++) {
                AudienceBean audienceBean = new AudienceBean();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    audienceBean.setCount(jsonObject.optString("cnt"));
                    audienceBean.setFace(jsonObject.optString("face"));
                    audienceBean.setHeadEffectUrl(jsonObject.optString("headEffecturl"));
                    audienceBean.setVerified(jsonObject.optInt("is_verified"));
                    audienceBean.setLevel(jsonObject.optInt("level"));
                    audienceBean.setRelation(jsonObject.optInt("relation"));
                    audienceBean.setSex(jsonObject.optString("sex"));
                    audienceBean.setUid(jsonObject.optString("uid"));
                    audienceBean.setUname(jsonObject.optString("uname"));
                    audienceBean.setMarquee(
                            AccountHolder.MarqueeInfo.fromJson(jsonObject.optJSONObject("marquee")));
                    // vipLevel stays null when viplevel is absent, so callers of getVipLevel must
                    // handle null.
                    JSONObject vipJson = jsonObject.optJSONObject("viplevel");
                    if (vipJson != null) {
                        audienceBean.setVipLevel(new BaseContent.VipLevelInfo(vipJson));
                    }
                    audienceBean.setWornBadge(jsonObject.optString("worn_badge"));
                }
                audiences.add(audienceBean);
            }
        }
        // Replaces the initial empty list with the one built here.
        result.setAudiences(audiences);
        return result;
    }

    public List<AudienceBean> getAudiences() {
        return audiences;
    }

    public void setAudiences(List<AudienceBean> audiences) {
        this.audiences = audiences;
    }
}
