/*
 * Session HTTP message that posts userid and videoid to the /live/delReplay path under the server
 * base URL, reporting through the callback passed in.
 */
package com.cmcm.cmlive.activity.fragment;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class DelReplayMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String userid;
    public String videoid;
    public DelReplayMessage( String userid, String videoid, AsyncActionCallback callback) {
        // The fields and callback are assigned before the constructor calls build().
        super(true);
        this.userid = userid;
        this.videoid = videoid;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String resultStr) {
        // An empty or null response gives 2 and any other response gives 1; the body is not
        // inspected.
        if(TextUtils.isEmpty(resultStr)){
            return 2;
        }
        return 1;

    }

    @Override
    public Map<String, String> getParams() {
        Map<String,String> params = new HashMap<>();
        params.put("userid",userid);
        params.put("videoid",videoid);
        return params;
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/live/delReplay";
        return url;
    }

    @Override
    public String getSignParams() {
        // No sign parameters are supplied for this request.
        return null;
    }
}
