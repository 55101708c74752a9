/*
 * Turns one JSON object into a user entry: uid, face, nickname, c and the three gag keys are
 * copied into string fields through the setters. Equality and hashing both use uid alone, so
 * entries from different responses with the same uid count as the same user in sets and list
 * lookups.
 */
package com.cmcm.letter.view.BO;

import org.json.JSONObject;

public class BlackUserInfo {
    /**
     * Returns null for null input. Otherwise optString gives "" for any absent key, so each of the
     * seven parsed fields is non-null after a successful parse.
     */
    public static BlackUserInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            BlackUserInfo info = new BlackUserInfo();
            info.setUid(json.optString("uid"));
            info.setAvatar(json.optString("face"));
            info.setName(json.optString("nickname"));
            info.setContent(json.optString("c"));
            info.setTime(json.optString("gagtime"));
            info.setOperatorName(json.optString("gagname"));
            info.setOperatorUid(json.optString("gaguid"));

            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String avatar;
    public String name;
    /**
     * Starts as "" but parse always overwrites it with the "c" value.
     */
    public String content = "";
    public String time;
    public String uid;
    public String operatorUid;
    public String operatorName;
    /**
     * Has no setter and parse never assigns it, so it stays null unless a caller writes the field
     * directly.
     */
    public String remark;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof BlackUserInfo)) {
            return false;
        }

        BlackUserInfo info= (BlackUserInfo)o;

        // Only uid is compared. Two entries with the same uid but different names or gag data are
        // equal, which matches hashCode.
        return info.uid.equals(uid);
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0, and any non-null uid uses String's hash, so equal uids give
        // equal hashes.
        return uid == null ? 0 : uid.hashCode();
    }

    public String getRemark() {
        return remark;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorUid() {
        return operatorUid;
    }

    public void setOperatorUid(String operatorUid) {
        this.operatorUid = operatorUid;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
