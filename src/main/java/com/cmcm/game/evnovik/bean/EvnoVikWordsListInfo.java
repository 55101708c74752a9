/*
 * Parses a JSON word list into the base fields game_id, time and step, plus countdown and
 * language_name. Each object in title_list becomes a WordItem with word_id, word and word_type.
 * Non-object elements are skipped, a missing array leaves mWordsList empty, and mSyncType is not
 * read.
 */
package com.cmcm.game.evnovik.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvnoVikWordsListInfo extends EvnoVikBaseInfo {
    public long mCountDownTime;       // 倒计时剩余时间
    public String mLanguageName;      // 当前的语言名
    public ArrayList<WordItem> mWordsList = new ArrayList<>();     // 单词列表

    public static EvnoVikWordsListInfo fromJson(JSONObject jsonObject) {
        EvnoVikWordsListInfo listResult = new EvnoVikWordsListInfo();
        listResult.mGameId = jsonObject.optString("game_id");
        listResult.mTimeStamp = jsonObject.optLong("time");
        listResult.mGameStep = jsonObject.optInt("step");
        listResult.mCountDownTime = jsonObject.optLong("countdown");
        listResult.mLanguageName = jsonObject.optString("language_name");

        // The array key is title_list, while each element's keys use the word_ names.
        JSONArray titleArray = jsonObject.optJSONArray("title_list");
        if (titleArray != null) {
            ArrayList<WordItem> titleList = new ArrayList<>();
            for (int i=0; i<titleArray.length(); i++) {
                JSONObject optObject = titleArray.optJSONObject(i);
                if (optObject != null) {
                    WordItem item = new WordItem();
                    item.wordId = optObject.optString("word_id");
                    item.word = optObject.optString("word");
                    item.mWordType = optObject.optString("word_type");
                    titleList.add(item);
                }
            }

            // mWordsList starts empty on a new instance, so after this call it holds exactly the
            // parsed items.
            listResult.mWordsList.addAll(titleList);

        }
        return listResult;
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

    /**
     * WordItem has no toString of its own, so the outer toString prints each item in the default
     * class-name-and-hash form.
     */
    public static class WordItem {
        public String wordId;                   // 词语id
        public String word;                // 词语name
        public String mWordType;                // 词语类型
        /**
         * fromJson never sets this, so it starts false.
         */
        public boolean selected;                   // 是否是选中状态
    }
}
