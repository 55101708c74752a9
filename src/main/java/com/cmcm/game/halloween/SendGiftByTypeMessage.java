/*
 * Sends a Halloween gift with a given animation type for a video and reads back gold and
 * ghost-life figures. The parameters go through getParams as videoid and animateType, and nothing
 * is signed. Like the info message, parseResponse needs a data object and fills a Result from it
 * through parse. It returns 1 when a Result was set, and 2 on an empty body or a JSON error.
 */
package com.cmcm.game.halloween;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftByTypeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String videoId;
    public int mAnimationType;

    protected SendGiftByTypeMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
    	return ServerAddressUtils.getServerBaseUrl() + "/halloween/sendGiftByType";
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoid", videoId);
        // The int is sent as its decimal string, so 3 becomes "3".
        map.put("animateType", mAnimationType + "");
        return map;
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);

            // A missing or non-object data field throws and ends in a return of 2.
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

    public final Result parse(JSONObject json){
        if(json == null)
            return null;
        Result entry = new Result();
        // This status is read from inside data, not from the top-level object, and is stored
        // without being checked; missing keys here read as 0.
        entry.status = json.optInt("status");
        entry.preGold = json.optInt("pre_gold");
        entry.remainGold = json.optInt("remain_gold");
        entry.leftLife = json.optInt("leftLife");
        return entry;
    }

    public static class Result {
        public int status = 0;
        public int preGold;
        public int remainGold;
        public int leftLife;
    }
}
