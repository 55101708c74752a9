/*
 * Adds a change time, gold amount and status to the fan tag display fields. Objects can be read
 * from JSON or duplicated field by field.
 */
package app.fans.model;

import org.json.JSONObject;

public class FansTagChange extends FansTagInfo {
    public long changeTime;
    public int changeGold;
    public int tagStatus;


    /**
     * Returns null for null input. Otherwise it makes a new object and copies every field of both
     * classes through the setters; the string fields refer to the same immutable String instances.
     */
    public static FansTagChange copyOf(FansTagChange src) {
        if (src == null) {
            return null;
        }
        FansTagChange res = new FansTagChange();
        res.setTagUid(src.tagUid);
        res.setTagTxt(src.tagTxt);
        res.setTagUrl(src.tagUrl);
        res.setTagLevel(src.tagLevel);
        res.setTagColorStart(src.tagColorStart);
        res.setTagColorEnd(src.tagColorEnd);
        res.setTagBorderColor(src.tagBorderColor);
        res.setChangeGold(src.changeGold);
        res.setChangeTime(src.changeTime);
        res.setTagStatus(src.tagStatus);
        return res;
    }

    public static FansTagChange fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FansTagChange tagChange = new FansTagChange();
        // readFromJson fills the inherited tag fields from the same object first. The three change
        // fields then default to 0 when their keys are missing.
        tagChange.readFromJson(jsonObject);
        tagChange.changeTime = jsonObject.optLong("changeTime");
        tagChange.changeGold = jsonObject.optInt("changeGold");
        tagChange.tagStatus = jsonObject.optInt("tagStatus");
        return tagChange;
    }

    public int getChangeGold() {
        return changeGold;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setChangeGold(int changeGold) {
        this.changeGold = changeGold;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }
}
