/*
 * Holds the figures shown after a live broadcast ends, filled by parseFromJson from JSON text and
 * then read through public fields or getters. Most metrics form a group read from keys that share
 * one prefix: a count, a peak, a ratio and a list of text lines under the _doc key. Missing keys
 * become zeros, false, empty strings or empty lists rather than errors. A JSONException stops
 * parsing but still returns the partly filled object. Several setters that parsing calls keep
 * nothing, so their keys are read and then dropped.
 */
package app.live.endpage.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable holder with no checks: every field is public, so any caller can change it, and a new
 * instance holds zeros, false and null references until parsing or a setter runs.
 */
public class LiveEndInfo {
    /**
     * Read with optLong from next_live_time and left at 0 when that key is absent.
     */
    public long nextLiveTime;
    // Holds the "upgrade" text; "level_name" is not stored.
    public String levelName;
    /**
     * exp, addExp, nextExp, level and nextLevel are longs read with optLong; the remaining
     * counters are ints read with optInt.
     */
    public long exp;
    public long addExp;
    public int addFollower;
    public int lengthRatio;
    /**
     * Each list field is null on a new instance. It becomes a non-null ArrayList once
     * parseFromJson gets past the matching block, and that list is empty when the JSON array is
     * absent.
     */
    public List<String> addFollowerDoc;
    public long nextExp;
    public int contentAttractionRatio;
    public List<String> goldDoc;
    public int gold;
    public int newUserNum;
    public int rate;
    public int coverAttractionRatio;
    public List<String> lengthDoc;
    public int coverAttraction;
    public boolean cmsNewAnchor;
    public int length;
    public long level;
    public List<String> contentAttractionDoc;
    public long nextLevel;
    public int messagesRatio;
    public int contentAttraction;
    public int newUserFollowNum;
    public int addFollowerRatio;
    public int goldRatio;
    public int messages;
    public List<String> messagesDoc;
    public int sayHiNum;
    public int totalRatio;
    public List<String> coverAttractionDoc;

