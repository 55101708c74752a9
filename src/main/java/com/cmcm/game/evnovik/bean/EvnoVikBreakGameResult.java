/*
 * Parses a JSON message into only the base fields time, game_id and step. mSyncType is never read,
 * so it stays 0 and toString leaves it out.
 */
package com.cmcm.game.evnovik.bean;

import org.json.JSONObject;

public class EvnoVikBreakGameResult extends EvnoVikBaseInfo {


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
