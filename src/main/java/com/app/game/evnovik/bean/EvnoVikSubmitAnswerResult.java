/*
 * Parses the result of a submitted answer: the shared game id, time and step plus an is_right
 * flag.
 */
package com.app.game.evnovik.bean;

import org.json.JSONObject;

public class EvnoVikSubmitAnswerResult extends EvnoVikBaseInfo {
    public int mResult;

    public static EvnoVikSubmitAnswerResult fromJson(JSONObject jsonObject) {
        EvnoVikSubmitAnswerResult result = new EvnoVikSubmitAnswerResult();
        result.mTimeStamp = jsonObject.optLong("time");
        result.mGameId = jsonObject.optString("game_id");
        result.mGameStep = jsonObject.optInt("step");
        result.mResult = jsonObject.optInt("is_right");
        return result;
    }

    /**
     * Only the value 1 counts as right. A missing is_right key parses as 0, so it gives false, and
     * so does any other value such as 2.
     */
    public boolean isRight() {
        return 1 == mResult;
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
