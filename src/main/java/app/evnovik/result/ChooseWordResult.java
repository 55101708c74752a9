/*
 * Reply data for choosing a word: the shared game fields plus a countdown, language name, word
 * type and the word itself, all filled by parse.
 */
package app.evnovik.result;

import org.json.JSONObject;

/**
 * 游戏结果，选择词语的结果
 */
public class ChooseWordResult extends BaseGameResult {
    public long countdown;
    public String languageName;
    public String wordType;
    public String word;

    /**
     * Each field comes from an opt getter, so a missing key yields 0 for numbers and "" for
     * strings instead of an exception. obj itself must not be null.
     */
    public static ChooseWordResult parse(JSONObject obj) {
        ChooseWordResult result = new ChooseWordResult();
        result.timeStamp = obj.optLong("time");
        result.gameId = obj.optString("game_id");
        result.gameStep = obj.optInt("step");
        result.countdown = obj.optLong("countdown");
        result.languageName = obj.optString("language_name");
        result.wordType = obj.optString("word_type");
        result.word = obj.optString("word");
        // syncType is read from the sync_format key.
        result.syncType = obj.optInt("sync_format");
        return result;
    }

    @Override
    public String toString() {
        return "EvnoVikChooseWordResult{" +
                "mCountDownTime=" + countdown +
                ", mLanguageName='" + languageName + '\'' +
                ", mWordType='" + wordType + '\'' +
                ", mWordName='" + word + '\'' +
                ", mGameId='" + gameId + '\'' +
                ", mTimeStamp=" + timeStamp +
                ", mGameStep=" + gameStep +
                ", mSyncType=" + syncType +
                '}';
    }
}
