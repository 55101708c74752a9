/*
 * Parses a game break message, reading only the shared game id, time and step.
 */
package com.app.game.evnovik.bean;

import org.json.JSONObject;

public class EvnoVikBreakGameResult extends EvnoVikBaseInfo {

    /**
     * Missing keys become 0 or an empty string instead of throwing. mSyncType is not read, so it
     * stays 0.
     */
    public static EvnoVikBreakGameResult fromJson(JSONObject jsonObject) {
        EvnoVikBreakGameResult result = new EvnoVikBreakGameResult();
        result.mTimeStamp = jsonObject.optLong("time");
        result.mGameId = jsonObject.optString("game_id");
        result.mGameStep = jsonObject.optInt("step");
        return result;
    }

    @Override
    public String toString() {
        return "EvnoVikBreakGameResult{" +
                "mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                '}';
    }
}
