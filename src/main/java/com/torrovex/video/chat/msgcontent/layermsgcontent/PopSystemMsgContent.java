/*
 * Parses a JSON payload for a pop-up system message into msg, vid, uid, type and a visibility
 * flag, and exposes them through getters and setters. The constructor runs the parse once, and the
 * setters can later override any field.
 */
package com.torrovex.video.chat.msgcontent.layermsgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:popsystemmsgcontent")
@SuppressLint("ParcelCreator")
public class PopSystemMsgContent extends AbsBaseMsgContent {

    private String msg;
    private String vid;
    private String uid;
    private int type;
    private boolean isWork;
    public PopSystemMsgContent(String content) {
        parse(content);
    }

    /**
     * If the JSON is malformed, the exception is swallowed and every field keeps its Java default:
     * null strings, type 0 and isWork false. These differ from the fallbacks used below when a key
     * is only missing.
     */
    private void parse(String content) {
        try {
            JSONObject object = new JSONObject(content);
            msg = object.optString("msg","");
            vid = object.optString("vid","");
            uid = object.optString("uid","");
            // A missing "type" becomes 1, not 0.
            type = object.optInt("type",1);
            // isWork is true when need_hide is 0 or absent, so need_hide 1 gives false.
            isWork = (object.optInt("need_hide",0) ==0);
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

    public boolean isWork() {
        return isWork;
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

    public void setWork(boolean work) {
        isWork = work;
    }

    @Override
    public String toString(){
        String result = "";
        result += " msg = " + msg;
        result += " vid = " + vid;
        result += " uid = " + uid;
        result += " type = " + type;
        return result;
    }
}
