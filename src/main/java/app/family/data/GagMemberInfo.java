package app.family.data;

import org.json.JSONObject;

/**
 * Member entry read from a JSON object. The fields are public and can also be reached through the
 * getters and setters.
 */
public class GagMemberInfo {
    public String face;
    public int level;
    public String nickname;
    public String gagUid;
    public String uid;
    public String gagName;
    public boolean superUser = false;
    public String gagTime;

    /**
     * Returns null for a null object. A missing string key becomes an empty string and a missing
     * int key becomes 0, because optString and optInt do not throw on absent keys.
     */
    public static GagMemberInfo fromJson(JSONObject jo) {
        if (null == jo) {
            return null;
        }
        try {
            GagMemberInfo bapt = new GagMemberInfo();
            bapt.setUid(jo.optString("uid"));
            bapt.setFace(jo.optString("face"));
            bapt.setNickname(jo.optString("nickname"));
            bapt.setReserved(jo.optString("c"));
            bapt.setGagTime(jo.optString("gagtime"));
            bapt.setGagName(jo.optString("gagname"));
            bapt.setGagUid(jo.optString("gaguid"));
            // Only an isSuper value of exactly 1 counts as super. An absent or any other value
            // gives false.
            bapt.setSuper(jo.optInt("isSuper") == 1);
            bapt.setLevel(jo.optInt("level"));
            return bapt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getGagTime() {
        return gagTime;
    }

    public void setGagTime(String gagTime) {
        this.gagTime = gagTime;
    }

    public void setReserved(String reserved) {
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFace() {
        return this.face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGagUid() {
        return this.gagUid;
    }

    public void setGagUid(String gagUid) {
        this.gagUid = gagUid;
    }

    public String getGagName() {
        return this.gagName;
    }

    public void setGagName(String gagName) {
        this.gagName = gagName;
    }

    public boolean isSuper() {
        return this.superUser;
    }

    public void setSuper(boolean superUser) {
        this.superUser = superUser;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GagMemberInfo)) {
            return false;
        }
        // Equality depends on uid alone; every other field is ignored.
        return ((GagMemberInfo) obj).uid.equals(this.uid);
    }
}
