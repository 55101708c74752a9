/*
 * Defines the HTTP request messages for binding social accounts and an email address to the
 * current user, and for related lookups. Each message subclass supplies its own path under the
 * server base URL, its request fields and how its response is parsed. The social-account messages
 * put their fields only into getSignParams, as a UTF-8 URL-encoded, '&'-joined string, and return
 * null from getParams. The email and gold messages do the reverse and return a map that includes
 * the uid read from AccountManager. Callers must fill a message's public fields before its
 * parameters are built, because the getters read them at that moment.
 */
package com.cmcm.calvatra.otherperson;

import com.cm.common.http.HttpMsg;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.BO.SnsAccountBO;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsBindModel {

    /**
     * Returns 1 when the response status is 200, 2 otherwise.
     */
    public static synchronized int parseBindStatus(String String) {
        int status = 2;
        try {
            JSONObject jsonObject = new JSONObject(String);
            // For example, {"status":"200"} parses to 200 and returns 1, while "403" returns 2. A
            // body that is not a JSON object, or has no "status" key, throws JSONException and
            // also returns 2. The method is static synchronized, so calls from different messages
            // run one at a time on the SnsBindModel class lock.
            status = Integer.parseInt(jsonObject.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if (status == 200) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * Reports a social account binding; the account must be set before the sign string is built.
     */
    public static class SnsReportMsg extends SessionManager.BaseSessionHttpMsg2 {
        public SnsAccountBO account;

        @Override
        public int parseResponse(String String) {
            return parseBindStatus(String);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder builder = new StringBuilder();
            // With no account, the request carries no fields at all rather than failing.
            if (account == null) {
                return "";
            }

            try {
                // Each value is URL-encoded so that '&' or '=' inside a value cannot split the
                // pairs. Every getter used below must return non-null, since URLEncoder.encode
                // cannot encode null.
                builder.append("bind_uid=" + URLEncoder.encode(account.getNickName(), "UTF-8") + "&");
                builder.append("bind_uname=" + URLEncoder.encode(account.getAvatarUrl(), "UTF-8") + "&");
                // bind_type carries the numeric code from TransferUtil, e.g. the Facebook name
                // becomes "101". A name with no mapping gives "", so "bind_type=" is sent empty.
                builder.append("bind_type=" + URLEncoder.encode(TransferUtil.snsNameToCode(account.getSnsName()), "UTF-8") + "&");
                builder.append("bind_url=" + URLEncoder.encode(account.getProfileUrl(), "UTF-8") + "&");
                builder.append("bind_token=" + URLEncoder.encode(account.getSnsAccessToken(), "UTF-8") + "&");
                builder.append("work=" + URLEncoder.encode(account.getExpireTime(), "UTF-8") + "&");
                builder.append("school=" + URLEncoder.encode(account.getLastSyncTime(), "UTF-8") + "&");
                builder.append("interest=" + URLEncoder.encode(account.getInterests(), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return builder.toString().trim();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/bind/report";
        }

        /**
         * The protected constructor limits creation to this package and to subclasses.
         */
        protected SnsReportMsg() {
            super(false);
        }
    }


    /**
     * Asks for the bindings of the uid in accountInfo, sent as the single sign field.
     */
    public static class SnsGetMsg extends SessionManager.BaseSessionHttpMsg2 {
        public AccountInfo accountInfo;

        @Override
        public int parseResponse(String String) {
            return parseBindStatus(String);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder builder = new StringBuilder();

            try {
                // Unlike SnsReportMsg there is no null check, so accountInfo and its uid must both
                // be set.
                builder.append("uid=" + URLEncoder.encode(accountInfo.uid, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return builder.toString().trim();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/bind/get";
        }

        protected SnsGetMsg() {
            super(false);
        }
    }


    /**
     * Edits an existing binding: it sends the type code, account id and token from account, plus
     * the isShow and bindStatus strings exactly as the caller sets them.
     */
    public static class SnsEditMsg extends SessionManager.BaseSessionHttpMsg2 {
        public SnsAccountBO account;
        public String bindStatus;
        public String isShow;

        @Override
        public int parseResponse(String String) {
            return parseBindStatus(String);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder builder = new StringBuilder();

            try {
                // account, isShow and bindStatus must all be non-null; a null one makes this
                // method throw instead of returning "".
                builder.append("bind_type=" + URLEncoder.encode(TransferUtil.snsNameToCode(account.getSnsName()), "UTF-8") + "&");
                builder.append("bind_uid=" + URLEncoder.encode(account.getNickName(), "UTF-8") + "&");
                builder.append("bind_token=" + URLEncoder.encode(account.getSnsAccessToken(), "UTF-8") + "&");
                builder.append("isshow=" + URLEncoder.encode(isShow, "UTF-8") + "&");
                builder.append("bind_status=" + URLEncoder.encode(bindStatus, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return builder.toString().trim();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/bind/edit";
        }

        protected SnsEditMsg() {
            super(false);
        }
    }


    /**
     * Submits an email address and a verification code; its fields go through getParams, so
     * getSignParams returns null.
     */
    public static class EmailBindVerifiMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String email;
        public String code;

        @Override
        public int parseResponse(String String) {
            return parseBindStatus(String);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // tuid is read from AccountManager when the params are built, so it is whichever user
            // is logged in at that moment.
            params.put("tuid", AccountManager.getInstance().getUid());
            params.put("mail", email);
            params.put("code", code);
            return params;
        }

        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/bind/checkcode";
        }

        protected EmailBindVerifiMsg() {
            super(false);
        }
    }


    /**
     * Same map as EmailBindVerifiMsg without the code, sent to the getcode path.
     */
    public static class SendEmailBindVerifiMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String email;

        @Override
        public int parseResponse(String String) {
            return parseBindStatus(String);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("tuid", AccountManager.getInstance().getUid());
            params.put("mail", email);
            return params;
        }

        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/bind/getcode";
        }

        protected SendEmailBindVerifiMsg() {
            super(false);
        }
    }


    /**
     * Success here needs more than status 200. For {"status":"200","data":{"gold":50}} it returns
     * 1; gold 0 or less returns 2; a 200 response with no "data" object throws JSONException and
     * returns 2.
     */
    public static class GetEmialBindGoldMsg extends SessionManager.BaseSessionHttpMsg2 {
        @Override
        public int parseResponse(String String) {
            try {
                JSONObject jsonObject = new JSONObject(String);
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 200) {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    int gold = jsonObjectData.getInt("gold");
                    if (gold > 0) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("tuid", AccountManager.getInstance().getUid());
            return params;
        }

        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/bind/mailgold";
        }

        protected GetEmialBindGoldMsg() {
            super(false);
        }
    }


    /**
     * Adds no overrides, so all behaviour comes from HttpMsg.
     */
    public static class YoutubeChannelMsg extends HttpMsg {
    }


    /**
     * Sends the tuid and userid sign fields; both mUserId and mAnchorId must be set, since neither
     * is null-checked before encoding.
     */
    public static class InsMediaMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String mAnchorId;
        public String mUserId;

        @Override
        public int parseResponse(String String) {
            return parseBindStatus(String);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder builder = new StringBuilder();
            try {
                // tuid is filled from mUserId and userid from mAnchorId.
                builder.append("tuid=" + URLEncoder.encode(mUserId, "UTF-8") + "&");
                builder.append("userid=" + URLEncoder.encode(mAnchorId, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return builder.toString().trim();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/bind/getinsimg";
        }

        protected InsMediaMsg() {
            super(false);
        }
    }

}
