/*
 * An HTTP request for the game type list. It POSTs a signed "source" parameter to the game type
 * endpoint. The response's "data" array is parsed into GameType objects, which are wrapped in a
 * Result and set as the result object. onRawResultContent returns 1 for a parsed object and 2 for
 * an empty body or invalid JSON.
 */
package com.app.game;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 拉取游戏类型列表
 */
public class GameTypeListMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * The default source is 1, and setSource overrides it.
     */
    public int mSource = 1;

    public GameTypeListMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public int onRawResultContent(String rawResponse) {
        if (TextUtils.isEmpty(rawResponse)) {
            return 2;
        }
        try {
            JSONObject joData = new JSONObject(rawResponse);
            // parse returns null only for null input, so any JSON object counts as success, even
            // one without "data".
            Result result = parse(joData);
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final Result parse(JSONObject joData) {
        if (joData == null) {
            return null;
        }
        Result result = new Result();
        JSONArray jArray = joData.optJSONArray("data");
        // If "data" is missing, types stays null rather than empty, so readers must check for
        // null.
        if (jArray != null) {
            result.types = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject joType = jArray.optJSONObject(i);
                GameType type = parseGameType(joType);
                // Entries that are not JSON objects give null and are skipped.
                if (type != null) {
                    result.types.add(type);
                }
            }
        }

        return result;
    }

    public final GameType parseGameType(JSONObject joType) {
        if (joType == null) {
            return null;
        }
        GameType gameType = new GameType();
        // optInt gives 0 and optString gives "" for missing keys, so a bare {} entry becomes type
        // 0 with an empty name.
        gameType.typeId = joType.optInt("gtype");
        gameType.typeName = joType.optString("tname");
        gameType.order = joType.optInt("order");
        gameType.status = joType.optInt("status");
        gameType.area = joType.optString("area");

        return gameType;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/game/gTypeList";
    }

    @Override
    public String getPostTextParam() {
        Map paramMap = new HashMap<>();
        // The source is sent as a string and signed together with the rest of the map.
        paramMap.put("source", mSource + "");
        return SignatureGen.getRequestString(paramMap);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return new HashMap<>();
    }

    public void setSource(int source) {
        mSource = source;
    }

    /**
     * The list is null when the response has no "data" array.
     */
    public static class Result {
        public ArrayList<GameType> types;
    }
}
