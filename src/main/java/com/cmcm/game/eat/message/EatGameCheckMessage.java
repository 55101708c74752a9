/*
 * Requests the status of every game for one video from the LiveGameEat service and turns the reply
 * into a list of LiveGameState objects. The constructor stores the video id, registers the
 * callback, marks the message batchable and then calls build(). mVid is set before build() runs,
 * and getSignParams reads it. parseResponse hands a Result to setResult and returns 1 only when
 * the reply has status 200 and a data array; an empty body, any other status or a JSON error
 * returns 2.
 */
package com.cmcm.game.eat.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.LiveGameState;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: check game status
 */

public class EatGameCheckMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Video id, sent as the only signed parameter, vid.
     */
    public String mVid;

    public EatGameCheckMessage(AsyncActionCallback callback, String vid) {
        super(false);
        mVid = vid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/LiveGameEat/checkAllGamesStatus";
    }

    @Override
    public int parseResponse(String res) {
        // A null or empty body is reported as 2 before any JSON parsing is attempted.
        if (TextUtils.isEmpty(res))
            return 2;

        int errCode = 2;

        try {
            JSONObject resObj = new JSONObject(res);
            int status = resObj.optInt("status");
            if (status == 200) {
                JSONArray jsonArray = resObj.optJSONArray("data");
                if (null != jsonArray) {
                    List<LiveGameState> gameStates = new ArrayList<>();
                    Result result = new Result();
                    // len is read once, and each array element becomes one LiveGameState in server
                    // order, so a data array of three objects yields three states.
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        JSONObject gameObj = jsonArray.optJSONObject(i);
                        LiveGameState state = new LiveGameState();
                        state.name = gameObj.optString("game_type");
                        state.status = gameObj.optInt("game_status");
                        state.code = gameObj.optInt("game_check_cond");
                        state.anchorLevel = gameObj.optInt("anchor_level");
                        state.level = gameObj.optInt("level");
                        // Only a show value of exactly 1 marks the game active; 0, 2 or a missing
                        // key all leave it inactive.
                        state.active = gameObj.optInt("show") == 1;
                        gameStates.add(state);
                    }
                    result.states = gameStates;
                    setResult(result);
                    errCode = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errCode;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", mVid);
        // SignatureGen.buildQuery turns the single vid entry into the signed query string.
        return SignatureGen.buildQuery(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Result {
        public List<LiveGameState> states = new ArrayList<>();
    }
}
