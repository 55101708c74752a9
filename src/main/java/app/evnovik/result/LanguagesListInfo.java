/*
 * Reply data listing the languages a game can use, with a countdown and the shared game fields.
 * parse fills it from a data object, and LanguageItem holds each entry.
 */
package app.evnovik.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏结果，语言列表
 */
public class LanguagesListInfo extends BaseGameResult {
    public long countdown;
    /**
     * Starts empty and receives every parsed entry at once, after the loop.
     */
    public ArrayList<LanguageItem> languages = new ArrayList<>();

    public static LanguagesListInfo parse(JSONObject obj) {
        LanguagesListInfo info = new LanguagesListInfo();
        info.gameId = obj.optString("game_id");
        info.timeStamp = obj.optLong("time");
        info.gameStep = obj.optInt("step");
        info.countdown = obj.optLong("countdown");

        // optJSONArray returns null when language_list is missing or not an array, which leaves
        // languages empty.
        JSONArray languageList = obj.optJSONArray("language_list");
        if (languageList != null) {

            // Entries are gathered in a local list and added with one addAll, keeping their array
            // order. Non-object entries are skipped.
            ArrayList<LanguageItem> list = new ArrayList<>();

            for (int i = 0; i < languageList.length(); i++) {
                JSONObject language = languageList.optJSONObject(i);

                if (language != null) {
                    LanguageItem item = new LanguageItem();
                    // The language key becomes languageId and language_name becomes languageName;
                    // a missing key gives an empty string.
                    item.languageId = language.optString("language");
                    item.languageName = language.optString("language_name");
                    list.add(item);
                }
            }

            info.languages.addAll(list);
        }

        return info;
    }

    @Override
    public String toString() {
        return "EvnoVikLanguagesListInfo{" +
                "mCountDownTime=" + countdown +
                ", mLanguagesList=" + languages +
                ", mGameId='" + gameId + '\'' +
                ", mTimeStamp=" + timeStamp +
                ", mGameStep=" + gameStep +
                '}';
    }

    /**
     * 游戏结果，语言列表，语言项
     */
    public static class LanguageItem {
        public String languageId;
        public String languageName;
        /**
         * parse never sets this, so every parsed item starts with false.
         */
        public boolean selected;

        @Override
        public String toString() {
            return "LanguageItem{" +
                    "mLanguageId='" + languageId + '\'' +
                    ", mLanguageName='" + languageName + '\'' +
                    ", mIsSelected=" + selected +
                    '}';
        }
    }
}
