/*
 * Parses the game's progress snapshot from JSON into one object. It holds the base fields, the
 * examiner's uid, nickname and face, countdown, answer, sync_format, the sketchpad entries, the
 * current language and word, and the players. The constructor creates every list and both items up
 * front, so neither a new nor a parsed instance holds null collections. fromJson builds the
 * language and word from top-level keys and turns each userlist element into a GroupAudioUser,
 * whose rank fields the rank adapter displays.
 */
package com.cmcm.game.evnovik.bean;

import com.cmcm.letter.vcall.GroupAudioUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绘画游戏的progress数据信息
 */

public class EvnoVikProgressInfo extends EvnoVikBaseInfo {
    public String mAskedUid;                            // 题目出题人的uid
    public String askedFace;                            // 出题人的头像
    public String askedNickName;                        // 出题人的名字
    public String mAnsweredUid;                         // 答题人的uid
    /**
     * fromJson does not set this, so after parsing it is 0, as are drawingOrAnswerType and
     * autoPrepare.
     */
    public int mAnsweredScore;

    public int drawingOrAnswerType;
    public long mCountDownTime;                         // 倒计时剩余时间
    public String mCorrectAnswer;
    public boolean autoPrepare;

    public ArrayList<DoodlePadDataInfo> doodleList = new ArrayList<>();
    /**
     * fromJson never fills languageList or wordList; they stay empty after parsing.
     */
    public ArrayList<EvnoVikLanguagesListInfo.LanguageItem> languageList;
    public ArrayList<EvnoVikWordsListInfo.WordItem> wordList;
    public EvnoVikLanguagesListInfo.LanguageItem languageItem;
    public EvnoVikWordsListInfo.WordItem wordItem;

    /**
     * Every collection and item starts non-null, so callers can iterate or read fields without
     * null checks even when the JSON lacks a key.
     */
    public EvnoVikProgressInfo() {
        languageList = new ArrayList<>();
        wordList = new ArrayList<>();
        languageItem = new EvnoVikLanguagesListInfo.LanguageItem();
        wordItem = new EvnoVikWordsListInfo.WordItem();
        mPlayersList = new ArrayList<>();
        allPlayers = new ArrayList<>();
    }

    public ArrayList<GroupAudioUser> mPlayersList;

    /**
     * fromJson fills mPlayersList only; allPlayers stays empty after parsing.
     */
    public ArrayList<GroupAudioUser> allPlayers;

    public static EvnoVikProgressInfo fromJson(JSONObject jsonObject) {
        EvnoVikProgressInfo result = new EvnoVikProgressInfo();
        result.mTimeStamp = jsonObject.optLong("time");
        result.mGameId = jsonObject.optString("game_id");
        result.mGameStep = jsonObject.optInt("step");
        result.mAskedUid = jsonObject.optString("examiner");
        result.askedNickName = jsonObject.optString("nickname");
        result.askedFace = jsonObject.optString("face");
        result.mCountDownTime = jsonObject.optLong("countdown");
        result.mCorrectAnswer = jsonObject.optString("answer");

        result.mSyncType = jsonObject.optInt("sync_format");
        // Same parsing as DoodlePadSyncResult: non-object elements are skipped and missing fields
        // become 0 or an empty string.
        JSONArray optPadArray = jsonObject.optJSONArray("sketchpad");
        if (optPadArray != null) {
            for (int i=0; i<optPadArray.length(); i++) {
                JSONObject optObject = optPadArray.optJSONObject(i);
                if (optObject != null) {
                    DoodlePadDataInfo padInfo = new DoodlePadDataInfo();
                    padInfo.mPosition = optObject.optInt("doodle_position");
                    padInfo.mContent = optObject.optString("doodle_content");
                    result.doodleList.add(padInfo);
                }
            }
        }

        // Built from top-level keys, replacing the empty item from the constructor; a message
        // without language fields still gives an item with empty strings.
        EvnoVikLanguagesListInfo.LanguageItem languageItem = new EvnoVikLanguagesListInfo.LanguageItem();
        languageItem.languageId = jsonObject.optString("language");
        languageItem.mLanguageName = jsonObject.optString("language_name");
        result.languageItem = languageItem;

        EvnoVikWordsListInfo.WordItem wordItem = new EvnoVikWordsListInfo.WordItem();
        wordItem.mWordType = jsonObject.optString("word_type");
        wordItem.wordId = jsonObject.optString("word_id");
        wordItem.word = jsonObject.optString("word");
        result.wordItem = wordItem;

        // Each player comes from an object in userlist; non-object elements are skipped, and a
        // missing array leaves mPlayersList empty.
        JSONArray optPlayersArray = jsonObject.optJSONArray("userlist");
        if (optPlayersArray != null) {
            for (int i=0; i<optPlayersArray.length(); i++) {
                JSONObject optObject = optPlayersArray.optJSONObject(i);
                if (optObject != null) {
                    GroupAudioUser playerItem = new GroupAudioUser();
                    playerItem.setUid(optObject.optString("uid"));
                    playerItem.setNickname(optObject.optString("nickname"));
                    playerItem.setFace(optObject.optString("face"));
                    playerItem.setPosition(optObject.optInt("position"));
                    playerItem.setPk(optObject.optInt("gift_num"));
                    // The integral value becomes the game score, which the rank adapter shows in
                    // its score column.
                    playerItem.setGameScore(optObject.optInt("integral"));
                    result.mPlayersList.add(playerItem);
                }
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Only the size of the player list is printed, and doodleList and allPlayers are left out.
        return "EvnoVikProgressInfo{" +
                "mAskedUid='" + mAskedUid + '\'' +
                ", mAskedFace='" + askedFace + '\'' +
                ", mAskedNickName='" + askedNickName + '\'' +
                ", mAnsweredUid='" + mAnsweredUid + '\'' +
                ", mAnsweredScore=" + mAnsweredScore +
                ", mDrawingOrAnswerType=" + drawingOrAnswerType +
                ", mCountDownTime=" + mCountDownTime +
                ", mCorrectAnswer='" + mCorrectAnswer + '\'' +
                ", mAutoPrepare=" + autoPrepare +
                ", mLanguageList=" + languageList +
                ", mWordList=" + wordList +
                ", mLanguageItem=" + languageItem +
                ", mWordItem=" + wordItem +
                ", mPlayersList=" + (mPlayersList  == null ? "null" : mPlayersList.size()) +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                ", mSyncType=" + mSyncType +
                '}';
    }
}
