/*
 * Holds one user's summary parsed from a JSON object. fromJson returns null for null input.
 * Otherwise it reads each field with optString or optInt, so missing string keys give empty
 * strings, a missing status gives 2 and a missing lastTime gives 0.
 */
package app.letter.model;

import org.json.JSONObject;

public class UserSummary {

    public String uid;
    public String nickname;
    public String face;
    public String sex;
    /**
     * Defaults to 2, the same fallback fromJson uses when the key is absent.
     */
    public int status = 2;
    public int lastTime;
    public String vid;

    public static UserSummary fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            UserSummary userSummary = new UserSummary();
            userSummary.uid = jsonObject.optString("uid");
            userSummary.nickname = jsonObject.optString("nickname");
            userSummary.face = jsonObject.optString("face");
            userSummary.sex = jsonObject.optString("sex");
            userSummary.status = jsonObject.optInt("status", 2);
            userSummary.lastTime = jsonObject.optInt("lastTime", 0);
            userSummary.vid = jsonObject.optString("vid");

            return userSummary;
        }
        return null;
    }

    public String getFace() {
        return face;
    }

    public int getLastTime() {
        return lastTime;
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

}
