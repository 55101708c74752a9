/*
 * Reply data for the init call: time, game id, step and sync format, read by parse from the data
 * object.
 */
package app.evnovik.result;

import org.json.JSONObject;

/**
 * 游戏结果，初始化游戏
 */
public class InitGameResult extends BaseGameResult {

    /**
     * Unlike BreakGameResult.parse, this also reads sync_format into syncType. Missing keys leave
     * 0 or empty strings.
     */
    public static InitGameResult parse(JSONObject obj) {
        InitGameResult result = new InitGameResult();
        result.timeStamp = obj.optLong("time");
        result.gameId = obj.optString("game_id");
        result.gameStep = obj.optInt("step");
        result.syncType = obj.optInt("sync_format");
        return result;
    }

    @Override
    public String toString() {
        return "EvnoVikInitGameResult{" +
                "mGameId='" + gameId + '\'' +
                ", mTimeStamp=" + timeStamp +
                ", mGameStep=" + gameStep +
                ", mSyncType=" + syncType +
                '}';
    }
}
