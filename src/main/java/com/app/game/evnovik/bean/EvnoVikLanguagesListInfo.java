/*
 * Parses the language-selection message into shared fields, a countdown and a list of selectable
 * languages. fromJson reads language_list entry by entry into LanguageItem objects, and the list
 * then keeps the array's order. mSyncType is not read, so it stays 0.
 */
package com.app.game.evnovik.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvnoVikLanguagesListInfo extends EvnoVikBaseInfo {
    /**
     * One selectable language. Its id comes from the "language" key and its name from
     * "language_name". mIsSelected is never set while parsing, so it starts false.
     */
    public static class LanguageItem {
        public String mLanguageId;
        public String mLanguageName;
        public boolean mIsSelected;

        @Override
        public String toString() {
            return "LanguageItem{" +
                    "mLanguageId='" + mLanguageId + '\'' +
                    ", mLanguageName='" + mLanguageName + '\'' +
                    ", mIsSelected=" + mIsSelected +
                    '}';
        }
    }

    public long mCountDownTime;
    public ArrayList<LanguageItem> mLanguagesList = new ArrayList<>();

    /**
     * A missing or non-array language_list leaves mLanguagesList empty rather than null.
     */
    public static EvnoVikLanguagesListInfo fromJson(JSONObject msgData) {
        EvnoVikLanguagesListInfo result = new EvnoVikLanguagesListInfo();
        result.mGameId = msgData.optString("game_id");
        result.mTimeStamp = msgData.optLong("time");
        result.mGameStep = msgData.optInt("step");
        result.mCountDownTime = msgData.optLong("countdown");
        JSONArray languageList = msgData.optJSONArray("language_list");
        if (languageList != null) {
            // Items are gathered in a temporary list and appended in one addAll call. Elements
            // that are not JSON objects are skipped, so three entries with one number among them
            // give two items.
            ArrayList<LanguageItem> tmpList = new ArrayList<>();
            for (int i = 0; i < languageList.length(); ++i) {
                JSONObject languageJson = languageList.optJSONObject(i);
                if (languageJson != null) {
                    LanguageItem item = new LanguageItem();
                    item.mLanguageId = languageJson.optString("language");
                    item.mLanguageName = languageJson.optString("language_name");
                    tmpList.add(item);
                }
            }
            result.mLanguagesList.addAll(tmpList);
        }
        return result;
    }

    @Override
    public String toString() {
        return "EvnoVikLanguagesListInfo{" +
                "mCountDownTime=" + mCountDownTime +
                ", mLanguagesList=" + mLanguagesList +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                '}';
    }
}
