/*
 * A user entry for the list, filled from one JSON object by parse and shown as list item kind
 * TYPE_2 with itself as its data. equals and hashCode depend only on the uid and vid pair. Two
 * entries with equal uid and vid therefore collapse in hash-based collections even when names,
 * counts or times differ.
 */
package app.audio.game.boost;

import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONObject;

public class BoostUserInfo implements BoostItem {

    public String uid;
    public String vid;
    public String name;
    public String face;

    public int verified;

    public long addTime;

    public String desc;
    public long leftTime;

    public BoostUserInfo() {
    }

    public static BoostUserInfo parse(JSONObject data) {
        BoostUserInfo userInfo = null;
        // Null input returns null rather than an empty entry.
        if (data == null) {
            return userInfo;
        }
        try {
            userInfo = new BoostUserInfo();
            // Missing keys become empty strings and zeros through the opt lookups, so parsed
            // fields are never null.
            userInfo.setUid(data.optString("uid"));
            userInfo.setVid(data.optString("vid"));
            // Some JSON keys differ from the field names: nickname fills name, is_verified fills
            // verified, addtime fills addTime and countdown fills leftTime.
            userInfo.setName(data.optString("nickname"));
            userInfo.setFace(data.optString("face"));
            userInfo.setVerified(data.optInt("is_verified"));
            userInfo.setAddTime(data.optLong("addtime"));
            userInfo.setDesc(data.optString("desc"));
            userInfo.setLeftTime(data.optLong("countdown"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the lookups or setters discards the partly built entry and
            // returns null.
            return null;
        }
        return userInfo;
    }

    public String getVid() {
        return vid;
    }

    public String getFace() {
        return face;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals a
        // BoostUserInfo.
        if(obj == null || obj.getClass() != BoostUserInfo.class) {
            return false;
        }
        BoostUserInfo boostUserInfo = (BoostUserInfo) obj;
        // TextUtils.equals treats two nulls as equal, which agrees with Objects.hash accepting
        // null fields in hashCode.
        return TextUtils.equals(this.uid, boostUserInfo.uid)
                && TextUtils.equals(this.vid, boostUserInfo.vid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, vid);
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return "BoostUserInfo{" +
                "uid='" + uid + '\'' +
                ", vid='" + vid + '\'' +
                ", name='" + name + '\'' +
                ", face='" + face + '\'' +
                ", verified=" + verified +
                ", addTime=" + addTime +
                ", desc='" + desc + '\'' +
                ", leftTime=" + leftTime +
                '}';
    }

    @Override
    public int getItemType() {
        return TYPE_2;
    }

    @Override
    public Object getItemData() {
        // Returns the entry itself, so the item data can be cast back to BoostUserInfo.
        return this;
    }
}
