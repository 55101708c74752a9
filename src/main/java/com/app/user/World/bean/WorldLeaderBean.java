/*
 * Turns a JSON array into WorldLeaderBean groups, each holding a rank_time_type number and its
 * list of WorldRankDetailBean entries built by WorldRankDetailBean.parseJson. A null array gives
 * null, while an empty array gives an empty list.
 */
package com.app.user.World.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldLeaderBean {
    private int rank_time_type;
    private List<WorldRankDetailBean> rankLists;


    public static List<WorldLeaderBean> parseJson(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<WorldLeaderBean> beans = new ArrayList<>();
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                WorldLeaderBean bean = new WorldLeaderBean();
                JSONObject object = array.optJSONObject(i);
                // A missing rank_time_type reads as 0.
                bean.setRank_time_type(object.optInt("rank_time_type"));
                JSONArray rank_list = object.optJSONArray("rank_list");
                List<WorldRankDetailBean> detailBeans = new ArrayList<>();
                // A missing or empty rank_list still gives an empty, non-null detail list. Entries
                // that are not objects come back from WorldRankDetailBean.parseJson as null and
                // are added as null elements.
                if (rank_list != null && rank_list.length() > 0) {
                    for (int j = 0; j < rank_list.length(); j++) {
                        detailBeans.add(WorldRankDetailBean.parseJson(rank_list.optJSONObject(j)));
                    }
                }
                bean.setRankLists(detailBeans);
                beans.add(bean);
            }
        }
        return beans;
    }


    public List<WorldRankDetailBean> getRankLists() {
        return rankLists;
    }

    public int getRank_time_type() {
        return rank_time_type;
    }

    public void setRankLists(List<WorldRankDetailBean> rankLists) {
        this.rankLists = rankLists;
    }

    public void setRank_time_type(int rank_time_type) {
        this.rank_time_type = rank_time_type;
    }
}
