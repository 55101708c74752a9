/*
 * Parses a JSON message into the four shared base fields only: time, game_id, step and
 * sync_format. Missing keys fall back to 0 or an empty string through the opt getters, and
 * toString prints all four.
 */
package com.cmcm.game.evnovik.bean;

import org.json.JSONObject;

public class EvnoVikInitGameResult extends EvnoVikBaseInfo {

    public static EvnoVikInitGameResult fromJson(JSONObject jsonObject) {
        EvnoVikInitGameResult result = new EvnoVikInitGameResult();
        result.mTimeStamp = jsonObject.optLong("time");
        result.mGameId = jsonObject.optString("game_id");
        result.mGameStep = jsonObject.optInt("step");
        result.mSyncType = jsonObject.optInt("sync_format");
        return result;
    }

    @Override
    public String toString() {
        return "EvnoVikInitGameResult{" +
                "mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mGameStep=" + mGameStep +
                ", mSyncType=" + mSyncType +
                '}';
    }
}
