/*
 * Chat-room message content that carries one string, sent as JSON under the key powerinfo. The
 * one-argument constructor parses a received payload, and the two-argument one builds a payload
 * and sends it to the chat room at once.
 */
package com.torrovex.lvvideo.chat.vcall;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:powerinfoMessage")
@SuppressLint("ParcelCreator")
public class PowerInfoMessage extends AbsBaseMsgContent {
    public PowerInfoMessage(String json) {
        parse(json);
    }

    public String powerInfo;

    public String getPowerInfo() {
        return powerInfo;
    }

    public void setPowerInfo(String powerInfo) {
        this.powerInfo = powerInfo;
    }

    /**
     * Any parse error is swallowed and leaves powerInfo null; a missing key gives an empty string
     * from optString.
     */
    public void parse(String s) {
        try {

            JSONObject object = new JSONObject(s);
            powerInfo = object.optString("powerinfo");

        } catch (Exception e) {
        }
    }

    public PowerInfoMessage(String info, boolean isSend) {
        this.setPriority(PRIORITY_HIGH);
        mIsMaster = isSend;
        testSend(info);
    }

    public void testSend(String powerInfo) {
        try {
            JSONObject object = new JSONObject();
            object.put("powerinfo", powerInfo);

            sendMsgToChatRoom(object.toString());
        } catch (Exception e) {
        }
    }
}
