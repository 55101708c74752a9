/*
 * Holds one follow-guide operation item parsed from JSON: a type code compared against the three
 * OPER_TYPE constants, plus content, description and picture strings.
 */
package com.app.homepage.followguide;

import org.json.JSONObject;

public class FollowOperateBo {

    public String content;//内容
    public String desc;//描述
    public String pic;//封面图
    /**
     * FollowOperateClick matches this against the OPER_TYPE constants; a value outside 1 to 3
     * makes its click do nothing.
     */
    public int type;
    public static final int OPER_TYPE_GUIDE_VIDEO = 1;//引导弹窗视频
    public static final int OPER_TYPE_H5 = 2;//h5
    public static final int OPER_TYPE_LIVE_VIDEO = 3;//直播视频

    /**
     * Returns null for null input. Following JSONObject opt semantics, a missing key gives 0 for
     * the type and an empty string for the text fields. The type is read from the key dtype, not
     * type.
     */
    public static FollowOperateBo parseJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        FollowOperateBo info = new FollowOperateBo();
        info.setType(data.optInt("dtype"));
        info.setContent(data.optString("content"));
        info.setPic(data.optString("pic"));
        info.setDesc(data.optString("desc"));
        return info;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setType(int type) {
        this.type = type;
    }
}
