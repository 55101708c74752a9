/*
 * Parses one rank section from JSON: its rank_type, background color, icon and link, plus a user
 * list of WorldRankDetailUserBean. The text fields come through optString, so absent keys become
 * empty strings rather than null. A null input object gives null.
 */
package com.app.user.World.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldRankDetailBean {
    private String rank_type;
    private String bgcolor;
    private String icon;
    private String link;
    /**
     * Always non-null after parseJson, but null on a bean made with new until set.
     */
    private List<WorldRankDetailUserBean> userlist;

    public static WorldRankDetailBean parseJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        WorldRankDetailBean bean = new WorldRankDetailBean();
        bean.setRank_type(jsonObj.optString("rank_type"));
        bean.setBgcolor(jsonObj.optString("bgcolor"));
        bean.setIcon(jsonObj.optString("icon"));
        bean.setLink(jsonObj.optString("link"));
        JSONArray arr = jsonObj.optJSONArray("userlist");
        // The list is always set, and it is empty when userlist is missing or empty.
        List<WorldRankDetailUserBean> beans = new ArrayList<>();
        if (arr != null && arr.length() > 0) {
            for (int j = 0; j < arr.length(); j++) {
                WorldRankDetailUserBean detailBean = new WorldRankDetailUserBean();
                JSONObject obj = arr.optJSONObject(j);
                // A non-object element still adds a user bean, with uid, face and country_code
                // left null. So two objects and one string give three entries, the last of them
                // blank.
                if (obj != null) {
                    detailBean.setFace(obj.optString("face"));
                    detailBean.setCountry_code(obj.optString("country_code"));
                    detailBean.setUid(obj.optString("uid"));
                }
                beans.add(detailBean);
            }
        }
        bean.setUserlist(beans);
        return bean;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getRank_type() {
        return rank_type;
    }

    public List<WorldRankDetailUserBean> getUserlist() {
        return userlist;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRank_type(String rank_type) {
        this.rank_type = rank_type;
    }

    public void setUserlist(List<WorldRankDetailUserBean> userlist) {
        this.userlist = userlist;
    }
}
