/*
 * Parses a ranking reply into a countdown, a link and a list of ranked entries. Each entry has its
 * own nested quality ranking list. All fields come from optLong and optString, so missing values
 * become 0 or "", and even numeric-looking fields such as diamond_num, rank and level are kept as
 * strings.
 */
package app.world.request;

import com.app.user.World.bean.QualityRankListBean;
import com.app.user.World.bean.RankListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankInfo {
    public long countdown;
    public String link;
    public List<RankListBean> rankList;

    /**
     * Returns null only for a null object. Otherwise rankList is always non-null after parsing.
     */
    public static RankInfo parseRankInfo(JSONObject obj) {
        if (obj == null)
            return null;
        RankInfo rankInfo = new RankInfo();
        // optLong gives 0 when countdown is missing or not a number.
        rankInfo.countdown = obj.optLong("countdown");
        rankInfo.link = obj.optString("link");
        JSONArray listArr = obj.optJSONArray("rank_list");
        List<RankListBean> rrl = new ArrayList<RankListBean>();
        // A missing or empty rank_list leaves rankList as an empty list.
        if (null != listArr && listArr.length() > 0) {

            for (int i = 0; i < listArr.length(); ++i) {
                JSONObject arrObj = listArr.optJSONObject(i);
                // Elements that are not JSON objects are skipped, so rankList can be shorter than
                // rank_list, and its indexes may not match the source array.
                if (null != arrObj) {
                    RankListBean bean = new RankListBean();
                    bean.vid = (arrObj.optString("vid"));
                    bean.uid = (arrObj.optString("uid"));
                    bean.diamond_num = (arrObj.optString("diamond_num"));
                    bean.face = (arrObj.optString("face"));
                    bean.nickname = (arrObj.optString("nickname"));
                    bean.crown_image = (arrObj.optString("crown_image"));
                    JSONArray qArr = arrObj.optJSONArray("quality_rank_list");
                    List<QualityRankListBean> qualityRankList = new ArrayList<QualityRankListBean>();
                    // An entry without quality_rank_list still gets an empty, non-null list.
                    if (null != qArr && qArr.length() > 0) {
                        for (int j = 0; j < qArr.length(); ++j) {
                            JSONObject obj2 = qArr.optJSONObject(j);
                            // Nested elements that are not objects are skipped in the same way as
                            // outer ones.
                            if (null != obj2) {
                                QualityRankListBean bean2 = new QualityRankListBean();
                                bean2.uid = (obj2.optString("uid"));
                                bean2.nickname = (obj2.optString("nickname"));
                                bean2.face = (obj2.optString("face"));
                                bean2.rank = (obj2.optString("rank"));
                                bean2.level = (obj2.optString("level"));
                                bean2.anchor_level = (obj2.optString("anchor_level"));
                                bean2.diamond_num = (obj2.optString("diamond_num"));
                                bean2.crown_image = (obj2.optString("crown_image"));
                                qualityRankList.add(bean2);
                            }
                        }
                    }
                    // The nested list is attached before the entry is added, so every entry in
                    // rankList carries a list.
                    bean.quality_rank_list = qualityRankList;
                    rrl.add(bean);
                }
            }
        }
        // Assigned even when nothing was parsed, which is what keeps getRankList from returning
        // null after parseRankInfo.
        rankInfo.rankList = rrl;
        return rankInfo;

    }

    public long getCountdown() {
        return countdown;
    }

    public String getLink() {
        return link;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }
}
