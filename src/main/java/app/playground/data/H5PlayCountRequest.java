/*
 * Reports a play of an H5 game to the game-channel service. The game id is sent as the "game_id"
 * GET parameter, and the request has no POST body. Any response that parses as a JSON object
 * returns 1 with an empty PlayCountResult. Empty content or invalid JSON returns 2.
 */
package app.playground.data;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PlayCountRequest extends SessionManager.BaseSessionHttpMsg {
    public H5PlayCountRequest(int gameId, ResultCallback callback) {
        super(true);
        this.gameId = gameId;
        addSignature();
        setCallback(callback);
        build();
    }

    /**
     * Read by getGetTextParam, so it must be set before build runs. The constructor does this.
     */
    public int gameId;

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", "" + gameId);

        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameChannel/h5playcount";
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content))
            return 2;

        try {
            JSONObject jobjectContent = new JSONObject(content);
            JSONObject jdata;
            jdata = jobjectContent.optJSONObject("data");
            PlayCountResult result = new PlayCountResult();
            // The stored result carries no data. It only tells the callback that the response
            // parsed.
            setResultObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }


    /**
     * Empty marker type used as the success result.
     */
    public static class PlayCountResult {

    }
}
