/*
 * Parses a ranking reply into a countdown, a link and a list of RankListBean entries, each with
 * its own list of QualityRankListBean entries. parseJson copies fields one by one from the JSON,
 * with defaults for missing keys. The setters and getters just expose the fields.
 */
package com.app.user.World.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldLastRankBean {

    public long countdown;
    public String link;
    public List<RankListBean> rank_list;
    public static WorldLastRankBean parseJson(JSONObject json) {
        // A null input gives null; otherwise rank_list is always set, though it may be empty.
        if(json == null) return null;

        WorldLastRankBean data = new WorldLastRankBean();
        // A missing countdown reads as 0, and a missing link reads as "".
        data.setCountdown(json.optLong("countdown"));
        data.setLink(json.optString("link"));
        JSONArray jsonArray = json.optJSONArray("rank_list");
        List<RankListBean> rankList = new ArrayList<>();
        if(jsonArray != null && jsonArray.length() > 0) {
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Null or non-object entries are skipped, so a rank_list of three items with one
                // null yields two beans.
                if(jsonObject != null) {
                    RankListBean rankListBean = new RankListBean();
                    rankListBean.vid = jsonObject.optString("vid");
                    rankListBean.uid = jsonObject.optString("uid");
                    // Every field, including diamond_num, is read with optString. A numeric JSON
                    // value such as 120 is therefore stored as the string "120".
                    rankListBean.diamond_num = jsonObject.optString("diamond_num");
                    rankListBean.face = jsonObject.optString("face");
                    rankListBean.nickname = jsonObject.optString("nickname");
                    rankListBean.crown_image = jsonObject.optString("crown_image");
                    // The nested list is built the same way, and it also skips null entries.
                    JSONArray qualityRankList = jsonObject.optJSONArray("quality_rank_list");
                    List<QualityRankListBean> qualityRankListBeans = new ArrayList<>();
                    if(qualityRankList != null && qualityRankList.length() > 0) {
                        for(int j = 0;j < qualityRankList.length(); j++) {
                            JSONObject qualityJson = qualityRankList.optJSONObject(j);
                            if(qualityJson != null) {
                                QualityRankListBean qualityRankListBean = new QualityRankListBean();
                                qualityRankListBean.uid = qualityJson.optString("uid");
                                qualityRankListBean.nickname = qualityJson.optString("nickname");
                                qualityRankListBean.face = qualityJson.optString("face");
                                // rank, level and anchor_level are kept as strings too, and are ""
                                // when absent.
                                qualityRankListBean.rank = qualityJson.optString("rank");
                                qualityRankListBean.level = qualityJson.optString("level");
                                qualityRankListBean.anchor_level = qualityJson.optString("anchor_level");
                                qualityRankListBean.diamond_num = qualityJson.optString("diamond_num");
                                qualityRankListBean.crown_image = qualityJson.optString("crown_image");
                                qualityRankListBeans.add(qualityRankListBean);
                            }
                        }
                    }
                    // Each rank entry gets a non-null nested list, which is empty when
                    // "quality_rank_list" is missing or empty.
                    rankListBean.quality_rank_list = qualityRankListBeans;
                    rankList.add(rankListBean);
                }
            }
        }
        data.setRank_list(rankList);
        return data;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRank_list(List<RankListBean> rank_list) {
        this.rank_list = rank_list;
    }

    public String getLink() {
        return link;
    }

    public List<RankListBean> getRank_list() {
        // Returns null on a bean made with new rather than through parseJson.
        return rank_list;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

}
