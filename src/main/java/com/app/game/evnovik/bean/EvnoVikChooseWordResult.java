/*
 * Parses the choose-word message into the shared fields plus countdown, language name, word type
 * and word text.
 */
package com.app.game.evnovik.bean;

import org.json.JSONObject;

public class EvnoVikChooseWordResult extends EvnoVikBaseInfo {
    public long mCountDownTime;
    public String mLanguageName;
    public String mWordType;
    public String mWordName;

    /**
     * Each key is read with an opt call, so a missing key gives 0 or an empty string instead of an
     * exception. For example, a message holding only "word" gives a result with that word, time,
     * step and countdown all 0, and an empty game id.
     */
    public static EvnoVikChooseWordResult fromJson(JSONObject msgData) {
        EvnoVikChooseWordResult result = new EvnoVikChooseWordResult();
        result.mTimeStamp = msgData.optLong("time");
        result.mGameId = msgData.optString("game_id");
        result.mGameStep = msgData.optInt("step");
        result.mCountDownTime = msgData.optLong("countdown");
        result.mLanguageName = msgData.optString("language_name");
        result.mWordType = msgData.optString("word_type");
        result.mWordName = msgData.optString("word");
        // The wire key is sync_format, which is stored as the raw integer in mSyncType.
        result.mSyncType = msgData.optInt("sync_format");
        return result;
    }

    @Override
    public String toString() {
        return "EvnoVikChooseWordResult{" +
                "mCountDownTime=" + mCountDownTime +
                ", mLanguageName='" + mLanguageName + '\'' +
                ", mWordType='" + mWordType + '\'' +
                ", mWordName='" + mWordName + '\'' +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                ", mSyncType=" + mSyncType +
                '}';
    }
}
