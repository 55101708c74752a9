/*
 * Groups the older check-in requests, each a session HTTP message for one endpoint under /sign:
 * check in, read status, read the experience list, and award. Every onRawResultContent goes
 * through the shared parseStatusCode, which returns 1 when the reply's status reads as 200 and 2
 * otherwise. None of these messages stores a result object, so the raw payload is left to whoever
 * handles the callback. CheckInMsg, StatusMsg and ExpMsg take the sid flag and a callback and call
 * build() in their constructors, while AwardMsg does neither. Each sends a testime POST body only
 * in the debug server environment.
 */
package com.app.user.checkin.model;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CheckInMessage {
    /**
     * Posts to /sign/in. CheckInPresenter.requestCheckIn sends this message when the new style is
     * off.
     */
    @Deprecated
    public static class CheckInMsg extends SessionManager.BaseSessionHttpMsg2 {

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/sign/in";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String rawContent) {
            return parseStatusCode(rawContent);
        }

        public CheckInMsg(boolean urlNeedSid, AsyncActionCallback callBack) {
            super(urlNeedSid);
            setCallback(callBack);
            this.build();
        }

        @Override
        public String getPostTextParam() {
            // The body is null outside debug. In debug it is testime= followed by the current
            // epoch seconds, or an empty string if UTF-8 encoding is reported unsupported. The
            // other three messages in this file use the same body rule.
            if (CommonConflict.DEBUG_SERVER_ENV) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    stringBuilder.append("testime=").append(URLEncoder.encode("" + System.currentTimeMillis() / 1000, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
                return stringBuilder.toString().trim();
            }
            return null;
        }
    }

    /**
     * Reads check-in status from /sign/status. CheckInPresenter.requestCheckInStatus sends it when
     * the new style is off.
     */
    @Deprecated
    public static class StatusMsg extends SessionManager.BaseSessionHttpMsg2 {

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/sign/status";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String rawContent) {
            return parseStatusCode(rawContent);
        }

        public StatusMsg(boolean urlNeedSid, AsyncActionCallback callBack) {
            super(urlNeedSid);
            setCallback(callBack);
            this.build();
        }

        @Override
        public String getPostTextParam() {
            if (CommonConflict.DEBUG_SERVER_ENV) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    stringBuilder.append("testime=").append(URLEncoder.encode("" + System.currentTimeMillis() / 1000, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
                return stringBuilder.toString().trim();
            }
            return null;
        }
    }

    /**
     * Reads the experience list from /sign/newsignexp. CheckInPresenter.requestCheckInExp sends
     * it, and CheckInPresenter.parseExpList reads the explist field of that kind of reply.
     */
    @Deprecated
    public static class ExpMsg extends SessionManager.BaseSessionHttpMsg2 {

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/sign/newsignexp";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String rawContent) {
            return parseStatusCode(rawContent);
        }

        public ExpMsg(boolean urlNeedSid, AsyncActionCallback callBack) {
            super(urlNeedSid);
            setCallback(callBack);
            this.build();
        }

        @Override
        public String getPostTextParam() {
            if (CommonConflict.DEBUG_SERVER_ENV) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    stringBuilder.append("testime=").append(URLEncoder.encode("" + System.currentTimeMillis() / 1000, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
                return stringBuilder.toString().trim();
            }
            return null;
        }
    }

    /**
     * Posts to /sign/award. Its only constructor is protected and passes false for the sid flag.
     * Unlike the other three messages, it sets no callback and does not call build() itself.
     */
    @Deprecated
    public static class AwardMsg extends SessionManager.BaseSessionHttpMsg2 {
        protected AwardMsg() {
            super(false);
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/sign/award";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String rawContent) {
            return parseStatusCode(rawContent);
        }

        @Override
        public String getPostTextParam() {
            if (CommonConflict.DEBUG_SERVER_ENV) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    stringBuilder.append("testime=").append(URLEncoder.encode("" + System.currentTimeMillis() / 1000, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
                return stringBuilder.toString().trim();
            }
            return null;
        }
    }

    /**
     * Reads status as a string and parses it as an int, so both the number 200 and the string
     * "200" give 1. A missing status becomes an empty string, whose parse throws and gives 2.
     * Malformed JSON and non-numeric text such as "ok" also give 2.
     */
    public static int parseStatusCode(String rawContent) {
        int code = 2;
        try {
            JSONObject rawJSONObject = new JSONObject(rawContent);

            String rawStatusCode = rawJSONObject.optString("status");

            int statusCode = Integer.parseInt(rawStatusCode);

            if (statusCode == 200) {
                code = 1;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();

            code = 2;
        }
        return code;
    }
}
