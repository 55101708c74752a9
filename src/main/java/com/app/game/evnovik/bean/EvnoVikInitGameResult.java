/*
 * Parses the init-game message, reading the shared game id, time, step and sync_format, with 0 or
 * an empty string for missing keys.
 */
package com.app.game.evnovik.bean;

import org.json.JSONObject;

public class EvnoVikInitGameResult extends EvnoVikBaseInfo {
    /**
     * No other keys are read, so any extra fields in the message are ignored.
     */
    public static EvnoVikInitGameResult fromJson(JSONObject msgData) {
        EvnoVikInitGameResult result = new EvnoVikInitGameResult();
        result.mTimeStamp = msgData.optLong("time");
        result.mGameId = msgData.optString("game_id");
        result.mGameStep = msgData.optInt("step");
        result.mSyncType = msgData.optInt("sync_format");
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
