/*
 * Fetches the Halloween ghost game status for a video and user. Unlike the eat messages, it sends
 * videoId and tuid through getParams and signs nothing. parseResponse pulls the data object and
 * maps it into a Result through parse. setResult is called, and 1 returned, only when parse
 * produced a Result.
 */
package com.cmcm.game.halloween;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message is used for getting the halloween game info
 * 
 * */
public class HalloweenGameMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String videoId;
    public String userId;

    /**
     * Protected constructor; videoId and userId are assigned from outside before the request is
     * used.
     */
    protected HalloweenGameMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
    	return ServerAddressUtils.getServerBaseUrl() + "/halloween/info";
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("videoId", videoId);
        map.put("tuid", userId);
        return map;
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);

            // getJSONObject throws JSONException when data is missing or is not an object; the
            // catch below then turns that into a return of 2. The top-level status field is never
            // checked.
            Result result = parse(json.getJSONObject("data"));
            if(result != null){
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns null only for a null argument; otherwise every field is read with optInt, so missing
     * keys become 0.
     */
    public final Result parse(JSONObject json){
        if(json == null)
            return null;
        Result result = new Result();
        // Any non-zero hasGhost counts as true, so 2 gives true, while 0 or a missing key gives
        // false.
        result.hasGhost = json.optInt("hasGhost") != 0;
        result.leftTime = json.optInt("leftTime");
        result.curLife = json.optInt("curLife");
        result.animateType = json.optInt("animateType");
        result.giftSentCount = json.optInt("giftSentCnt");
        result.totalGhostLife = json.optInt("totalGhostLife"); 
        result.drawCount = json.optInt("drawCount");
        
        return result;
    }

    public static class Result {
        public boolean hasGhost;
        public int leftTime;
        public int curLife;
        public int animateType;
        public int giftSentCount;
        public int totalGhostLife;//total life of current ghost
        public int drawCount;//user's draw count
    }
}
