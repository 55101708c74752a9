/*
 * Request for the game category list: it calls the server base URL plus /game/gTypeList, signs a
 * query holding the source, and parses the JSON reply into a Result. parseResponse stores the
 * Result and returns 1 on success, and returns 2 for empty text or invalid JSON. The constructor
 * attaches the callback, allows batching and builds the message.
 */
package com.cmcm.record.game;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTypeListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public static class Result {
        public ArrayList<GameType> gameTypes;
    }
    /**
     * Defaults to 1 unless setSource changes it.
     */
    public int mSource = 1;

    public GameTypeListMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(jsonText);
            Result result = parse(json);
            // parse returns non-null for any JSON object, so a reply such as {"code":0} with no
            // "data" array still returns 1, with gameTypes left null.
            if (result != null) {
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;

    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/game/gTypeList";
    }

    @Override
    public Map<String, String> getParams() {
        // No plain parameters: the source is sent only through getSignParams.
        return new HashMap();
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap();
        params.put("source", "" + mSource);
        return SignatureGen.buildQuery(params);
    }

    public final GameType parseGameType(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        GameType gameType = new GameType();
        // Missing fields fall back to 0 for ints and an empty string for strings.
        gameType.gtype = jobj.optInt("gtype");
        gameType.typeName = jobj.optString("tname");
        gameType.order = jobj.optInt("order");
        gameType.status = jobj.optInt("status");
        gameType.area = jobj.optString("area");
        return gameType;
    }

    public final Result parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        Result result = new Result();

        JSONArray gtypeList = json.optJSONArray("data");
        if (gtypeList != null) {
            result.gameTypes = new ArrayList<GameType>();
            for (int i = 0; i < gtypeList.length(); i++) {
                // optJSONObject gives null for elements that are not objects, and those are
                // skipped: [{"gtype":3}, 7] yields one GameType.
                GameType type = parseGameType(gtypeList.optJSONObject(i));
                if (type != null) {
                    result.gameTypes.add(type);
                }
            }
        }

        return result;
    }

    public void setSource(int source) {
        this.mSource = source;
    }
}
