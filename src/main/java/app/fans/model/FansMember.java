/*
 * Holds one fan entry parsed from a JSON object: user info from the nested "user_info" object, tag
 * fields read from the same top-level object, a lastTime value and the current tag experience.
 */
package app.fans.model;

import com.torrovex.video.chat.recycler.HeadIcon;

import org.json.JSONObject;

public class FansMember {
    public HeadIcon userInfo;
    public FansTagInfo tagInfo;
    public long lastTime;
    public long tagExpCur;

    public static FansMember fromJson(JSONObject jsonObject) {
        // A null object gives null. Missing numeric keys become 0 through optLong and optInt.
        if (jsonObject == null) {
            return null;
        }
        FansMember fansMember = new FansMember();
        fansMember.userInfo = HeadIcon.fromJson(jsonObject.optJSONObject("user_info"));
        fansMember.tagInfo = new FansTagInfo();
        // The tag fields sit beside the other keys in the same object, not in a nested one.
        fansMember.tagInfo.readFromJson(jsonObject);
        fansMember.lastTime = jsonObject.optLong("lastTime");
        jsonObject.optInt("levelStatus");
        fansMember.tagExpCur = jsonObject.optInt("tagExpCur");
        return fansMember;
    }

    public HeadIcon getUserInfo() {
        return userInfo;
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getTagExpCur() {
        return tagExpCur;
    }

    public FansTagInfo getTagInfo() {
        return tagInfo;
    }
}
