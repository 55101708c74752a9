/*
 * Fetches a user's profile from the getinfo path and parses it into an AccountInfo, with retry on
 * and batching allowed. One constructor supplies a video id and an origin code, the other a scene
 * id and an app id; all of them go out as query parameters. A parsed reply also fills in the
 * signed-in account's country code when that is still empty.
 */
package com.cmcm.user.account;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryAnchorInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String userId;
    /**
     * Empty by default, so the videoid parameter is still sent, as empty, when the scene
     * constructor is used.
     */
    public String videoId = "";
    public int mFrom;
    public String sceneId;
    public String appId;

    public QueryAnchorInfoMessage(String user, String video, int from, AsyncActionCallback callback) {
        super(true);
        userId = user;
        videoId = video;
        mFrom = from;
        setCallback(callback);
        // Allows the queue to group this request with others; isBatchTagged also needs a non-empty
        // tag.
        setCanBatch(true);
        build();
    }

    public QueryAnchorInfoMessage(String user, String scene, String app, AsyncActionCallback callback) {
        super(true);
        userId = user;
        sceneId = scene;
        appId = app;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/user/getinfo";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("videoid", videoId);
        // mFrom is sent as text; it stays 0 when the scene constructor is used, since that
        // constructor never sets it.
        map.put("examine", "" + mFrom);
        // scene_id and app_id are added only when non-empty, so the video constructor leaves both
        // out.
        if(!TextUtils.isEmpty(sceneId)) {
            map.put("scene_id", sceneId);
        }
        if(!TextUtils.isEmpty(appId)) {
            map.put("app_id", appId);
        }
        return map;
    }

    @Override
    public int parseResponse(String response) {
        // badgeType is forced to 1 on every parsed result. setResult runs even when parsing fails
        // and then stores null; the return is 1 only when an AccountInfo was produced.
        AccountInfo info = AccountInfo.parseAccountInfo(response, 2);
        if (info != null) {
            info.badgeType = 1;
        }

        int code = 2;
        setResult(info);
        if (info != null) {
            // Copies the country code into the signed-in account only when it has none; an
            // existing value is kept.
            AccountInfo current = AccountManager.getInstance().getCurrentAccount();
            if(current != null && TextUtils.isEmpty(current.countryCode)) {
                current.countryCode = info.countryCode;
            }
            code = 1;
        }
        return code;
    }
}
