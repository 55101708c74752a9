/*
 * Parses a JSON message carrying the chosen word into the base fields time, game_id, step and
 * sync_format, plus countdown, language_name, word_type and word. Every key is read through the
 * org.json opt getters, so a missing or mistyped key gives 0 or an empty string instead of an
 * exception.
 */
package com.cmcm.game.evnovik.bean;

import org.json.JSONObject;

/**
 * 题目选择信息
 */

public class EvnoVikChooseWordResult extends EvnoVikBaseInfo {
    public long mCountDownTime;             // 倒计时剩余时间
    public String mLanguageName;            // 题目的语言name
    public String mWordType;                // 题目的类型
    public String word;               // 题目

    public static EvnoVikChooseWordResult fromJson(JSONObject jsonObject) {
        EvnoVikChooseWordResult result = new EvnoVikChooseWordResult();
        result.mTimeStamp = jsonObject.optLong("time");
        result.mGameId = jsonObject.optString("game_id");
        result.mGameStep = jsonObject.optInt("step");
        result.mCountDownTime = jsonObject.optLong("countdown");
        result.mLanguageName = jsonObject.optString("language_name");
        result.mWordType = jsonObject.optString("word_type");
        result.word = jsonObject.optString("word");
        // sync_format is read here, but the break-game, submit-answer and list parsers do not read
        // it.
        result.mSyncType = jsonObject.optInt("sync_format");
        return  result;
    }

    @Override
    public String toString() {
        // The word field is printed under the label mWordName.
        return "EvnoVikChooseWordResult{" +
                "mCountDownTime=" + mCountDownTime +
                ", mLanguageName='" + mLanguageName + '\'' +
                ", mWordType='" + mWordType + '\'' +
                ", mWordName='" + word + '\'' +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                ", mSyncType=" + mSyncType +
                '}';
    }
}
