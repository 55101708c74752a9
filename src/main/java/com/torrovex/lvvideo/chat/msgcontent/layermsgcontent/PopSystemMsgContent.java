/*
 * Parses a popup system message, a text with a video id, a user id and a type, from a JSON string
 * given to the constructor. Getters and setters expose the four fields, and toString prints all of
 * them for logging.
 */
package com.torrovex.lvvideo.chat.msgcontent.layermsgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@CMMessageTag("calvatra:popsystemmsgcontent")
public class PopSystemMsgContent extends AbsBaseMsgContent {

    /**
     * 0 - 星座不匹配提示
     * 1 - 普通的系统消息
     */
    public int type;

    public String msg;
    public String vid;
    public String uid;

    public PopSystemMsgContent(String content) {
        parse(content);
    }

    /**
     * Missing keys become empty strings and a missing type becomes 1. If content is not valid JSON
     * the exception is swallowed before any field is set, leaving the strings null and type at 0,
     * not 1.
     */
    private void parse(String content) {
        try {
            JSONObject root = new JSONObject(content);
            this.msg = root.optString("msg", "");
            this.vid = root.optString("vid", "");
            this.uid = root.optString("uid", "");
            this.type = root.optInt("type", 1);
        } catch (Exception e) {
        }
    }


    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Null strings print as "null", which tells a parse failure apart from a missing key.
        return " msg = " + msg + " vid = " + vid + " uid = " + uid + " type = " + type;
    }
}
