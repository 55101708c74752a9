/*
 * Carries a game winning announcement received as an instant message and registered under the
 * service name in its annotation. The String constructor parses a JSON object into the winner,
 * game, gold amount and ids. It then parses the nested show_rule value into a DisplayRules that
 * holds a shielded country code and a VIP grade. showButton is not parsed and changes only through
 * its setter. The no-argument constructor leaves every field at its default.
 */
package com.app.game.luckyturnplate.message;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

import im.api.ServiceName;

/**
 * 内嵌游戏中奖消息
 */
@SuppressLint("ParcelCreator")
@ServiceName(value = "live:gamemarqueemsg")
public class EmbeddedGameWinningMsgContent extends AbsBaseMsgContent {

    public EmbeddedGameWinningMsgContent(String content) {
        try {
            // If content is not a JSON object, parsing throws here and the catch leaves every
            // field at its default.
            JSONObject json = new JSONObject(content);
            user_name = json.optString("user_name");
            game_name = json.optString("game_name");
            // The opt getters return defaults for absent keys instead of throwing, so only the two
            // object parses can fail.
            get_gold_number = json.optInt("get_gold_number");
            game_id = json.optString("game_id");
            trigger_vid = json.optString("trigger_vid");
            pid = json.optString("pid");
            ver = json.optInt("ver");
            String show_rule = json.optString("show_rule");
            // show_rule is read as a string and parsed a second time. If it is missing or not an
            // object, this throws and displayRulesItem stays null, while the fields read above are
            // kept.
            JSONObject o = new JSONObject(show_rule);
            displayRulesItem = new DisplayRules();
            DisplayRules.setShieldCountryCode(displayRulesItem, o.optString("shield_country_code"));
            DisplayRules.setVipGrade(displayRulesItem, o.optString("vip_grade"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class DisplayRules {
        public String getShieldCountryCode() {
            return shieldCountryCode;
        }

        public String getVipGrade() {
            return vipGrade;
        }

        public String vipGrade;

        public String shieldCountryCode;

        /**
         * Static setters write into the given bean and return the value just stored.
         */
        public static String setVipGrade(DisplayRules bean, String taskToken) {
            bean.vipGrade = taskToken;
            return bean.vipGrade;
        }

        public static String setShieldCountryCode(DisplayRules bean, String taskToken) {
            bean.shieldCountryCode = taskToken;
            return bean.shieldCountryCode;
        }
    }

    private String user_name;
    private String game_name;
    private int get_gold_number;
    private String game_id;
    private String trigger_vid;
    private String pid;
    private int ver;
    private DisplayRules displayRulesItem;
    private boolean showButton;

    public EmbeddedGameWinningMsgContent() {
    }

    public DisplayRules getDisplayRulesItem() {
        return displayRulesItem;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getGet_gold_number() {
        return get_gold_number;
    }

    public String getPid() {
        return pid;
    }

    public String getTrigger_vid() {
        return trigger_vid;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getVer() {
        return ver;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }
}
