/*
 * Chat-room message carrying one "powerinfo" string. The two-argument constructor sets high
 * priority and the master flag, then immediately sends {"powerinfo": test} to the chat room. The
 * one-argument constructor parses an incoming JSON string into powerInfo. On the sending side the
 * powerInfo field stays null; the value only travels in the sent JSON.
 */
package com.torrovex.cmvideo.chat.vcall;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

/**
 * The tag binds this class to the "calvatra:powerinfoMessage" message type.
 */
@CMMessageTag("calvatra:powerinfoMessage")
@SuppressLint("ParcelCreator")
public class PowerInfoMessage extends AbsBaseMsgContent {

    public String powerInfo;

    public String getPowerInfo() {
        return powerInfo;
    }

    public void parse(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // optString gives "" when the key is absent. Malformed JSON is swallowed and leaves
            // powerInfo unchanged, which is null for a newly built message.
            powerInfo = jsonObject.optString("powerinfo");
        } catch (Exception e) {

        }
    }

    public void setPowerInfo(String powerInfo) {
        this.powerInfo = powerInfo;
    }

    public void testSend(String test) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("powerinfo", test);
            // Any exception while building or sending is swallowed, so the caller gets no sign of
            // failure.
            sendMsgToChatRoom(jsonObject.toString());
        } catch (Exception e) {

        }
    }

    public PowerInfoMessage(String test, boolean isMasterIP) {
        // Priority and mIsMaster are set before testSend, so the send already sees both values.
        this.setPriority(PRIORITY_HIGH);
        mIsMaster = isMasterIP;
        testSend(test);
    }

    public PowerInfoMessage(String obj) {
        parse(obj);
    }
}