    /**
     * Returns null only for null or empty input; any other text yields an instance, even when it
     * is not valid JSON. Fields are set in a fixed order, so a failure part way leaves earlier
     * fields set and later ones at their defaults.
     */
    public static LiveEndInfo parseFromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        LiveEndInfo endInfo = new LiveEndInfo();
        try {
            // If the text is not a JSON object this throws at once, and the method returns an
            // instance with every field at its default.
            JSONObject json = new JSONObject(jsonStr);
            // setUid, setShowLiveLog, setIsShow, setNextLevelName and setRecordSaveUserType ignore
            // their arguments, so these calls only read keys.
            endInfo.setUid(json.optString("uid"));
            endInfo.setAddExp(json.optLong("add_exp"));
            endInfo.setExp(json.optLong("exp"));
            endInfo.setLevel(json.optLong("level"));
            endInfo.setLevelName(json.optString("level_name"));
            endInfo.setRate(json.optInt("rate"));
            endInfo.setShowLiveLog(json.optString("showlivelog"));
            endInfo.setIsShow(json.optString("isshow"));
            endInfo.setNextExp(json.optLong("next_exp"));
            // The one call that writes levelName; optString gives an empty string when upgrade is
            // missing, so once this line runs the field holds a non-null string.
            endInfo.setUpgradeText(json.optString("upgrade"));
            endInfo.setNextLevelName(json.optString("next_level_name"));
            endInfo.setNextLevel(json.optLong("next_level"));
            endInfo.setRecordSaveUserType(json.optString("recordSaveUserType"));
            // optInt and optLong return 0 when a key is missing or cannot be read as a number, so
            // a 0 here cannot be told apart from an absent key.
            endInfo.setAddFollower(json.optInt("addfollower"));
            endInfo.setAddFollowerRatio(json.optInt("addfollower_ratio"));
            // The six *_peak values are handed to setters that discard them, so no peak is kept.
            endInfo.setAddFollowerPeak(json.optInt("addfollower_peak"));
            // The list is created before the array is looked up, so the field gets an empty list
            // rather than null when addfollower_doc is missing or is not an array; optJSONArray
            // returns null in both cases.
            List<String> addfollowerDoccom = new ArrayList<>();
            JSONArray jsonarray = json.optJSONArray("addfollower_doc");
            if (jsonarray != null) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    // A JSONException from getString jumps to the catch block, skipping every
                    // field after this point, including the list being built.
                    String listItem = jsonarray.getString(i);
                    addfollowerDoccom.add(listItem);
                }
            }
            endInfo.setAddFollowerDoc(addfollowerDoccom);

            // The length, gold, content_attraction, cover_attraction and messages groups repeat
            // the addfollower steps: count, peak, ratio, then the _doc list.
            endInfo.setLength(json.optInt("length"));
            endInfo.setLengthPeak(json.optInt("length_peak"));
            endInfo.setLengthRatio(json.optInt("length_ratio"));
            List<String> lengthDoccom = new ArrayList<>();
            JSONArray lengthjsonarray = json.optJSONArray("length_doc");
            if (lengthjsonarray != null) {
                for (int i = 0; i < lengthjsonarray.length(); i++) {
                    String lengthdocItem = lengthjsonarray.getString(i);
                    lengthDoccom.add(lengthdocItem);
                }
            }

            endInfo.setLengthDoc(lengthDoccom);

            endInfo.setGold(json.optInt("gold"));
            endInfo.setGoldPeak(json.optInt("gold_peak"));
            endInfo.setGoldRatio(json.optInt("gold_ratio"));
            List<String> goldDoccom = new ArrayList<>();

            JSONArray goldDocArray = json.optJSONArray("gold_doc");
            if (goldDocArray != null) {
                for (int i = 0; i < goldDocArray.length(); i++) {
                    String goldDocItem = goldDocArray.getString(i);
                    goldDoccom.add(goldDocItem);
                }
            }

            endInfo.setGoldDoc(goldDoccom);

            endInfo.setContentAttraction(json.optInt("content_attraction"));
            endInfo.setContentAttractionPeak(json.optInt("content_attraction_peak"));
            endInfo.setContentAttractionRatio(json.optInt("content_attraction_ratio"));
            List<String> contentAttractionDocCom = new ArrayList<>();
            JSONArray contentAttractionDocArray = json.optJSONArray("content_attraction_doc");
            if (contentAttractionDocArray != null) {
                for (int i = 0; i < contentAttractionDocArray.length(); i++) {
                    String contentAttractionDocItem = contentAttractionDocArray.getString(i);
                    contentAttractionDocCom.add(contentAttractionDocItem);
                }
            }

            endInfo.setContentAttractionDoc(contentAttractionDocCom);

            endInfo.setCoverAttraction(json.optInt("cover_attraction"));
            endInfo.setCoverAttractionPeak(json.optInt("cover_attraction_peak"));
            endInfo.setCoverAttractionRatio(json.optInt("cover_attraction_ratio"));
            List<String> coverAttractionDocCom = new ArrayList<>();
            JSONArray coverAttractionDocArray = json.optJSONArray("cover_attraction_doc");
            if (coverAttractionDocArray != null) {
                for (int i = 0; i < coverAttractionDocArray.length(); i++) {
                    String coverAttractionDocItem = coverAttractionDocArray.getString(i);
                    coverAttractionDocCom.add(coverAttractionDocItem);
                }
            }

            endInfo.setCoverAttractionDoc(coverAttractionDocCom);

            endInfo.setMessages(json.optInt("messages"));
            endInfo.setMessagesPeak(json.optInt("messages_peak"));
            endInfo.setMessagesRatio(json.optInt("messages_ratio"));
            List<String> messagesDocCom = new ArrayList<>();
            JSONArray messagesDocArray = json.optJSONArray("messages_doc");
            if (messagesDocArray != null) {
                for (int i = 0; i < messagesDocArray.length(); i++) {
                    String messagesDocItem = messagesDocArray.getString(i);
                    messagesDocCom.add(messagesDocItem);
                }
            }

            endInfo.setMessagesDoc(messagesDocCom);

            // None of the remaining opt calls throws, so once the last array loop finishes, the
            // rest of the fields are always set.
            endInfo.setTotalRatio(json.optInt("total_ratio"));
            endInfo.setNextLiveTime(json.optLong("next_live_time"));
            // optString turns the value into text before the check, so the string "1" or the
            // number 1 gives true, while "0", "true" or a missing key give false.
            endInfo.setCmsNewAnchor(("1").equals(json.optString("cms_new_anchor")));
            endInfo.setNewUserNum(json.optInt("newuser_num"));
            endInfo.setSayHiNum(json.optInt("sayhi_num"));
            endInfo.setNewUserFollowNum(json.optInt("newuserfollow_num"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached both after success and after a caught JSONException.
        return endInfo;
    }

    public int getSayHiNum() {
        return sayHiNum;
    }

    public void setSayHiNum(int sayHiNum) {
        this.sayHiNum = sayHiNum;
    }

    public int getNewUserFollowNum() {
        return newUserFollowNum;
    }

    public void setNewUserFollowNum(int newUserFollowNum) {
        this.newUserFollowNum = newUserFollowNum;
    }

    public long getAddExp() {
        return addExp;
    }

    public void setAddExp(long addExp) {
        this.addExp = addExp;
    }

    public int getAddFollower() {
        return addFollower;
    }

    public void setAddFollower(int addFollower) {
        this.addFollower = addFollower;
    }

    /**
     * The list getters return the stored list itself, not a copy, so a caller's changes show up in
     * this object.
     */
    public List<String> getAddFollowerDoc() {
        return addFollowerDoc;
    }

    /**
     * Stores the reference as given; passing null makes the getter return null.
     */
    public void setAddFollowerDoc(List<String> addFollowerDoc) {
        this.addFollowerDoc = addFollowerDoc;
    }

    public int getAddFollowerRatio() {
        return addFollowerRatio;
    }

    public void setAddFollowerRatio(int addFollowerRatio) {
        this.addFollowerRatio = addFollowerRatio;
    }

    public boolean isCmsNewAnchor() {
        return cmsNewAnchor;
    }

    public void setCmsNewAnchor(boolean cmsNewAnchor) {
        this.cmsNewAnchor = cmsNewAnchor;
    }

    public int getContentAttraction() {
        return contentAttraction;
    }

    public void setContentAttraction(int contentAttraction) {
        this.contentAttraction = contentAttraction;
    }

    public List<String> getContentAttractionDoc() {
        return contentAttractionDoc;
    }

    public void setContentAttractionDoc(List<String> contentAttractionDoc) {
        this.contentAttractionDoc = contentAttractionDoc;
    }

    public int getContentAttractionRatio() {
        return contentAttractionRatio;
    }

    public void setContentAttractionRatio(int contentAttractionRatio) {
        this.contentAttractionRatio = contentAttractionRatio;
    }

    public int getCoverAttraction() {
        return coverAttraction;
    }

    public void setCoverAttraction(int coverAttraction) {
        this.coverAttraction = coverAttraction;
    }

    public List<String> getCoverAttractionDoc() {
        return coverAttractionDoc;
    }

    public void setCoverAttractionDoc(List<String> coverAttractionDoc) {
        this.coverAttractionDoc = coverAttractionDoc;
    }

    public int getCoverAttractionRatio() {
        return coverAttractionRatio;
    }

    public void setCoverAttractionRatio(int coverAttractionRatio) {
        this.coverAttractionRatio = coverAttractionRatio;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public List<String> getGoldDoc() {
        return goldDoc;
    }

    public void setGoldDoc(List<String> goldDoc) {
        this.goldDoc = goldDoc;
    }

    public int getGoldRatio() {
        return goldRatio;
    }

    public void setGoldRatio(int goldRatio) {
        this.goldRatio = goldRatio;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<String> getLengthDoc() {
        return lengthDoc;
    }

    public void setLengthDoc(List<String> lengthDoc) {
        this.lengthDoc = lengthDoc;
    }

    public int getLengthRatio() {
        return lengthRatio;
    }

    public void setLengthRatio(int lengthRatio) {
        this.lengthRatio = lengthRatio;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public int getMessages() {
        return messages;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public List<String> getMessagesDoc() {
        return messagesDoc;
    }

    public void setMessagesDoc(List<String> messagesDoc) {
        this.messagesDoc = messagesDoc;
    }

    public int getMessagesRatio() {
        return messagesRatio;
    }

    public void setMessagesRatio(int messagesRatio) {
        this.messagesRatio = messagesRatio;
    }

    public int getNewUserNum() {
        return newUserNum;
    }

    public void setNewUserNum(int newUserNum) {
        this.newUserNum = newUserNum;
    }

    public long getNextLiveTime() {
        return nextLiveTime;
    }

    public void setNextLiveTime(long nextLiveTime) {
        this.nextLiveTime = nextLiveTime;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }

    public long getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(long nextLevel) {
        this.nextLevel = nextLevel;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getTotalRatio() {
        return totalRatio;
    }

    public void setTotalRatio(int totalRatio) {
        this.totalRatio = totalRatio;
    }

    /**
     * Null until setUpgradeText runs; setLevelName below never changes this field.
     */
    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {}

    /**
     * Empty, like the setters that follow except setUpgradeText; the argument is dropped.
     */
    public void setUid(String uid) {}

    public void setShowLiveLog(String showLiveLog) {}

    public void setIsShow(String isShow) {}

    /**
     * Overwrites levelName without a null check; parseFromJson always passes a non-null string.
     */
    public void setUpgradeText(String upgradetext) {
        this.levelName = upgradetext;
    }

    public void setNextLevelName(String nextLevelName) {}

    public void setRecordSaveUserType(String recordSaveUserType) {}

    /**
     * No field holds peaks, so there is no getter for any of these six values.
     */
    public void setAddFollowerPeak(int addFollowerPeak) {}


    public void setLengthPeak(int lengthPeak) {}


    public void setContentAttractionPeak(int contentAttractionPeak) {}


    public void setCoverAttractionPeak(int coverAttractionPeak) {}


    public void setMessagesPeak(int messagesPeak) {}


    public void setGoldPeak(int goldPeak) {}

}
