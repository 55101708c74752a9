/*
 * Posts a layout of nine seats for a room to the server. getPostTextParam builds one JSON entry
 * per seat from Beam9DimensUtils' rectangles and marks every seat as not current. It sends them as
 * the tqavinfo string together with vid in a signed body. onRawResultContent returns 1 for status
 * 200 and 2 otherwise.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenHostSetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public SevenHostSetPositionMessage(boolean sync, String vid, AsyncActionCallback callback) {
        super(sync);
        this.vid = vid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return  ServerAddressUtils.URL_HOST_API() + "/tqav/setTqav";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        JSONArray jArray = new JSONArray();
        // i runs from 1 to 9 and each use subtracts one, so seats are indexed 0 to 8. For example,
        // i = 1 reads getRect(0) and sends index 0.
        for (int i = 1; i <= 9; i++) {
            // The try sits inside the loop, so a JSONException drops only that seat, and the array
            // can end up with fewer than nine entries.
            try {
                JSONObject jObject = new JSONObject();

                jObject.put("interviewx" , Beam9DimensUtils.getRect(i-1).left);
                jObject.put("interviewy" , Beam9DimensUtils.getRect(i-1).top);
                jObject.put("interviewwidth" , Beam9DimensUtils.getRect(i-1).width());
                jObject.put("interviewheight" , Beam9DimensUtils.getRect(i-1).height());
                // The stream size is fixed at 368 by 640 for every seat.
                jObject.put("streamwidth" , 368);
                jObject.put("streamheight" , 640);
                jObject.put("index" , (i - 1));
                // curposition is 0 for every seat, so no seat starts as current.
                jObject.put("curposition" , 0);

                jArray.put(jObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        map.put("vid", vid);
        map.put("tqavinfo", jArray.toString());
        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String s) {
        // 1: success, 2: failure
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject jResult = new JSONObject(s);
            int status = jResult.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
