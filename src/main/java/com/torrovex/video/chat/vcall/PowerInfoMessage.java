/*
 * Chat-room message that carries a "powerinfo" string as JSON. One constructor sends the message;
 * the other parses received content.
 */
package com.torrovex.video.chat.vcall;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:powerinfoMessage")
@SuppressLint("ParcelCreator")
public class PowerInfoMessage extends AbsBaseMsgContent {
    
    private String powerInfo;
 
    public String getPowerInfo() {
        return powerInfo;
    }

    public void setPowerInfo(String info) {
        powerInfo = info;
    }

    public void testSend(String info) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("powerinfo", info);
            String strContent = jsObj.toString();
            sendMsgToChatRoom(strContent);
        } catch (Exception e) {

        }
    }

    /**
     * Sends {"powerinfo": info} right away at high priority; powerInfo itself stays unset on this
     * instance.
     */
    public PowerInfoMessage(String info, boolean isMaster) {
        setPriority(AbsBaseMsgContent.PRIORITY_HIGH);
        mIsMaster = isMaster;
        testSend(info);
    }

    public PowerInfoMessage(String content) {
        parse(content);
    }

    /**
     * A missing key yields an empty string via optString; malformed JSON leaves powerInfo
     * unchanged.
     */
    public void parse(String content) {
        try {
            JSONObject jsObj = new JSONObject(content);
            powerInfo = jsObj.optString("powerinfo");
        } catch (Exception e) {

        }
    }
}
