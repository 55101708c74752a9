/*
 * Verdict on a submitted answer: the shared game fields plus the is_right value from the reply.
 */
package app.evnovik.result;

import org.json.JSONObject;

/**
 * 游戏结果，提交答案的结果
 */
public class SubmitAnswerResult extends BaseGameResult {
    /**
     * Raw is_right value, which is 0 when the key is missing.
     */
    public int result;

    public static SubmitAnswerResult parse(JSONObject json) {
        SubmitAnswerResult result = new SubmitAnswerResult();
        result.timeStamp = json.optLong("time");
        result.gameId = json.optString("game_id");
        result.gameStep = json.optInt("step");
        result.result = json.optInt("is_right");
        return result;
    }

    /**
     * 判断答案是否正确
     */
    public boolean isCorrect() {
        // Only 1 counts as correct; 0, a missing key or any other number such as 2 gives false.
        return result == 1;
    }

    @Override
    public String toString() {
        return "EvnoVikSubmitAnswerResult{" +
                "mResult=" + result +
                ", mGameId='" + gameId + '\'' +
                ", mTimeStamp=" + timeStamp +
                ", mGameStep=" + gameStep +
                '}';
    }
}
