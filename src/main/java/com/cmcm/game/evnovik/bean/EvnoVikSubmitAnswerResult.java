/*
 * Parses an answer-check message into time, game_id and step, with is_right stored in mResult.
 * mSyncType is not read.
 */
package com.cmcm.game.evnovik.bean;

import org.json.JSONObject;

public class EvnoVikSubmitAnswerResult extends EvnoVikBaseInfo {

    public int mResult;                     // 结果

    public static EvnoVikSubmitAnswerResult fromJson(JSONObject jsonObject) {
        EvnoVikSubmitAnswerResult result = new EvnoVikSubmitAnswerResult();
        result.mTimeStamp = jsonObject.optLong("time");
        result.mGameId = jsonObject.optString("game_id");
        result.mGameStep = jsonObject.optInt("step");
        result.mResult = jsonObject.optInt("is_right");
        return result;
    }

    /**
     * Only 1 counts as correct; 0, a missing is_right (read as 0) or any other number counts as
     * wrong.
     */
    public boolean isCorrect() {
        return mResult == 1;
    }

    @Override
    public String toString() {
        return "EvnoVikSubmitAnswerResult{" +
                "mResult=" + mResult +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                '}';
    }
}
