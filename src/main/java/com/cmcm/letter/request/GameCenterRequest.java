/*
 * Fetches one page of the game hub list from the server and parses the reply into GameBean
 * objects. The caller sets page before the request runs, and getSignParams sends it as the only
 * signed parameter. parseResponse returns 1 after storing the list with setResult, and 2 for an
 * empty body, a non-200 status, a missing "data" array or bad JSON.
 */
package com.cmcm.letter.request;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.game.match.dao.GameBean;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterRequest extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Page number sent as a string in the signed query; it defaults to 0 if never set.
     */
    public int page;

    @Override
    public int parseResponse(String content) {
        Log.d("gamematch", "content: " + content);
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        ArrayList<GameBean> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(content);
            int status = obj.optInt("status");
            if (status == 200) {
                JSONArray array = obj.optJSONArray("data");
                if (array != null) {
                    // An empty "data" array still succeeds and yields an empty list. A
                    // JSONException on any element skips setResult and returns 2, so no partial
                    // list is stored.
                    for (int i = 0; i < array.length(); i++) {
                        GameBean bean = GameBean.fromJson(array.getJSONObject(i));
                        list.add(bean);
                    }
                    setResult(list);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/gameHub/hubList";
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; the request parameters come only from getSignParams.
        return null;
    }

    protected GameCenterRequest() {
        super(false);
    }

}
