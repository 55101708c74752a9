/*
 * Sends a request to the upload-deletion endpoint for one feed, naming the target user, and
 * reports only whether the server answered 200. The constructor assigns both ids, attaches an
 * InsDelUploadCallback that is built around this message, and then calls build(). parseResponse
 * returns 1 for a 200 status and 2 for every other case, including a reply it cannot parse.
 */
package com.cmcm.dynamic.model;

import app.dynamic.ins.callback.InsDelUploadCallback;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除上传的视频
 */
public class InsDelUploadMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String targetUid;
    public String feedId;

    public InsDelUploadMessage(String feedId, String targetUid) {
        super(true);
        this.feedId = feedId;
        this.targetUid = targetUid;

        // The callback is built from this message itself, so callers cannot supply one of their
        // own.
        setCallback(new InsDelUploadCallback(this));
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/ins/insDel";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("&tuid=" + URLEncoder.encode(targetUid, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public int parseResponse(String responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            String status = jsonObject.optString("status");
            // A missing status gives "" from optString, and parseInt then throws
            // NumberFormatException; the catch below turns that into code 2.
            int statusCode = Integer.parseInt(status);
            if (statusCode == 200) {
                return 1;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
