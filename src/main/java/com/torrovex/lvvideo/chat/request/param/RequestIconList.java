/*
 * Signed, batchable POST for a video's contributor list, sent to the URL passed in as host. The
 * form is rebuilt from hostId, videoId and programmeId on each getPostTextParam() call, and the
 * body is returned unparsed.
 */
package com.torrovex.lvvideo.chat.request.param;

import app.chat.common.CommonParams;
import com.app.common.common.AsyncActionCallback;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class RequestIconList extends SessionManager.BaseSessionHttpMsg2 {

    public String hostId;
    public String videoId;
    public int programmeId;
    public String mHost;

    public RequestIconList(String host, String hostid, String vid, int programmeId, AsyncActionCallback callback) {
        super(false);
        mHost = host;
        hostId = hostid;
        videoId = vid;
        this.programmeId = programmeId;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return mHost;
    }

    public final String buildSignedParams(String hostid, String vid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("hostid", hostid);
        params.put("vid", vid);
        // programme_id is sent only when it is positive: 0 or a negative id omits it, while 12
        // sends "12".
        if (programmeId > 0) {
            params.put("programme_id", "" + programmeId);
        }
        // Common parameters are merged after hostid and vid, so a common key with the same name
        // would replace them.
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (null != commonParams) {
            params.putAll(commonParams);
        }
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return buildSignedParams(hostId, videoId);
    }

    @Override
    public int onRawResultContent(String body) {
    	// Always 1; parsing is left to the callback.
    	setResultObject(body);
    	return 1;
    }
}
