/*
 * Posts the vid to the check-all-games-status endpoint and turns the JSON reply into a list of
 * game entries. The session HTTP base class drives the request, with batching enabled. It reads
 * the URL and body from the overrides here and hands the reply to onRawResultContent. That method
 * stores the parsed list with setResultObject and returns 1 on success, or 2 on failure.
 */
package app.livegame.net;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.live.gift.LiveGameEntry;
import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckGamesStatusTask extends SessionManager.BaseSessionHttpMsg {
    public String vid;

    public static class GamesStatusResult {
        public List<LiveGameEntry> games = new ArrayList();
    }

    /**
     * Fields and callback are set before build(), which runs last.
     */
    public CheckGamesStatusTask(ResultCallback callback, String vid) {
        super(false);
        this.vid = vid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/LiveGameEat/checkAllGamesStatus";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vid", vid);
        return QueryUtil.buildQuery(paramsMap);
    }

    // returns 1 on success, 2 on error
    @Override
    public int onRawResultContent(String vResultContent) {
        // An empty or null body counts as failure without any attempt to parse it.
        if (TextUtils.isEmpty(vResultContent)) {
            return 2;
        }

        try {
            GamesStatusResult gamesStatusResult = null;
            JSONObject json = new JSONObject(vResultContent);
            int statusCode = json.optInt("status");
            // Failure is returned when the status is not 200 or the data array is missing. A 200
            // reply with an empty array still succeeds, with an empty games list.
            if (statusCode == 200) {
                JSONArray array = json.optJSONArray("data");
                if (null != array) {
                    List<LiveGameEntry> games = new ArrayList<>();
                    gamesStatusResult = new GamesStatusResult();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        LiveGameEntry game = new LiveGameEntry();
                        // Missing keys fall back to optString's empty string and optInt's 0. A
                        // missing "show" therefore leaves the game disabled.
                        game.gameName = object.optString("game_type");
                        game.status = object.optInt("game_status");
                        game.code = object.optInt("game_check_cond");
                        game.anchorLevel = object.optInt("anchor_level");
                        game.level = object.optInt("level");
                        // Only a value of exactly 1 enables the game; any other number disables
                        // it.
                        game.enabled = (object.optInt("show") == 1);
                        games.add(game);
                    }
                    gamesStatusResult.games = games;
                    setResultObject(gamesStatusResult);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
