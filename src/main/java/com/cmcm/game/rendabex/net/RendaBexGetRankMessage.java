/*
 * Fetches ranking data for the hosts of a PK game. The game id and a host id are signed into the
 * query, and the reply becomes a Result with a type string and host entries parsed by
 * RendaBexHostRankContent.Info.fromJson. The request is marked batchable before build(). A data
 * object must be present for success. Without one, or with an empty reply, a non-200 status or bad
 * JSON, the method returns 2.
 */
package com.cmcm.game.rendabex.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.rendabex.message.RendaBexHostRankContent;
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

public class RendaBexGetRankMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String pkid;//pkid
    public String hostId;

    public RendaBexGetRankMessage(boolean needSign, String pkid,String hostId, AsyncActionCallback cb) {
        super(needSign);
        this.pkid = pkid;
        this.hostId = hostId;
        this.enableSignature();
        this.setCallback(cb);
        this.setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        Result result = new Result();
        try {
            JSONObject o = new JSONObject(response);
            int status = o.optInt("status");
            if (status == 200) {
                JSONObject data = o.optJSONObject("data");
                if(data!=null) {
                    result.type = data.optString("type");
                    JSONArray array = data.optJSONArray("hosts");
                    result.hosts.clear();
                    // At most two hosts are kept. With three entries in hosts, indices 0 and 1 are
                    // parsed and the third is ignored; a missing array leaves the list empty.
                    for (int i = 0; array != null && i < array.length() && i < 2; ++i) {
                        // getJSONObject throws if an element is not an object. That sends the
                        // whole parse to the catch, which returns 2 with no result stored.
                        JSONObject host = array.getJSONObject(i);
                        result.hosts.add(RendaBexHostRankContent.Info.fromJson(host));
                    }
                    this.setResult(result);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/Temp/rendaBexStart";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkid", pkid);
        params.put("hostId", hostId);
        return SignatureGen.buildQuery(params);
    }

    public class Result {
        public String type;
        public List<RendaBexHostRankContent.Info> hosts = new ArrayList<>();
    }
}
