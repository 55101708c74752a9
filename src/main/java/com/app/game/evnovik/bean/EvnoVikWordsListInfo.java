/*
 * Parses the word-selection message into shared fields, a countdown, the chosen language name and
 * a list of candidate words from title_list. Each list entry becomes a WordItem in array order.
 * mSyncType is not read and stays 0.
 */
package com.app.game.evnovik.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvnoVikWordsListInfo extends EvnoVikBaseInfo {

    /**
     * One candidate word with id, text and type. mIsSelected is not set while parsing, so it
     * starts false. WordItem defines no toString, so mWordsList prints as default object strings.
     */
    public static class WordItem {
        public String mWordId;
        public String mWordName;
        public String mWordType;
        public boolean mIsSelected;
    }

    public long mCountDownTime;
    public ArrayList<WordItem> mWordsList = new ArrayList<>();
    public String mLanguageName;

    /**
     * Missing keys give 0 or an empty string. A missing or non-array title_list leaves mWordsList
     * empty, never null.
     */
    public static EvnoVikWordsListInfo fromJson(JSONObject msgData) {
        EvnoVikWordsListInfo result = new EvnoVikWordsListInfo();
        result.mGameId = msgData.optString("game_id");
        result.mTimeStamp = msgData.optLong("time");
        result.mGameStep = msgData.optInt("step");
        result.mCountDownTime = msgData.optLong("countdown");
        result.mLanguageName = msgData.optString("language_name");
        JSONArray titleList = msgData.optJSONArray("title_list");
        if (titleList != null) {
            // Entries are gathered first and then appended with addAll. Elements that are not JSON
            // objects are dropped, so an array of two objects and one string gives two words.
            ArrayList<WordItem> tmpList = new ArrayList<>();
            for (int i = 0; i < titleList.length(); ++i) {
                JSONObject json = titleList.optJSONObject(i);
                if (json != null) {
                    WordItem item = new WordItem();
                    item.mWordId = json.optString("word_id");
                    item.mWordName = json.optString("word");
                    item.mWordType = json.optString("word_type");
                    tmpList.add(item);
                }
            }
            result.mWordsList.addAll(tmpList);
        }
        return result;
    }

    @Override
    public String toString() {
        return "EvnoVikWordsListInfo{" +
                "mCountDownTime=" + mCountDownTime +
                ", mWordsList=" + mWordsList +
                ", mLanguageName='" + mLanguageName + '\'' +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                '}';
    }
}
