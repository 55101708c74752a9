/*
 * Builds a session HTTP POST that reports a praise value for a room, user and host to a URL
 * supplied by the caller. The constructor assigns every field and attaches the callback before
 * calling build(). The signed body is produced on demand by getPostTextParam through
 * buildReportParams. The raw response string is kept unparsed as the result object.
 */
package com.torrovex.lvvideo.chat.request.param;

import app.chat.common.CommonParams;
import com.app.common.common.AsyncActionCallback;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class RequestReportPraise extends SessionManager.BaseSessionHttpMsg2 {

    public String baseUrl;
    public String roomId;
    public String uid;
    public String hostId;
    public int content;

    public RequestReportPraise(String url, String roomid, String uid, String hostid, int content, AsyncActionCallback
            cb) {
        super(true);
        this.baseUrl = url;
        this.roomId = roomid;
        this.uid = uid;
        this.hostId = hostid;
        this.content = content;
        setCallback(cb);
        build();
    }

    /**
     * Signs the four request keys together with the common parameters, so each call reflects the
     * current common values.
     */
    public final String buildReportParams(String roomid, String uid, String hostid, int content) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("roomid", roomid);
        map.put("uid", uid);
        map.put("hostid", hostid);
        // The int is sent as its decimal text, e.g. 3 becomes "3".
        map.put("content", content+"");
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (commonParams != null) {
            // putAll runs after the request keys, so a common parameter with the same name
            // overwrites them.
            map.putAll(commonParams);
        }
        return SignatureGen.getRequestString(map);
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return buildReportParams(roomId, uid, hostId, content);
    }

    @Override
    public int onRawResultContent(String rawJsonStr) {
        setResultObject(rawJsonStr);
        // Returns 1 for any response, including an empty one, so callers must inspect the stored
        // string themselves.
        return 1;
    }

}
