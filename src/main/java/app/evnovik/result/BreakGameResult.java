/*
 * Reply data for the disband call, holding only the shared game fields.
 */
package app.evnovik.result;

import org.json.JSONObject;

/**
 * 游戏结果，游戏中断
 */
public class BreakGameResult extends BaseGameResult {

    /**
     * Reads time, game_id and step. syncType is not read and stays 0, and missing keys give 0 or
     * "" from the opt getters.
     */
    public static BreakGameResult parse(JSONObject obj) {
        BreakGameResult result = new BreakGameResult();
        result.timeStamp = obj.optLong("time");
        result.gameId = obj.optString("game_id");
        result.gameStep = obj.optInt("step");
        return result;
    }

    @Override
    public String toString() {
        return "EvnoVikBreakGameResult{" +
                "mGameId='" + gameId + '\'' +
                ", mTimeStamp=" + timeStamp +
                ", mGameStep=" + gameStep +
                '}';
    }
}
