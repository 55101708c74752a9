/*
 * Builds a session HTTP request to the API host's /live/delReplay path, sending userid and videoid
 * as text parameters and no POST body. The constructor stores both ids and the callback before
 * calling build(). The response is judged only by whether its body is empty, without parsing it:
 * an empty or null body gives 2, anything else 1.
 */
package com.app.live.activity.fragment;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class DelReplayMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String userid;
    public String videoid;

    public DelReplayMessage(String userid, String videoid, AsyncActionCallback callback) {
        super(true);
        this.userid = userid;
        this.videoid = videoid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/delReplay";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userid);
        param.put("videoid", videoid);
        return param;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return 2;

        return 1;
    }
}
