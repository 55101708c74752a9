/*
 * Parses a JSON language list into the base fields time, game_id and step, a countdown, and
 * LanguageItem objects. Each item gets the language key as languageId and language_name as its
 * name. mSyncType is not read and stays 0. Elements of language_list that are not objects are
 * skipped, and a missing array leaves languages empty. The same LanguageItem type also holds the
 * current language inside EvnoVikProgressInfo.
 */
package com.cmcm.game.evnovik.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvnoVikLanguagesListInfo extends EvnoVikBaseInfo {
    public long mCountDownTime;                 // 倒计时剩余时间
    public ArrayList<LanguageItem> languages = new ArrayList<>();     // 语言列表

    public static EvnoVikLanguagesListInfo fromJson(JSONObject jsonObject) {
        EvnoVikLanguagesListInfo listResult = new EvnoVikLanguagesListInfo();
        listResult.mGameId = jsonObject.optString("game_id");
        listResult.mTimeStamp = jsonObject.optLong("time");
        listResult.mGameStep = jsonObject.optInt("step");
        listResult.mCountDownTime = jsonObject.optLong("countdown");

        // 加载语言列表
        JSONArray languageArray = jsonObject.optJSONArray("language_list");
        // Parsed items go into a local list first and are appended in one addAll after the loop.
        if (languageArray != null) {
            ArrayList<LanguageItem> languageList = new ArrayList<>();
            for (int i=0; i<languageArray.length(); i++) {
                JSONObject languageObject = languageArray.optJSONObject(i);
                if (languageObject != null) {
                    LanguageItem item = new LanguageItem();
                    item.languageId = languageObject.optString("language");
                    item.mLanguageName = languageObject.optString("language_name");
                    languageList.add(item);
                }
            }

            // languages starts empty on a new instance, so after this call it holds exactly the
            // parsed items.
            listResult.languages.addAll(languageList);
        }
        return listResult;
    }

    @Override
    public String toString() {
        return "EvnoVikLanguagesListInfo{" +
                "mCountDownTime=" + mCountDownTime +
                ", mLanguagesList=" + languages +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                '}';
    }

    public static class LanguageItem {
        public String languageId;                   // 语言id
        public String mLanguageName;                // 语言name
        /**
         * fromJson never sets this, so it starts false.
         */
        public boolean selected;                   // 是否是选中状态

        @Override
        public String toString() {
            return "LanguageItem{" +
                    "mLanguageId='" + languageId + '\'' +
                    ", mLanguageName='" + mLanguageName + '\'' +
                    ", mIsSelected=" + selected +
                    '}';
        }
    }
}
