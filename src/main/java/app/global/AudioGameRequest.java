package app.global;

import android.text.TextUtils;

import com.app.game.LiveGame;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.evnovik.result.GameNotice;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The audio room's games: which games the room (vid) can start, as the game chooser lists them,
 * and the room's game notices (a web game's url, a failed start). Result code 1 with an
 * AudioGameResponse for status 200, else 2.
 */
public class AudioGameRequest extends SessionManager.BaseSessionHttpMsg {

    public String vid;
    /** Sent as og, "1" when true: the caller is the room's owner. */
    public boolean og;
    public LiveGame gameType;

    public AudioGameRequest(boolean sign, String vid, boolean og, LiveGame gameType, ResultCallback callback) {
        super(sign);
        this.vid = vid;
        this.og = og;
        this.gameType = gameType;
        setCallback(callback);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.audioGamesUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("gametype", gameType.getName());
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("og", og ? "1" : "0");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(result);
            if (root.optInt("status") != 200) {
                return 2;
            }
            JSONObject data = root.optJSONObject("data");
            AudioGameResponse response = new AudioGameResponse();
            if (data != null) {
                // A game entry: its state in status, the cover in message, the name in extra.
                JSONArray games = data.optJSONArray("audio_games");
                for (int i = 0; games != null && i < games.length(); i++) {
                    JSONObject g = games.optJSONObject(i);
                    if (g != null) {
                        GameNotice game = new GameNotice();
                        game.status = g.optInt("status");
                        game.message = g.optString("cover");
                        game.extra = g.optString("name");
                        game.data = g.optString("url");
                        response.games.add(game);
                    }
                }
                JSONArray notices = data.optJSONArray("notices");
                for (int i = 0; notices != null && i < notices.length(); i++) {
                    JSONObject n = notices.optJSONObject(i);
                    if (n != null) {
                        GameNotice notice = new GameNotice();
                        notice.status = n.optInt("status");
                        notice.message = n.optString("message");
                        notice.extra = n.optString("extra");
                        notice.data = n.optString("url");
                        response.notices.add(notice);
                    }
                }
            }
            setResultObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class AudioGameResponse {
        public ArrayList<GameNotice> games = new ArrayList<>();
        public ArrayList<GameNotice> notices = new ArrayList<>();

        /** The first notice, or null. */
        public GameNotice getNotice() {
            return notices.isEmpty() ? null : notices.get(0);
        }
    }
}
