/*
 * Holds the deprecated check-in requests: a shared status parser and four session HTTP messages
 * aimed at /sign/newsignexp, /sign/award, /sign/in and /sign/status. Each message's parseResponse
 * delegates to parseStatus, so only the top-level status decides the 1 or 2 result and no parsed
 * data is stored. All four send no form parameters and share the same timestamp-only sign
 * parameters. ExpMsg, CheckInMsg and StatusMsg take a batch flag and callback and call build() at
 * the end of construction, while AwardMsg has only a protected no-argument constructor.
 */
package com.cmcm.user.checkin.model;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 请求消息
 */

@Deprecated
public class CheckInMessage {

    /**
     * 解析总的status，返回 1 表示成功，2 表示失败
     */
    public static int parseStatus(String response) {
        // Status is read as a string and then parsed, so both a numeric 200 and the text "200"
        // give 1, and any other number gives 2.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String parseResult = jsonObject.optString("status");
            // A missing status yields an empty string, so parseInt throws and the catch turns it
            // into 2, as it does for non-numeric text or malformed JSON.
            int status = Integer.parseInt(parseResult);
            if(status == 200) {
                return 1;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Deprecated
    public static class ExpMsg extends SessionManager.BaseSessionHttpMsg2 {

        public ExpMsg(boolean isBatch, AsyncActionCallback callback) {
            super(isBatch);
            setCallback(callback);
            build();
        }

        /**
         * Returns parseStatus's 1 or 2; nothing from the reply is kept as a result.
         */
        @Override
        public int parseResponse(String response) {
            return parseStatus(response);
        }

        @Override
        public String getSignParams() {
            // When the main-thread check flag is on this returns testime with the current time in
            // seconds, e.g. 5000 ms gives testime=5; otherwise null. The same body repeats in each
            // message below.
            if (CommonConflict.mainThreadCheckEnabled) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("testime=").append(URLEncoder.encode(System.currentTimeMillis() / 1000 + "", "UTF-8"));
                    return sb.toString().trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/sign/newsignexp";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }

    /**
     * Non-batch and without a callback: its protected constructor calls neither setCallback nor
     * build, so only a subclass or same-package code can create it.
     */
    @Deprecated
    public static class AwardMsg extends SessionManager.BaseSessionHttpMsg2 {

        @Override
        public int parseResponse(String response) {
            return parseStatus(response);
        }

        @Override
        public String getSignParams() {
            if (CommonConflict.mainThreadCheckEnabled) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("testime=").append(URLEncoder.encode(System.currentTimeMillis() / 1000 + "", "UTF-8"));
                    return sb.toString().trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/sign/award";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        protected AwardMsg() {
            super(false);
        }
    }

    @Deprecated
    public static class CheckInMsg extends SessionManager.BaseSessionHttpMsg2 {

        public CheckInMsg(boolean isBatch, AsyncActionCallback callback) {
            super(isBatch);
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String response) {
            return parseStatus(response);
        }

        @Override
        public String getSignParams() {
            if (CommonConflict.mainThreadCheckEnabled) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("testime=").append(URLEncoder.encode(System.currentTimeMillis() / 1000 + "", "UTF-8"));
                    return sb.toString().trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/sign/in";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }

    /**
     * Same shape as CheckInMsg but aimed at /sign/status; success still means only status 200, not
     * that any status details were parsed.
     */
    @Deprecated
    public static class StatusMsg extends SessionManager.BaseSessionHttpMsg2 {

        public StatusMsg(boolean isBatch, AsyncActionCallback callback) {
            super(isBatch);
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String response) {
            return parseStatus(response);
        }

        @Override
        public String getSignParams() {
            if (CommonConflict.mainThreadCheckEnabled) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("testime=").append(URLEncoder.encode(System.currentTimeMillis() / 1000 + "", "UTF-8"));
                    return sb.toString().trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/sign/status";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }
}
