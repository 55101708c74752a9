/*
 * Fetches the playground game list. The POST body holds the shared common parameters, and there
 * are no GET parameters. The response's "data.games" array is parsed entry by entry by parseGame
 * into GameInfo objects, and only those that pass isValid are kept. The resulting list is wrapped
 * in a GameListResult and stored with setResultObject. Any response that parses as JSON returns 1,
 * whatever its status, so the games list inside the result may be null.
 */
package app.playground.data;

import android.graphics.Color;
import android.text.TextUtils;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListRequest extends SessionManager.BaseSessionHttpMsg {
    public GameListRequest(ResultCallback callback) {
        super(true);
        addSignature();
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();

        // Copies the shared common parameters into the body. If getCommonParams returns null, the
        // body is built from an empty map.
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (commonParams != null) {
            params.putAll(commonParams);
        }

        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<>();

        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content))
            return 2;

        try {
            JSONObject jobjectContent = new JSONObject(content);
            JSONObject jdata;
            jdata = jobjectContent.optJSONObject("data");
            GameListResult result = new GameListResult();
            // parseGames can return null, so result.games may be null even when this method
            // returns 1.
            ArrayList<GameInfo> games = parseGames(jdata);
            result.games = games;
            setResultObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Playground/gameList";
    }

    public final ArrayList<GameInfo> parseGames(JSONObject jdata) {
        // Returns null for a missing "data", a missing "games" array or an empty array. An empty
        // list comes back only when every entry was skipped or rejected.
        if (jdata == null) return null;
        JSONArray jlist = jdata.optJSONArray("games");
        if (jlist == null) return null;
        int count = jlist.length();
        if (count <= 0) return null;

        ArrayList<GameInfo> games = new ArrayList<GameInfo>(count);
        for (int i = 0; i < count; ++i) {
            JSONObject objGameInfo = jlist.optJSONObject(i);
            GameInfo gameInfo = parseGame(objGameInfo);
            if (gameInfo != null) {
                // Entries that are not objects yield null from parseGame and are skipped, as are
                // games whose type isValid rejects.
                if (gameInfo.isValid()) {
                    games.add(gameInfo);
                }
            }
        }
        return games;
    }

    /**
     * Builds one GameInfo. Absent keys fall back to optInt's 0 and optString's empty string.
     */
    public final GameInfo parseGame(JSONObject gameInfoJson) {
        if (gameInfoJson == null) return null;

        GameInfo ret = new GameInfo();
        ret.setGameId(gameInfoJson.optInt("gameId"));
        ret.setGameType(gameInfoJson.optInt("gameType"));
        ret.setName(gameInfoJson.optString("gameName"));
        ret.setPlayerNum(gameInfoJson.optInt("playerNum"));
        ret.setImg(gameInfoJson.optString("img"));
        ret.setLink(gameInfoJson.optString("link"));

        ret.setPriority(gameInfoJson.optInt("priority"));

        JSONArray playerList = gameInfoJson.optJSONArray("playerList");
        if (playerList != null && playerList.length() > 0) {
            ArrayList<GameInfo.GameInfoPlayer> gameInfoPlayers = new ArrayList<>();
            for (int i = 0; i < playerList.length(); i++) {
                JSONObject one = playerList.optJSONObject(i);
                String face = one.optString("face");
                String uid = one.optString("uid");
                gameInfoPlayers.add(new GameInfo.GameInfoPlayer(face, uid));
            }
            ret.setPlayers(gameInfoPlayers);
        }

        // The try wraps the whole loop. Color.parseColor throws on text it cannot read, and the
        // empty catch then leaves coverColors unset. For example, ["#FF0000", "bad"] yields no
        // colors at all, not just one.
        try {
            JSONArray ja = gameInfoJson.optJSONArray("coverColors");
            if (ja != null && ja.length() > 0) {
                ArrayList<Integer> colors = new ArrayList<>(ja.length());
                for (int i = 0; i < ja.length(); i++) {
                    String colorStr = ja.optString(i);
                    int color = Color.parseColor(colorStr);
                    colors.add(color);
                }
                ret.setCoverColors(colors);
            }
        } catch (Exception e) {

        }

        // As with the colors, one failing entry, such as a non-object that makes jo null, discards
        // every small image for this game.
        try {
            JSONArray ja = gameInfoJson.optJSONArray("smallImg");
            if (ja != null && ja.length() > 0) {
                ArrayList<SmallImage> images = new ArrayList<>(ja.length());
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    String vid = jo.optString("vid");
                    String uid = jo.optString("uid");
                    String title = jo.optString("title");
                    String img = jo.optString("img");
                    String streamurl = jo.optString("streamurl");
                    SmallImage image = new SmallImage(vid,uid,title,img,streamurl);
                    images.add(image);
                }
                ret.setSmallImages(images);
            }
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Wrapper passed to the callback. games may be null.
     */
    public static class GameListResult {
        public ArrayList<GameInfo> games;
    }
}
