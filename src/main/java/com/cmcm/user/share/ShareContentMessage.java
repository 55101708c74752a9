/*
 * Chat room message carrying a share type and content, read from or written as JSON with
 * share_type and share_content keys.
 */
package com.cmcm.user.share;

import android.annotation.SuppressLint;

import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:sharemsgcontent")
@SuppressLint("ParcelCreator")
public class ShareContentMessage extends CMBaseMsgContent {
    public int msgType;
    public String msgContent;

    public ShareContentMessage(String data) {
        parse(data);
    }

    /**
     * Invalid JSON is swallowed, so the fields keep their previous values; missing keys give 0 and
     * an empty string.
     */
    public void parse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            msgType = jsonObject.optInt("share_type");
            msgContent = jsonObject.optString("share_content");
        } catch (Exception e) {

        }
    }

    /**
     * Serializes both fields under the same two keys that parse reads, then posts the string; any
     * failure is dropped.
     */
    public void send() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("share_type", msgType);
            jsonObject.put("share_content", msgContent);
            sendMsgToChatRoom(jsonObject.toString());
        } catch (Exception e) {

        }
    }

    public ShareContentMessage(int type, String content, boolean isMaster) {
        this.setPriority(PRIORITY_NORMAL);
        msgType = type;
        msgContent = content;
        this.mIsMaster = isMaster;
    }
}
