/*
 * Sends the treasure box request for a video to /bag/sendTreasurebox as a batchable session GET
 * carrying the vid, and reads status and count from the reply's data object. onRawResultContent
 * returns 1 with a Result set, or 2 on an empty body or any exception during parsing. A missing
 * status or count defaults to 0.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendThansgivingDayPacketMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result {
        public int status;
        public int count;
    }

    public String vid;

    /**
     * build() is called last so the vid and callback are set before it runs.
     */
    public SendThansgivingDayPacketMessage(String vid, AsyncActionCallback callback){
        super(true);
        this.vid = vid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/bag/sendTreasurebox";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> paramsInfo = new HashMap<>();
        paramsInfo.put("vid", vid);
        return paramsInfo;
    }

    @Override
    public int onRawResultContent(String textContent) {
        if(TextUtils.isEmpty(textContent)){
            return 2;
        }
        try {
            // getJSONObject throws when data is missing or not an object, which the catch turns
            // into 2.
            JSONObject jsobj = new JSONObject(textContent).getJSONObject("data");
            if (jsobj != null) {
                Result result = new Result();
                result.status = jsobj.optInt("status");
                result.count = jsobj.optInt("count");
                setResultObject(result);
                return 1;
            } else {
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
