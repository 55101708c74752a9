/*
 * Parses a JSON audio interaction message into a sender uid, nickname, level, two image URLs and
 * an interaction type. There is no encode or Parcel form. Field names differ from the keys: uname
 * comes from "nickname", userLevel from "level", interactUrl from "webp", interactType from "msg"
 * and resultUrl from "img".
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag(value = "calvatra:audiointeractmsgcontent")
@SuppressLint("ParcelCreator")
public class AudioInteractMsgContent extends AbsBaseMsgContent {

    public String uid;
    public String uname;
    public int userLevel;

    public String interactUrl; //动态表情地址
    public int interactType;
    public String resultUrl;

    public AudioInteractMsgContent(String content) {
        parse(content);
    }

    private void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);

            // Fallbacks apply per key: "" for the strings, 0 for the level and 1 for the type.
            // resultUrl relies on optString's own "" default.
            uid = json.optString("uid", "");
            uname = json.optString("nickname", "");
            userLevel = json.optInt("level", 0);
            interactUrl = json.optString("webp", "");
            interactType = json.optInt("msg", 1);
            resultUrl = json.optString("img");
        } catch (Exception e) {

        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" uid = " + this.uid);
        sb.append(" uname = " + this.uname);
        sb.append(" userLevel = " + this.userLevel);
        sb.append(" interactUrl = " + this.interactUrl);
        sb.append(" interactType = " + this.interactType);
        sb.append(" resultUrl = " + this.resultUrl);
        return sb.toString();
    }
}
