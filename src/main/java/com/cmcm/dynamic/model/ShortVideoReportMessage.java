/*
 * Request message that sends five short-video report strings to the "/video/videoReport" path on
 * the server base URL. The constructor stores the values, marks the message batchable with no
 * callback, and builds it. getSignParams turns the values, plus the common request parameters,
 * into a signed query string. Any response is accepted.
 */
package com.cmcm.dynamic.model;

import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class ShortVideoReportMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String followReport;
    public String shareReport;
    public String watchAllReport;
    public String exposureReport;
    public String watchTimeReport;

    @Override
    public int parseResponse(String jsonResult) {
        // The raw response is kept as the result, and 1 is returned whatever the body contains.
        setResult(jsonResult);
        return 1;
    }

    public ShortVideoReportMessage(String follow, String share, String watchall, String exposure,
                                   String watchtime) {
        super(true);
        this.followReport = follow;
        this.shareReport = share;
        this.watchAllReport = watchall;
        this.exposureReport = exposure;
        this.watchTimeReport = watchtime;
        setCallback(null);
        setCanBatch(true);
        // build() is called last, after the five fields and the flags have been set.
        build();
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("follow", followReport);
        params.put("share", shareReport);
        params.put("watchall", watchAllReport);
        params.put("exposure", exposureReport);
        params.put("watchtime", watchTimeReport);
        Map<String, String> map = CommonsSDK.getCommonRequestParams();
        // Common parameters are merged after the report keys, so a common parameter with the same
        // name overwrites a report value.
        if (map != null) params.putAll(map);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/video/videoReport";
    }

    @Override
    public Map<String, String> getParams() {
        // The report values are placed only in the map built by getSignParams, never here.
        return null;
    }
}
