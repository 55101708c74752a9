/*
 * Holds a countdown and programme details for a ready message. The string constructor parses
 * "left_time", "programme_id" and "programme_name" from JSON. The no-argument constructor leaves
 * leftTime 0 and both strings null for the setters to fill.
 */
package com.torrovex.video.chat.official.live;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:readyofficial")
public class OfficialReadyMsgContent extends AbsBaseMsgContent {

    private int leftTime;
    private String programme_id;
    private String programme_name;

    public OfficialReadyMsgContent() {
    }

    public OfficialReadyMsgContent(String content) {
        parse(content);
    }

    /**
     * Missing keys give 0 or an empty string. Content that is not a JSON object throws before any
     * assignment, so earlier values are kept.
     */
    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            leftTime = jsonObject.optInt("left_time");
            programme_id = jsonObject.optString("programme_id");
            programme_name = jsonObject.optString("programme_name");
            String ln = "OfficialReadyMsgContent parse: content =======" + content;
        }catch (Exception e){
            String ln = "OfficialReadyMsgContent parse: exception =======" + content;
        }
    }

    public int getLeftTime() {
        return leftTime;
    }

    public String getProgramme_id() {
        return programme_id;
    }

    public String getProgramme_name() {
        return programme_name;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public void setProgramme_id(String programme_id) {
        this.programme_id = programme_id;
    }

    public void setProgramme_name(String programme_name) {
        this.programme_name = programme_name;
    }

}
