/*
 * Parses a JSON message holding a remaining time and an optional "next_broadcast" object, whose
 * live_id and cover become vid and cover.
 */
package com.torrovex.video.chat.official.live;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:leaveofficial")
public class OfficialNextVideoMsgContent extends AbsBaseMsgContent{

    private String vid;
    private String cover;
    private long leftTime;

    public OfficialNextVideoMsgContent(String content) {
        parse(content);
    }

    /**
     * Malformed JSON leaves all three fields at their defaults: 0 for leftTime and null for the
     * strings.
     */
    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // An absent left_time gives 0.
            leftTime = jsonObject.optLong("left_time");
            JSONObject nextBacastObj = jsonObject.optJSONObject("next_broadcast");
            // Without a next_broadcast object, vid and cover stay null. With one, missing keys
            // become empty strings, so callers may see either null or empty.
            if (nextBacastObj != null) {
                vid = nextBacastObj.optString("live_id");
                cover = nextBacastObj.optString("cover");
            }
            String ln = "OfficialNextVideoMsgContent parse: content =======" + content;
        }catch (Exception e){
            String ln = "OfficialNextVideoMsgContent parse: exception =======" + content;
        }
    }

    public String getCover() {
        return cover;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public String getVid() {
        return vid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

}
