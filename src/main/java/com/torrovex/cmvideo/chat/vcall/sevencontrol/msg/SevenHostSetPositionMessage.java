/*
 * Sends the tqav setTqav request carrying layouts for nine seats of the group live identified by
 * vid. getSignParams builds one JSON entry per seat from Beam9DimensUtils.getIndexRect, then signs
 * that array together with the vid into a query; getParams returns null. The reply is checked only
 * for status 200, which returns 1; anything else returns 2, and nothing is stored.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenHostSetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public SevenHostSetPositionMessage(boolean hasParams, String vid, AsyncActionCallback callback) {
        super(hasParams);
        this.vid = vid;

        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();

        JSONArray jsonArray = new JSONArray();
        // one entry for each of the nine positions
        for (int i = 1; i <= 9; i++) {
            try {

                JSONObject inner = new JSONObject();
                // getIndexRect is called once per key, so each call for slot i - 1 must return the
                // same rectangle for the four values to agree.
                inner.put("interviewx", Beam9DimensUtils.getIndexRect(i - 1).left);
                inner.put("interviewy", Beam9DimensUtils.getIndexRect(i - 1).top);
                inner.put("interviewwidth", Beam9DimensUtils.getIndexRect(i - 1).width());
                inner.put("interviewheight", Beam9DimensUtils.getIndexRect(i - 1).height());
                // Every entry reports the same fixed 368 by 640 stream size and curposition 0,
                // whatever the device.
                inner.put("streamwidth", 368);
                inner.put("streamheight", 640);
                inner.put("index", i - 1);
                inner.put("curposition", 0);

                jsonArray.put(inner);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        params.put("vid", vid);
        params.put("tqavinfo", jsonArray.toString());
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/tqav/setTqav";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
