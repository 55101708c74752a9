/*
 * Adds total and daily experience counters, a daily down value, the owner's user info and a chosen
 * flag to the fan tag display fields. Items are written to a JSON string and read back from JSON
 * using the same keys that FansTagInfo.readFromJson reads.
 */
package app.fans.model;

import com.torrovex.video.chat.recycler.HeadIcon;

import org.json.JSONObject;

public class FansTagItem extends FansTagInfo {
    public long tagExpMax;
    public long tagExpCur;
    public long dayExpMax;
    public long dayExpCur;
    public int dayExpDown;
    public HeadIcon userInfo;

    /**
     * isChosen treats only 1 as chosen; FansTagManager sets this to 0 or 1.
     */
    public int chosen;

    public void setChosen(int chosen) {
        this.chosen = chosen;
    }

    public void setDayExpCur(long dayExpCur) {
        this.dayExpCur = dayExpCur;
    }

    public void setDayExpDown(int dayExpDown) {
        this.dayExpDown = dayExpDown;
    }

    public void setDayExpMax(long dayExpMax) {
        this.dayExpMax = dayExpMax;
    }

    public void setUserInfo(HeadIcon userInfo) {
        this.userInfo = userInfo;
    }

    public void setTagExpCur(long tagExpCur) {
        this.tagExpCur = tagExpCur;
    }

    public void setTagExpMax(long tagExpMax) {
        this.tagExpMax = tagExpMax;
    }

    public long getDayExpCur() {
        return dayExpCur;
    }

    public int getDayExpDown() {
        return dayExpDown;
    }

    public long getDayExpMax() {
        return dayExpMax;
    }

    public HeadIcon getUserInfo() {
        return userInfo;
    }

    public long getTagExpCur() {
        return tagExpCur;
    }

    public long getTagExpMax() {
        return tagExpMax;
    }

    public boolean isChosen() {
        return chosen == 1;
    }

    /**
     * A null item gives an empty string, and so does any exception thrown while building the
     * object.
     */
    public static String toJson(FansTagItem item) {
        if (item == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_info", HeadIcon.toJson(item.userInfo));
            jsonObject.put("tagUid", item.tagUid);
            jsonObject.put("tagUrl", item.tagUrl);
            jsonObject.put("tagTxt", item.tagTxt);
            jsonObject.put("tagLevel", item.tagLevel);
            jsonObject.put("tagColorStart", item.tagColorStart);
            jsonObject.put("tagColorEnd", item.tagColorEnd);
            // The key is spelled "tagBoderColor" to match what readFromJson reads.
            jsonObject.put("tagBoderColor", item.tagBorderColor);
            jsonObject.put("tagExpMax", item.tagExpMax);
            jsonObject.put("tagExpCur", item.tagExpCur);
            jsonObject.put("dayExpMax", item.dayExpMax);
            jsonObject.put("dayExpCur", item.dayExpCur);
            jsonObject.put("dayExpDown", item.dayExpDown);
            jsonObject.put("chosen", item.chosen);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null object gives null. Missing counter keys become 0 and a missing chosen key reads as
     * not chosen.
     */
    public static FansTagItem fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FansTagItem tagItem = new FansTagItem();
        tagItem.userInfo = HeadIcon.fromJson(jsonObject.optJSONObject("user_info"));
        // readFromJson fills the inherited tag fields from the same top-level object that holds
        // the counters.
        tagItem.readFromJson(jsonObject);
        tagItem.tagExpMax = jsonObject.optLong("tagExpMax");
        tagItem.tagExpCur = jsonObject.optLong("tagExpCur");
        tagItem.dayExpMax = jsonObject.optLong("dayExpMax");
        tagItem.dayExpCur = jsonObject.optLong("dayExpCur");
        tagItem.dayExpDown = jsonObject.optInt("dayExpDown");
        tagItem.chosen = jsonObject.optInt("chosen");
        return tagItem;
    }
}
