package app.live.leaderboard;

/**
 * Callback receiving a result string together with an error message string.
 */
public interface OnResultListener {
    void onResult(String result, String errMsg);
}
