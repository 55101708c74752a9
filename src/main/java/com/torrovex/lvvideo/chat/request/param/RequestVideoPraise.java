/*
 * Fetches the praise count of a video by POSTing its id to a fixed path on the API host. The
 * constructor is protected and does not call build, and mVideoId must be set before the body is
 * requested. A VideoPraiseCount is stored as the result for every response, holding 0 whenever
 * parsing fails.
 */
package com.torrovex.lvvideo.chat.request.param;

import app.chat.common.CommonParams;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVideoPraise extends SessionManager.BaseSessionHttpMsg2 {

    public String mVideoId;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/message/getvideopraise";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> daySignParams = new HashMap<>();
        // The video id is sent under the roomid key.
        daySignParams.put("roomid", mVideoId);

        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (commonParams != null) {
            daySignParams.putAll(commonParams);
        }
        return SignatureGen.getRequestString(daySignParams);
    }

    @Override
    public int onRawResultContent(String rawJsonStr) {
        int result = 1;
        VideoPraiseCount data = new VideoPraiseCount();
        try {
            JSONObject jsonObject = new JSONObject(rawJsonStr);
            // getJSONObject throws when data is missing, which yields code 2.
            JSONObject data_result = jsonObject.getJSONObject("data");
            // A missing praise key reads as "0", giving count 0 with code 1.
            String praise = data_result.optString("praise", "0");
            // A non-numeric praise value throws NumberFormatException, which is handled like a
            // JSONException.
            data.praiseCount = Integer.parseInt(praise);
        } catch (JSONException | NumberFormatException e) {
            result = 2;
            data.praiseCount = 0;
        }
        // Stored on failure too, so the result is never null.
        setResultObject(data);
        return result;
    }

    protected RequestVideoPraise() {
        super(false);
    }
}
