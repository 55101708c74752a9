/*
 * Holds one blocked-user entry parsed from JSON. The fields are uid, face, nickname, c, gagtime,
 * gagname and gaguid. Equality and hashing use uid alone; signatureInfo is never filled by parse.
 */
package com.app.letter.view.BO;

import org.json.JSONObject;

public class BlackUserInfo {
    public String avatar;
    public String name;
    public String operatorName;
    public String operatorId;
    public String time;
    public String uid;
    public String signatureInfo;
    /**
     * The field is exposed only through getC and setC; parse fills it from the "c" key.
     */
    public String  note = "";

    /**
     * A null input returns null. Missing keys become "" through optString, and any exception
     * returns null.
     */
    public static BlackUserInfo parse(JSONObject data){
        if(data==null)
            return null;

        try {
            BlackUserInfo black = new BlackUserInfo();
            black.setUid(data.optString("uid"));
            black.setAvatar(data.optString("face"));
            black.setName(data.optString("nickname"));
            black.setC(data.optString("c"));
            black.setTime(data.optString("gagtime"));
            black.setOperatorName(data.optString("gagname"));
            black.setOperatorId(data.optString("gaguid"));

            return black;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Entries with the same uid are equal and all other fields are ignored, so list contains
        // and remove match by uid.
        if(!(obj instanceof BlackUserInfo)){
            return false;
        }
        BlackUserInfo user = (BlackUserInfo) obj;
        return user.uid.equals(this.uid);
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0, and the hash is based on uid just as equals is.
        return uid == null ? 0 : uid.hashCode();
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the note field, which holds the value parsed from "c".
     */
    public String getC() {
        return note;
    }

    public String getName() {
        return name;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getSignatureInfo() {
        return signatureInfo;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setC(String note) {
        this.note = note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setSignatureInfo(String signatureInfo) {
        this.signatureInfo = signatureInfo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
