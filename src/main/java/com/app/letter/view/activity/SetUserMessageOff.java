/*
 * Builds a signed POST to the host API's setUserMessageOff endpoint. The body always carries
 * hostid and type. Type "3" adds a start and end hour shifted from local time by the zone and DST
 * offsets, and type "2" adds rid. The shared common parameters are merged in before signing. A
 * reply whose status is 200 stores data.code as the result object.
 */
package com.app.letter.view.activity;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Request that turns off messages from a host.
public class SetUserMessageOff extends SessionManager.BaseSessionHttpMsg2 {
    public String uId;
    public String type;
    public String rid;
    /**
     * Hour values in local time, sent only for type "3".
     */
    public int startTime;
    public int endTime;


    protected SetUserMessageOff() {
        super(false);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/converse/setUserMessageOff";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostid", uId);
        params.put("type", type);
        // Zone and DST offsets in hours, subtracted from the local start and end hours.
        int rawOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
        // Example: in a zone eight hours ahead with no DST, startTime 22 is sent as 14. The result
        // is not wrapped into 0–23, so startTime 2 is sent as -6.
        int dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
        // type must be non-null here, or equals throws NullPointerException.
        if (type.equals("3")) {
            params.put("statstime", String.valueOf(startTime-rawOffset-dstOffset));
            params.put("endtime", String.valueOf(endTime-rawOffset-dstOffset));
        }
        if (type.equals("2")) {
            params.put("rid", rid);
        }
        HashMap<String, String> commonParamMap = AppUtil.getCommonParamMap();
        if (commonParamMap != null) {
            // Common parameters are added last, so on a key clash they replace the values set
            // above.
            params.putAll(commonParamMap);
        }
        return SignatureGen.getRequestString(params);
    }


    @Override
    public int onRawResultContent(String rawResult) {
        try {
            JSONObject json = new JSONObject(rawResult);
            int status = json.getInt("status");
            if (status == 200) {
                JSONObject data = json.getJSONObject("data");
                String wordsCode = data.getString("code");
                this.setResultObject(wordsCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }


}
