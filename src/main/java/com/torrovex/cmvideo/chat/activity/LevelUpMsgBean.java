/*
 * Holds a level-up message parsed from a JSON array string, of which only the first element is
 * used. parse gives each scalar field its own default for a missing key. It builds three
 * LevelRightBean lists through LevelRightBean.parse: current rights, next-level rights and
 * next-level privileges. The remaining methods are getters, a check on sysMsgType, and a
 * comparison of level with the current account's level.
 */
package com.torrovex.cmvideo.chat.activity;

import android.text.TextUtils;

import com.cmcm.user.account.AccountManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelUpMsgBean {
    public int gold;
    public int percent;
    public int totalCoin;
    public String extendInfo;
    public int is_new_user;
    public int isShow = 0;
    /**
     * These field defaults apply only to a bean built without parse; parse defaults level and the
     * three exp values to 1.
     */
    public int level = 0;
    public long currentExp = 0;
    public long nextExp = 0;
    public long levelStartExp = 0;
    public String levelRight;
    public int nextRightGap;
    public String openButtonText;

    public ArrayList<LevelRightBean> currentRights;
    public ArrayList<LevelRightBean> nextRights;
    public ArrayList<LevelRightBean> nextPrivileges;
    public int nextRightLevel;

    public int sysMsgType = 0;
    public int whyLevelUp = 1;
    public String text;
    public String type;
    public String url;

    /**
     * Returns null for a null or empty string, for text that is not a JSON array, and for an empty
     * array, because get(0) then throws a JSONException, which is caught here. Otherwise every key
     * is optional and falls back to its default.
     */
    public static LevelUpMsgBean parse(String str) {
        LevelUpMsgBean bean = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                JSONObject jSONObject = (JSONObject) jSONArray.get(0);
                if (jSONObject != null) {
                    bean = new LevelUpMsgBean();
                    bean.text = jSONObject.optString("text", "");
                    bean.extendInfo = jSONObject.optString("extend", "");
                    bean.type = jSONObject.optString("type", "2");
                    bean.url = jSONObject.optString("url", "");
                    bean.sysMsgType = jSONObject.optInt("sysMsgType", 0);
                    bean.whyLevelUp = jSONObject.optInt("whylvup", 1);
                    bean.isShow = jSONObject.optInt("isshow", 0);
                    bean.level = jSONObject.optInt("level", 1);
                    bean.currentExp = jSONObject.optLong("cur_exp", 1);
                    bean.nextExp = jSONObject.optLong("next_exp", 1);
                    bean.levelStartExp = jSONObject.optLong("level_start_exp", 1);
                    bean.levelRight = jSONObject.optString("levelRight", "00000000");
                    // A missing key gives -1 here, and likewise for totalCoin and exceedRate
                    // below, so a missing value differs from a zero sent by the server.
                    bean.nextRightGap = jSONObject.optInt("nextRightGap", -1);
                    bean.openButtonText = jSONObject.optString("open_btn", "");
                    bean.is_new_user = jSONObject.optInt("is_new_user", 0);

                    // 当前等级权益
                    bean.currentRights = new ArrayList<LevelRightBean>();
                    JSONArray m = jSONObject.optJSONArray("currentRight");
                    // Each list is created even when its key is missing, so after a successful
                    // parse the getters return an empty list rather than null; elements that are
                    // not JSON objects are skipped.
                    for (int i=0; m!=null && i<m.length(); ++i) {
                        JSONObject each = m.optJSONObject(i);
                        if (each == null) {
                            continue;
                        }
                        LevelRightBean r = LevelRightBean.parse(each);
                        if (r == null) {
                            continue;
                        }
                        bean.currentRights.add(r);
                    }

                    // 下一级的推荐权益
                    bean.nextRights = new ArrayList<LevelRightBean>();
                    JSONArray n = jSONObject.optJSONArray("nextRight");
                    for (int i=0; n!= null && i<n.length(); ++i) {
                        JSONObject each = n.optJSONObject(i);
                        if (each == null) {
                            continue;
                        }
                        LevelRightBean r = LevelRightBean.parse(each);
                        if (r == null) {
                            continue;
                        }
                        bean.nextRights.add(r);
                    }
                    // nextRightLevel has no explicit default, so it becomes 0 when the key is
                    // missing.
                    bean.nextRightLevel = jSONObject.optInt("nextRightLevel");

                    // 下一级的特权
                    bean.nextPrivileges = new ArrayList<LevelRightBean>();
                    JSONArray p = jSONObject.optJSONArray("nextPrivilege");
                    for (int i=0; p!=null && i<p.length(); ++i) {
                        JSONObject each = p.optJSONObject(i);
                        if (each == null) {
                            continue;
                        }
                        LevelRightBean r = LevelRightBean.parse(each);
                        if (r == null) {
                            continue;
                        }
                        bean.nextPrivileges.add(r);
                    }
                    // gold is read from the coinGet key and percent from exceedRate, not from keys
                    // matching the field names.
                    bean.gold = jSONObject.optInt("coinGet", 0);
                    bean.totalCoin = jSONObject.optInt("totalCoin", -1);
                    bean.percent = jSONObject.optInt("exceedRate", -1);
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public ArrayList<LevelRightBean> getCurrentRights() {
        return currentRights;
    }

    public int getIsNewUser() {
        return is_new_user;
    }

    public ArrayList<LevelRightBean> getNextRights() {
        return nextRights;
    }

    public ArrayList<LevelRightBean> getNextPrivileges() {
        return nextPrivileges;
    }

    public int getNextRightLevel() {
        return nextRightLevel;
    }

    public String getOpenButtonText() {
        return openButtonText;
    }

    /**
     * Only sysMsgType 1 counts as a system message, and parse defaults it to 0.
     */
    public boolean isSysMsg() {
        return sysMsgType == 1;
    }

    /**
     * True when the message's level is at or above the account's current level: level 12 against
     * user level 12 gives true, and 11 gives false.
     */
    public boolean isLevelUnlocked() {
        return level >= AccountManager.getInstance().getCurrentAccount().mUserLevel;
    }

    public int getGold() {
        return gold;
    }

    public int getPercent() {
        return percent;
    }

    public void setGold(int g) {
        gold = g;
    }

    /**
     * One right entry. Its string fields use optString without a default, so a missing key yields
     * an empty string.
     */
    public static class LevelRightBean {
        public int type;
        public int effect;
        public String id;
        public String name;
        public String dialogImage;
        public String dialogImageNew;

        // 解析服务端的Right
        public static LevelRightBean parse(JSONObject jo) {
            // Returns null only for null input; any non-null object yields a bean, even one with
            // every key missing.
            if (jo == null) {
                return null;
            }
            LevelRightBean r = new LevelRightBean();
            r.type = jo.optInt("type", 0);
            r.effect = jo.optInt("effect", 0);
            r.id = jo.optString("id");
            r.name = jo.optString("name");
            r.dialogImage = jo.optString("dialogImg");
            r.dialogImageNew = jo.optString("dialogImgNew");
            return r;
        }
    }

}
