/*
 * Loads the PK summary for a live stream: diamond count, win count, whether simple PK is switched
 * on, a logo and a content string. The live id and the current account uid make up the signed
 * query. On status 200, parseResponse fills a Result, stores it and returns 1; otherwise it
 * returns 2.
 */
package com.cmcm.game.rendabex.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetGameInfoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public RendaBexGetGameInfoMessage(boolean needSign, String vid, AsyncActionCallback callback) {
        super(needSign);
        this.vid = vid;
        this.enableSignature();
        this.setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject o = new JSONObject(response);
            int status = o.optInt("status");
            if (status == 200) {
                JSONObject data = o.optJSONObject("data");
                Result result = new Result();
                result.diamond = data.optInt("diamond");
                // Keys are lowercase on the wire, so "wincount" fills winCount.
                result.winCount = data.optInt("wincount");
                // Only an explicit 1 enables simple PK. A missing key defaults to 0, so an absent
                // key, 0 or 2 all give false.
                result.simplePkOn = data.optInt("simplepk_on",0)==1;
                result.logo = data.optString("logo");
                result.content = data.optString("content");
                this.setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/getpkinfo";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("uid", AccountManager.getInstance().getUid() + "");
        return SignatureGen.buildQuery(params);
    }

    /**
     * A plain holder for the parsed values. Missing numbers read as 0 and missing strings as
     * empty.
     */
    public class Result {
        public int diamond;
        public int winCount;
        public boolean simplePkOn;
        public String logo;
        public String content;
    }
}
