/*
 * Turns a level-up system message into a bean. The message is a JSON array whose first element
 * holds the fields, plus three lists of right entries, each built by the nested
 * LevelRightBean.parse. After parsing, screens read or replace the lists, coin amount, coin total
 * and percentage through the accessors and setters. Every predicate method reduces to one of two
 * tests: sysMsgType equal to 1, or the message level being at least the signed-in account's level.
 */
package com.torrovex.video.chat.activity;

import android.text.TextUtils;

import com.app.user.account.AccountManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelUpMsgBean {
    public String text;
    public String extend;
    public int gold;
    public String url;
    public String type;
    public int sysMsgType = 0;
    public int whylvup = 1;
    public int isshow = 0;
    /**
     * Starts at 0 here, but parse sets it to 1 when the key is missing, and the three experience
     * counts below likewise become 1 rather than 0.
     */
    public int level = 0;
    public long currentExp = 0L;
    public long nextLevelExp = 0L;
    public long currentLevelStartExp = 0L;
    public String levelRight;
    public ArrayList<LevelRightBean> currentLevelBagPro;
    public ArrayList<LevelRightBean> nextLevelBagPro;
    public int nextRightLevel;
    public ArrayList<LevelRightBean> nextPrivilege;
    public int nextRightGap;
    public String openBtn;
    //0：老用户，1：新用户
    public int isNewUser;
    /**
     * totalCoin and percent come from the totalCoin and exceedRate keys and are -1 when those keys
     * are missing, while gold falls back to 0.
     */
    public int totalCoin;
    public int percent;


    /**
     * Returns null for a null or empty string, for text that isn't a JSON array, and for an array
     * with no element at index 0, since only those two calls throw JSONException here. The opt
     * calls after them never throw, so a returned bean always has all three lists set. Example:
     * "[]" makes get(0) throw, the trace is printed and null comes back.
     */
    public static LevelUpMsgBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        LevelUpMsgBean result = null;
        try {
            JSONArray arr = new JSONArray(json);
            JSONObject obj = (JSONObject) arr.get(0);
            if (obj == null) {
                return null;
            }
            result = new LevelUpMsgBean();
            result.text = obj.optString("text", "");
            result.extend = obj.optString("extend", "");
            // type falls back to the string "2", unlike the other text fields, which fall back to
            // empty.
            result.type = obj.optString("type", "2");
            result.url = obj.optString("url", "");
            result.sysMsgType = obj.optInt("sysMsgType", 0);
            result.whylvup = obj.optInt("whylvup", 1);
            result.isshow = obj.optInt("isshow", 0);
            result.level = obj.optInt("level", 1);
            result.currentExp = obj.optLong("cur_exp", 1);
            result.nextLevelExp = obj.optLong("next_exp", 1);
            result.currentLevelStartExp = obj.optLong("level_start_exp", 1);
            result.levelRight = obj.optString("levelRight", "00000000");
            result.nextRightGap = obj.optInt("nextRightGap", -1);
            result.openBtn = obj.optString("open_btn", "");
            result.isNewUser = obj.optInt("is_new_user", 0);

            result.currentLevelBagPro = new ArrayList<LevelRightBean>();
            JSONArray currentArray = obj.optJSONArray("currentRight");
            // The null test sits in the loop condition, so a missing or non-array currentRight
            // leaves an empty list; entries that are not JSON objects are skipped and the rest
            // keep their order.
            for (int i = 0; currentArray != null && i < currentArray.length(); i++) {
                JSONObject subObj = currentArray.optJSONObject(i);
                if (subObj != null){
                    LevelRightBean bean = LevelRightBean.parse(subObj);
                    if (bean != null) {
                        result.currentLevelBagPro.add(bean);
                    }
                }
            }

            result.nextLevelBagPro = new ArrayList<LevelRightBean>();
            JSONArray nextArray = obj.optJSONArray("nextRight");
            // Same walk as for currentRight, filling nextLevelBagPro.
            for (int i = 0; nextArray != null && i < nextArray.length(); i++) {
                JSONObject subObj = nextArray.optJSONObject(i);
                if (subObj != null){
                    LevelRightBean bean = LevelRightBean.parse(subObj);
                    if (bean != null) {
                        result.nextLevelBagPro.add(bean);
                    }
                }
            }
            // optInt without a fallback, so a missing or non-numeric nextRightLevel becomes 0.
            result.nextRightLevel = obj.optInt("nextRightLevel");

            result.nextPrivilege = new ArrayList<LevelRightBean>();
            JSONArray nextPrivilegeArray = obj.optJSONArray("nextPrivilege");
            for (int i = 0; nextPrivilegeArray != null && i < nextPrivilegeArray.length(); i++) {
                JSONObject subObj = nextPrivilegeArray.optJSONObject(i);
                if (subObj != null){
                    LevelRightBean bean = LevelRightBean.parse(subObj);
                    if (bean != null) {
                        result.nextPrivilege.add(bean);
                    }
                }
            }

            result.gold = obj.optInt("coinGet", 0);
            result.totalCoin = obj.optInt("totalCoin", -1);
            result.percent = obj.optInt("exceedRate", -1);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One right entry. parse gives 0 for missing numbers and empty strings for missing text keys,
     * and returns null only for a null object.
     */
    public static class LevelRightBean {

        public int type;
        public int effect;
        public String id;
        public String name;
        public String dialogImg;
        public String dialogImgNew;
        public static LevelRightBean parse(JSONObject jsonObject) {
            if (jsonObject == null) return null;
            LevelRightBean bean = new LevelRightBean();
            bean.type = jsonObject.optInt("type", 0);
            bean.effect = jsonObject.optInt("effect", 0);
            bean.id = jsonObject.optString("id");
            bean.name = jsonObject.optString("name");
            bean.dialogImg = jsonObject.optString("dialogImg");
            bean.dialogImgNew = jsonObject.optString("dialogImgNew");
            return bean;
        }
    }

    /**
     * IsNewUser, isNewUser and getIsNewUser all read the same field; only this one turns it into a
     * boolean, true just for 1.
     */
    public boolean IsNewUser() {
        return isNewUser == 1;
    }

    /**
     * isSysMsg and isValid return this same test, so all three always agree.
     */
    public boolean isLevelUpMsg() {
        return sysMsgType == 1;
    }

    /** The letter screens' names: a system (level-up) message, and one whose dialog shows. */
    public boolean isSysMsg() {
        return isLevelUpMsg();
    }

    public boolean isValid() {
        return isLevelUpMsg();
    }

    /**
     * isLevelUnlocked and needShowDialog both just return needShow.
     */
    public boolean isLevelUnlocked() {
        return needShow();
    }

    public boolean needShowDialog() {
        return needShow();
    }

    public int isNewUser() {
        return isNewUser;
    }

    public String getLevelRight() {
        return levelRight;
    }

    public ArrayList<LevelRightBean> getCurrenLevelBagPro() {
        return currentLevelBagPro;
    }

    public ArrayList<LevelRightBean> getNextLevelBagPro() {
        return nextLevelBagPro;
    }

    public int getNextRightLevel() {
        return nextRightLevel;
    }

    public ArrayList<LevelRightBean> getNextPrivilege() {
        return nextPrivilege;
    }

    public String getOpen_btn() {
        return openBtn;
    }

    public int getNextRightGap() {
        return nextRightGap;
    }

    /**
     * Message level 5 against account level 5 gives true, and against 6 gives false. The account
     * is read on every call, so the answer follows later level changes.
     */
    public boolean needShow() {
        return level >= AccountManager.getInst().getAccountInfo().level;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }

    /**
     * The setters store the given list itself, so later edits to it show through the getters.
     */
    public void setCurrenLevelBagPro(ArrayList<LevelRightBean> currenLevelBagPro) {
        this.currentLevelBagPro = currenLevelBagPro;
    }

    public void setNextLevelBagPro(ArrayList<LevelRightBean> nextLevelBagPro) {
        this.nextLevelBagPro = nextLevelBagPro;
    }

    public void setNextRightLevel(int nextRightLevel) {
        this.nextRightLevel = nextRightLevel;
    }

    public void setNextPrivilege(ArrayList<LevelRightBean> nextPrivilege) {
        this.nextPrivilege = nextPrivilege;
    }

    public int getGold() {
        return gold;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public int getPercent() {
        return percent;
    }
}
