package app.feed.model;

import org.json.JSONObject;

/**
 * One entry of the live room's game center: its kind (2: treasure boxes, 3 and 6: an H5 game,
 * 4: a native game, 5: a web page), icons and name, the game or group it opens, and whether it is
 * the recommended game the room's entry shows.
 */
public class RecommendItem {

    public int type;
    public String icon;
    public String darkIcon;
    public String description;
    public String parentId;
    public String groupId;
    public String url;
    public String titleUrl;
    public String titleDesc;
    public String fentetraId;
    public boolean recommended;

    public static RecommendItem fromJson(JSONObject json) {
        RecommendItem item = new RecommendItem();
        item.type = json.optInt("type");
        item.icon = json.optString("icon");
        item.darkIcon = json.optString("dark_icon");
        item.description = json.optString("desc");
        item.parentId = json.optString("parent_id");
        item.groupId = json.optString("group_id");
        item.url = json.optString("url");
        item.titleUrl = json.optString("title_url");
        item.titleDesc = json.optString("title_desc");
        item.fentetraId = json.optString("fentetra_id");
        item.recommended = json.optInt("is_recommend") == 1;
        return item;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getDarkIcon() {
        return darkIcon;
    }

    public String getDescription() {
        return description;
    }

    public String getParentId() {
        return parentId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public String getFentetraId() {
        return fentetraId;
    }

    public boolean isRecommended() {
        return recommended;
    }
}
