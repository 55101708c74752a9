/*
 * Parses a JSON notice about an activity ranking into public fields: activity id, current rank and
 * value, list number, channel name and added value. Parsing happens in the constructor and can be
 * repeated through parse.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:commonanorefbatchmsg")
public class NoticeCommonMsgContent extends AbsBaseMsgContent {
    public String actId;
    public int currentRank;
    public int currentValue;
    public int listNumber;
    public String channelName;
    public int addValue;

    public NoticeCommonMsgContent(String content) {
        parse(content);
    }

    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The JSON key is "act_id" even though the field is actId.
            actId = jsonObject.optString("act_id");
            // currentRank, currentValue and addValue fall back to -1, so a missing key can be told
            // apart from a real 0. listNumber has no fallback, so it gives 0.
            currentRank = jsonObject.optInt("currentRank", -1);
            currentValue = jsonObject.optInt("currentValue", -1);
            listNumber = jsonObject.optInt("listNumber");
            channelName = jsonObject.optString("channelName");
            addValue = jsonObject.optInt("addValue", -1);
        } catch (Exception e) {

        }
    }

    @Override
    public String toString() {
        return "NoticeCommonMsgContent{" +
                "actId='" + actId + '\'' +
                ", currentRank=" + currentRank +
                ", currentValue=" + currentValue +
                ", listNumber=" + listNumber +
                ", channelName='" + channelName + '\'' +
                ", addValue=" + addValue +
                '}';
    }
}
