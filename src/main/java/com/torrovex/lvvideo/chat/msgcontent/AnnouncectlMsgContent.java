/*
 * Parses a JSON control message into an activity id, a remaining time and three image or text
 * strings. There is no encode or Parcel form. The constructor parses first and then logs the raw
 * content under the tag "LgwTag".
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.annotation.SuppressLint;
import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag(value = "calvatra:announcectlmsgcontent")
@SuppressLint("ParcelCreator")
public class AnnouncectlMsgContent extends AbsBaseMsgContent {

    public String actId;//活动ID
    public long leftTime;//剩余时间
    public String frameImg;
    public String strikeImg;
    public String strikeContent;

    public AnnouncectlMsgContent(String content) {
        parse(content);
        Log.d("LgwTag", "AnnouncectlMsgContent : content : " + content);
    }

    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            actId = json.optString("act_id");
            // leftTime is -1 when the key is absent or not numeric, and the string fields become
            // "" when their keys are missing.
            leftTime = json.optLong("leftTime", -1);
            frameImg = json.optString("frameImg");
            strikeImg = json.optString("strikeImg");
            strikeContent = json.optString("strikeContent");
        } catch (Exception e) {
        }

    }

    @Override
    public String toString() {
        return "AnnouncectlMsgContent{" +
                "actId='" + actId + '\'' +
                ", leftTime=" + leftTime +
                ", frameImg='" + frameImg + '\'' +
                ", strikeImg='" + strikeImg + '\'' +
                ", strikeContent='" + strikeContent + '\'' +
                '}';
    }
}
