/*
 * Holds the display fields of a fan tag: uid, image url, text, level and three color strings. It
 * converts them to and from the message model's TagBean and reads them from JSON.
 */
package app.fans.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.live.immsgmodel.BaseContent;

import org.json.JSONObject;

public class FansTagInfo {
    public String tagUid;
    public String tagUrl;
    public String tagTxt;
    public int tagLevel;
    public String tagColorStart;
    public String tagColorEnd;
    public String tagBorderColor;

    public static FansTagInfo fromContent(BaseContent.TagBean tagBean) {
        // A null tagBean throws a NullPointerException at the first getter call.
        FansTagInfo tagInfo = new FansTagInfo();
        tagInfo.setTagUid(tagBean.getUid());
        tagInfo.setTagUrl(tagBean.getUrl());
        tagInfo.setTagTxt(tagBean.getTxt());
        tagInfo.setTagLevel(tagBean.getLevel());
        tagInfo.setTagColorStart(tagBean.getColorStart());
        tagInfo.setTagColorEnd(tagBean.getColorEnd());
        // The bean spells its border color accessor getBoderColor.
        tagInfo.setTagBorderColor(tagBean.getBoderColor());
        return tagInfo;
    }

    /**
     * Returns defColor for a null or empty string, for "-1", and when Color.parseColor throws on
     * unparsable text; otherwise returns the parsed ARGB int. For example, "#FF0000" gives
     * 0xFFFF0000 and "-1" gives defColor.
     */
    public static int parseColor(String colorId, int defColor) {
        if (!TextUtils.isEmpty(colorId) && !TextUtils.equals("-1", colorId)) {
            try {
                defColor = Color.parseColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defColor;
    }

    public BaseContent.TagBean toContent() {
        // This is the reverse of fromContent: each field goes to the matching bean setter,
        // including the getBoderColor spelling.
        BaseContent.TagBean tagBean = new BaseContent.TagBean();
        tagBean.setUid(tagUid);
        tagBean.setUrl(tagUrl);
        tagBean.setTxt(tagTxt);
        tagBean.setLevel(tagLevel);
        tagBean.setColorStart(tagColorStart);
        tagBean.setColorEnd(tagColorEnd);
        tagBean.setBoderColor(tagBorderColor);
        return tagBean;
    }

    public String getTagBorderColor() {
        return tagBorderColor;
    }

    public String getTagColorEnd() {
        return tagColorEnd;
    }

    public String getTagColorStart() {
        return tagColorStart;
    }

    public int getTagLevel() {
        return tagLevel;
    }

    public String getTagTxt() {
        return tagTxt;
    }

    public String getTagUid() {
        return tagUid;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void readFromJson(JSONObject jsonObject) {
        // A null object leaves every field unchanged.
        if (jsonObject == null) {
            return;
        }

        // Missing string keys become empty strings and a missing level becomes 0.
        tagUid = jsonObject.optString("tagUid");
        tagUrl = jsonObject.optString("tagUrl");
        tagTxt = jsonObject.optString("tagTxt");
        tagLevel = jsonObject.optInt("tagLevel");
        tagColorStart = jsonObject.optString("tagColorStart");
        tagColorEnd = jsonObject.optString("tagColorEnd");
        // The border key is spelled "tagBoderColor" and defaults to "-1", which parseColor treats
        // as absent, so the default color applies.
        tagBorderColor = jsonObject.optString("tagBoderColor","-1");
    }

    public void setTagBorderColor(String tagBorderColor) {
        this.tagBorderColor = tagBorderColor;
    }

    public void setTagColorEnd(String tagColorEnd) {
        this.tagColorEnd = tagColorEnd;
    }

    public void setTagColorStart(String tagColorStart) {
        this.tagColorStart = tagColorStart;
    }

    public void setTagLevel(int tagLevel) {
        this.tagLevel = tagLevel;
    }

    public void setTagTxt(String tagTxt) {
        this.tagTxt = tagTxt;
    }

    public void setTagUid(String tagUid) {
        this.tagUid = tagUid;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }
}
