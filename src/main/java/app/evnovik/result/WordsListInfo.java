/*
 * Reply data listing candidate words for a chosen language, with a countdown, language name and
 * the shared game fields. parse fills it, and WordItem holds each entry.
 */
package app.evnovik.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏结果，语言词汇列表
 */
public class WordsListInfo extends BaseGameResult {
    public long countdown;
    public ArrayList<WordItem> wordsList = new ArrayList<>();
    public String languageName;

    public static WordsListInfo parse(JSONObject obj) {
        WordsListInfo info = new WordsListInfo();
        info.gameId = obj.optString("game_id");
        info.timeStamp = obj.optLong("time");
        info.gameStep = obj.optInt("step");
        info.countdown = obj.optLong("countdown");
        info.languageName = obj.optString("language_name");

        // Words come from title_list. A missing or non-array value leaves wordsList empty, and
        // non-object entries are skipped.
        JSONArray titleList = obj.optJSONArray("title_list");
        if (titleList != null) {

            // Collected locally and appended with one addAll, preserving array order.
            ArrayList<WordItem> list = new ArrayList<>();

            for (int i = 0; i < titleList.length(); i++) {
                JSONObject title = titleList.optJSONObject(i);

                if (title != null) {
                    WordItem word = new WordItem();
                    word.wordId = title.optString("word_id");
                    word.word = title.optString("word");
                    word.wordType = title.optString("word_type");
                    list.add(word);
                }
            }

            info.wordsList.addAll(list);
        }

        return info;
    }

    @Override
    public String toString() {
        // WordItem has no toString of its own, so each word in wordsList prints as the default
        // class name and hash code.
        return "EvnoVikWordsListInfo{" +
                "mCountDownTime=" + countdown +
                ", mWordsList=" + wordsList +
                ", mLanguageName='" + languageName + '\'' +
                ", mGameId='" + gameId + '\'' +
                ", mTimeStamp=" + timeStamp +
                ", mGameStep=" + gameStep +
                '}';
    }

    /**
     * 游戏结果，语言词汇列表，词汇项
     */
    public static class WordItem {
        public String wordId;
        public String word;
        public String wordType;
        /**
         * parse never sets this, so each parsed word starts unselected.
         */
        public boolean selected;
    }
}
