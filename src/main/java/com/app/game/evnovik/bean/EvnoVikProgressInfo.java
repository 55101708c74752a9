/*
 * Parses a full game progress snapshot. It reads the shared fields, the examiner's uid, nickname
 * and face, the countdown, the answer, the sketchpad strokes, the current language and word, and
 * the player list. fromJson fills each list from its JSON array in order and skips elements that
 * are not objects. It builds new language and word items from top-level keys of the message. Not
 * every field is read by fromJson.
 */
package com.app.game.evnovik.bean;

import com.app.letter.vcall.GroupAudioUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvnoVikProgressInfo extends EvnoVikBaseInfo {
    /**
     * The three "asked" fields come from the examiner, face and nickname keys.
     */
    public String mAskedUid;
    public String mAskedFace;
    public String mAskedNickName;
    /**
     * mAnsweredUid, mAnsweredScore and mDrawingOrAnswerType are not set by fromJson, so after
     * parsing they are null, 0 and 0.
     */
    public String mAnsweredUid;
    public int mAnsweredScore;

    public int mDrawingOrAnswerType;

    public long mCountDownTime;
    public String mCorrectAnswer;

    public ArrayList<DoodlePadDataInfo> mDoodleDataList = new ArrayList<>();
    /**
     * mAutoPrepare, mLanguageList, mWordList and mRankUserList are not filled by fromJson, so a
     * parsed object has false and empty lists here.
     */
    public boolean mAutoPrepare;
    public ArrayList<EvnoVikLanguagesListInfo.LanguageItem> mLanguageList = new ArrayList<>();
    public ArrayList<EvnoVikWordsListInfo.WordItem> mWordList = new ArrayList<>();
    /**
     * fromJson replaces these two starting items with newly built ones.
     */
    public EvnoVikLanguagesListInfo.LanguageItem mLanguageItem = new EvnoVikLanguagesListInfo.LanguageItem();
    public EvnoVikWordsListInfo.WordItem mWordItem = new EvnoVikWordsListInfo.WordItem();
    public ArrayList<GroupAudioUser> mPlayersList = new ArrayList<>();
    public ArrayList<GroupAudioUser> mRankUserList = new ArrayList<>();

    public static EvnoVikProgressInfo fromJson(JSONObject msgData) {
        EvnoVikProgressInfo result = new EvnoVikProgressInfo();
        result.mTimeStamp = msgData.optLong("time");
        result.mGameId = msgData.optString("game_id");
        result.mGameStep = msgData.optInt("step");
        result.mAskedUid = msgData.optString("examiner");
        result.mAskedNickName = msgData.optString("nickname");
        result.mAskedFace = msgData.optString("face");
        result.mCountDownTime = msgData.optLong("countdown");
        result.mCorrectAnswer = msgData.optString("answer");
        result.mSyncType = msgData.optInt("sync_format");
        // A missing sketchpad array leaves mDoodleDataList empty, and entries that are not objects
        // are skipped.
        JSONArray sketchpadArray = msgData.optJSONArray("sketchpad");
        if (sketchpadArray != null) {
            for (int i = 0; i < sketchpadArray.length(); ++i) {
                JSONObject sketchpad = sketchpadArray.optJSONObject(i);
                if (null != sketchpad) {
                    DoodlePadDataInfo info = new DoodlePadDataInfo();
                    info.mPosition = sketchpad.optInt("doodle_position");
                    info.mContent = sketchpad.optString("doodle_content");
                    result.mDoodleDataList.add(info);
                }
            }
        }
        // Language and word are read from flat keys on msgData, not from nested objects. A missing
        // key gives an empty string, and mIsSelected stays false.
        EvnoVikLanguagesListInfo.LanguageItem languageItem = new EvnoVikLanguagesListInfo.LanguageItem();
        languageItem.mLanguageId = msgData.optString("language");
        languageItem.mLanguageName = msgData.optString("language_name");
        result.mLanguageItem = languageItem;
        EvnoVikWordsListInfo.WordItem wordItem = new EvnoVikWordsListInfo.WordItem();
        wordItem.mWordType = msgData.optString("word_type");
        wordItem.mWordId = msgData.optString("word_id");
        wordItem.mWordName = msgData.optString("word");
        result.mWordItem = wordItem;
        // Each object in userlist becomes a GroupAudioUser, with an empty string or 0 for any
        // missing key.
        JSONArray userList = msgData.optJSONArray("userlist");
        if (userList != null) {
            for (int i = 0; i < userList.length(); i++) {
                JSONObject user = userList.optJSONObject(i);
                if (null != user) {
                    GroupAudioUser audioUser = new GroupAudioUser();
                    audioUser.setUid(user.optString("uid"));
                    audioUser.setNickname(user.optString("nickname"));
                    audioUser.setFace(user.optString("face"));
                    audioUser.setPosition(user.optInt("position"));
                    audioUser.setGiftNum(user.optInt("gift_num"));
                    // The "integral" key is stored as the user's game score.
                    audioUser.setGameScore(user.optInt("integral"));
                    result.mPlayersList.add(audioUser);
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // The player list is printed as its size only, or "null" if the field was set to null.
        // WordItem has no toString, so the word list and word item print as default object
        // strings.
        return "EvnoVikProgressInfo{" +
                "mAskedUid='" + mAskedUid + '\'' +
                ", mAskedFace='" + mAskedFace + '\'' +
                ", mAskedNickName='" + mAskedNickName + '\'' +
                ", mAnsweredUid='" + mAnsweredUid + '\'' +
                ", mAnsweredScore=" + mAnsweredScore +
                ", mDrawingOrAnswerType=" + mDrawingOrAnswerType +
                ", mCountDownTime=" + mCountDownTime +
                ", mCorrectAnswer='" + mCorrectAnswer + '\'' +
                ", mAutoPrepare=" + mAutoPrepare +
                ", mLanguageList=" + mLanguageList +
                ", mWordList=" + mWordList +
                ", mLanguageItem=" + mLanguageItem +
                ", mWordItem=" + mWordItem +
                ", mPlayersList=" + (mPlayersList == null ? "null" : mPlayersList.size()) +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                ", mSyncType=" + mSyncType +
                '}';
    }
}
