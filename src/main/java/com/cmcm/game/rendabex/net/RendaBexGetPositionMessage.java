/*
 * Asks the server for PK position data for a given live stream and host, signing vid and the host
 * id under the key vuid. The protected constructor sets no fields, callback or signing. vid and
 * hostid have no setters here and are read as public fields by getSignParams. Status 200 with data
 * that RendaBexPositionData.fromJson accepts stores the result and returns 1; otherwise the method
 * returns 2.
 */
package com.cmcm.game.rendabex.net;

import android.text.TextUtils;

import com.cmcm.game.rendabex.data.RendaBexPositionData;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;//直播id
    public String hostid;//主播id

    protected RendaBexGetPositionMessage(){
        super(false);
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
                RendaBexPositionData result = RendaBexPositionData.fromJson(data);
                // A null from fromJson counts as failure: no result is stored and the method falls
                // through to return 2.
                if(result!=null){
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
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/getPosition";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("vuid", hostid);
        return SignatureGen.buildQuery(params);
    }
}
