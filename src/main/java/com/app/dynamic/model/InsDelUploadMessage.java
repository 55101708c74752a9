/*
 * Sends a delete request for one feed item of a target user to the "/ins/insDel" endpoint and
 * turns the JSON reply into a result code. The constructor stores both ids and attaches an
 * InsDelResultCallback wrapping this message. It calls build() last, so both fields and the
 * callback are set before the base class assembles the request.
 */
package com.app.dynamic.model;

import core.handlers.dynamic.model.InsDelResultCallback;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsDelUploadMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String feedId;
    public String targetUid;

    public InsDelUploadMessage(String feeId, String tuid) {
        super(true);
        this.feedId = feeId;
        this.targetUid = tuid;
        setCallback(new InsDelResultCallback(this));
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/ins/insDel";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder sb = new StringBuilder();
        try {
            // Each value is URL-encoded as UTF-8 and the body starts with "&". For example, tuid
            // "a b" and feed id "7" give "&tuid=a+b&feed_id=7".
            sb.append("&tuid=" + URLEncoder.encode(targetUid, "UTF-8"));
            sb.append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An empty body is sent instead of a half-built one if UTF-8 encoding is reported
            // unsupported.
            return "";
        }

        return sb.toString().trim();
    }

    @Override
    public int onRawResultContent(String content) {
        int status;

        try {
            // The status is read as a string and then parsed. A missing key gives "", which fails
            // parsing and returns 2.
            status = Integer.parseInt(new JSONObject(content).optString("status"));
        } catch (JSONException | NumberFormatException ex) {
            ex.printStackTrace();
            return 2;
        }

        // Only status 200 gives 1; every other number gives 2.
        if (status == 200)
            return 1;

        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
