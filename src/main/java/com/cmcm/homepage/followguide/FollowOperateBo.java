/*
 * Holds one follow-guide operation read from JSON: an action type, a content string whose use
 * depends on that type, a description and a picture.
 */
package com.cmcm.homepage.followguide;

import org.json.JSONObject;

public class FollowOperateBo {

    public int type;
    public String content;
    public String desc;
    public String pic;

    /**
     * Returns null for a null object. Otherwise it reads the "dtype" key into type and the other
     * keys by their own names. optInt and optString give 0 and an empty string for missing keys
     * instead of throwing.
     */
    public static FollowOperateBo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FollowOperateBo operate = new FollowOperateBo();
        operate.setType(json.optInt("dtype"));
        operate.setContent(json.optString("content"));
        operate.setPic(json.optString("pic"));
        operate.setDesc(json.optString("desc"));
        return operate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
