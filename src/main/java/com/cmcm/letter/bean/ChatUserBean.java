/*
 * Holds one chat user's profile fields and builds them from a JSON object; parse is the only
 * factory, and the getters just expose the public fields.
 */
package com.cmcm.letter.bean;

import org.json.JSONObject;

public class ChatUserBean {
    public String uid;
    public String nickname;
    public String face;
    public String sex;
    public int status = 2;
    public int lastTime;
    public String vid;

    public int getLastTime() {
        return lastTime;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Returns null for a null object. Otherwise missing string keys come back as empty strings
     * from optString, status falls back to 2 and lastTime falls back to 0, matching the field
     * defaults.
     */
    public static ChatUserBean parse(JSONObject object) {
        ChatUserBean bean = null;
        if (object != null) {
            bean = new ChatUserBean();
            bean.uid = object.optString("uid");
            bean.nickname = object.optString("nickname");
            bean.face = object.optString("face");
            bean.sex = object.optString("sex");
            bean.status = object.optInt("status", 2);
            bean.lastTime = object.optInt("lastTime", 0);
            bean.vid = object.optString("vid");
        }
        return bean;
    }
}
