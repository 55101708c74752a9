/*
 * Snapshot of a running game parsed from one data object. It holds the shared game fields, the
 * examiner's id, nickname and face, the countdown and answer, the current strokes, the current
 * language and word, and the player list. parse leaves answeredUid, answeredScore,
 * drawingOrAnswerType, autoPrepare, languageList, wordList and pendingPlayers at their defaults.
 * toString reports the player list only by its size.
 */
package app.evnovik.result;

import java.util.ArrayList;

import app.letter.vcall.GroupAudioUser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏结果，当前游戏进度
 */
public class ProgressInfo extends BaseGameResult {
    /**
     * Filled from the examiner key, alongside the examiner's nickname and face.
     */
    public String askedUid;
    public String askedFace;
    public String askedNickName;
    /**
     * parse does not set this or the next two fields, so after parse they are null, 0 and 0.
     */
    public String answeredUid;
    public int answeredScore;
    public int drawingOrAnswerType;
    public long countDown;
    public String correctAnswer;

    /**
     * Not read by parse; it stays false unless other code sets it.
     */
    public boolean autoPrepare;

    public ArrayList<DoodleItem> doodles = new ArrayList<>();
    /**
     * languageList and wordList start empty and parse adds nothing to them. The current choice is
     * held in languageItem and wordItem instead.
     */
    public ArrayList<LanguagesListInfo.LanguageItem> languageList = new ArrayList<>();
    public ArrayList<WordsListInfo.WordItem> wordList = new ArrayList<>();
    public LanguagesListInfo.LanguageItem languageItem = new LanguagesListInfo.LanguageItem();
    public WordsListInfo.WordItem wordItem = new WordsListInfo.WordItem();
    public ArrayList<GroupAudioUser> playerList = new ArrayList<>();
    /**
     * Starts empty and is not filled by parse; only playerList receives the userlist entries.
     */
    public ArrayList<GroupAudioUser> pendingPlayers = new ArrayList<>();

    public static ProgressInfo parse(JSONObject obj) {
        ProgressInfo info = new ProgressInfo();
        info.timeStamp = obj.optLong("time");
        info.gameId = obj.optString("game_id");
        info.gameStep = obj.optInt("step");
        info.askedUid = obj.optString("examiner");
        info.askedNickName = obj.optString("nickname");
        info.askedFace = obj.optString("face");
        info.countDown = obj.optLong("countdown");
        info.correctAnswer = obj.optString("answer");
        info.syncType = obj.optInt("sync_format");

        // 画板上的涂鸦
        JSONArray doodlesList = obj.optJSONArray("sketchpad");
        if (doodlesList != null) {
            for (int i = 0; i < doodlesList.length(); i++) {
                JSONObject object = doodlesList.optJSONObject(i);
                if (object != null) {
                    DoodleItem evnoVikDoodle = new DoodleItem();
                    evnoVikDoodle.position = object.optInt("doodle_position");
                    evnoVikDoodle.content = object.optString("doodle_content");
                    info.doodles.add(evnoVikDoodle);
                }
            }
        }

        // 当前相应的语言
        LanguagesListInfo.LanguageItem language = new LanguagesListInfo.LanguageItem();
        language.languageId = obj.optString("language");
        language.languageName = obj.optString("language_name");
        info.languageItem = language;

        // 当前相应的语言词汇
        WordsListInfo.WordItem wordItem = new WordsListInfo.WordItem();
        wordItem.wordType = obj.optString("word_type");
        wordItem.wordId = obj.optString("word_id");
        wordItem.word = obj.optString("word");
        info.wordItem = wordItem;

        // 所有用户列表
        JSONArray uselist = obj.optJSONArray("userlist");
        if (uselist != null) {
            for (int i = 0; i < uselist.length(); i++) {
                JSONObject object = uselist.optJSONObject(i);
                if (object != null) {
                    // Each userlist object becomes a GroupAudioUser. Note that gift_num is stored
                    // through setStatus and integral through setGameScore.
                    GroupAudioUser GroupAudioUser = new GroupAudioUser();
                    GroupAudioUser.setUid(object.optString("uid"));
                    GroupAudioUser.setNickname(object.optString("nickname"));
                    GroupAudioUser.setFace(object.optString("face"));
                    GroupAudioUser.setPosition(object.optInt("position"));
                    GroupAudioUser.setStatus(object.optInt("gift_num"));
                    GroupAudioUser.setGameScore(object.optInt("integral"));
                    info.playerList.add(GroupAudioUser);
                }
            }
        }

        return info;
    }

    @Override
    public String toString() {
        // Prints "null" or the size of playerList rather than its members.
        return "EvnoVikProgressInfo{" +
                "mAskedUid='" + askedUid + '\'' +
                ", mAskedFace='" + askedFace + '\'' +
                ", mAskedNickName='" + askedNickName + '\'' +
                ", mAnsweredUid='" + answeredUid + '\'' +
                ", mAnsweredScore=" + answeredScore +
                ", mDrawingOrAnswerType=" + drawingOrAnswerType +
                ", mCountDownTime=" + countDown +
                ", mCorrectAnswer='" + correctAnswer + '\'' +
                ", mAutoPrepare=" + autoPrepare +
                ", mLanguageList=" + languageList +
                ", mWordList=" + wordList +
                ", mLanguageItem=" + languageItem +
                ", mWordItem=" + wordItem +
                ", mPlayersList=" + (playerList == null ? "null" : playerList.size()) +
                ", mGameId='" + gameId + '\'' +
                ", mTimeStamp=" + timeStamp +
                ", mGameStep=" + gameStep +
                ", mSyncType=" + syncType +
                '}';
    }
}
