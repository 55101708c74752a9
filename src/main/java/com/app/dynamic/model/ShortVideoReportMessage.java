/*
 * Builds a batched request with no callback that posts five short-video counters to
 * "/video/videoReport" on the API host. The constructor assigns the counter fields before calling
 * build(). getPostTextParam puts the counters and the device headers into one map and returns the
 * SignatureGen request string for it. The raw response text becomes the result object.
 */
package com.app.dynamic.model;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class ShortVideoReportMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String follow;
    public String share;
    public String watchAll;
    public String exposure;
    public String watchTime;

    public ShortVideoReportMessage(String follow, String share, String watchall, String exposure, String watchtime) {
        super(true);
        this.follow = follow;
        this.share = share;
        this.watchAll = watchall;
        this.exposure = exposure;
        this.watchTime = watchtime;
        this.setCallback(null);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/video/videoReport";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters are sent; all data goes in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> param = new HashMap<>();
        param.put("follow", follow);
        param.put("share", share);
        param.put("watchall", watchAll);
        param.put("exposure", exposure);
        param.put("watchtime", watchTime);
        // The device headers are added after the five counters, so a header with the same key as a
        // counter replaces the counter's value.
        Map<String, String> commonSdkParams = CommonsSDK.getDeviceHeaders();
        if (commonSdkParams != null) {
            param.putAll(commonSdkParams);
        }
        return SignatureGen.getRequestString(param);
    }

    @Override
    public int onRawResultContent(String entity) {
        setResultObject(entity);
        // Reports 1 whatever the response text contains.
        return 1;
    }
}
