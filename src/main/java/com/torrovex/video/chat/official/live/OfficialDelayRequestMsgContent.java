/*
 * Reads a single "delay_length" integer from a JSON message and exposes it through a getter and
 * setter.
 */
package com.torrovex.video.chat.official.live;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:officialdelayrequest")
public class OfficialDelayRequestMsgContent extends AbsBaseMsgContent {

    private int delay_length;

    public OfficialDelayRequestMsgContent(String content) {
        parse(content);
    }

    /**
     * A missing or non-numeric delay_length gives 0, and unparseable content also leaves it at 0.
     * So 0 cannot tell an explicit zero from a failed parse.
     */
    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            delay_length = jsonObject.optInt("delay_length");
            String ln = "OfficialDelayRequestMsgContent parse: content =======" + content;
        }catch (Exception e){
            String ln = "OfficialDelayRequestMsgContent parse: exception =======" + content;
        }
    }


    public int getDelay_length() {
        return delay_length;
    }

    public void setDelay_length(int delay_length) {
        this.delay_length = delay_length;
    }

}
