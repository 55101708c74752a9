package app.recommend.request;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request messages for the recommendation endpoints. Each one reports its outcome as 1 or 2
 * through parseStatus.
 */
public class RecommendRequests {
    public static int parseResponse(String raw) {
        return parseStatus(raw);
    }

    /**
     * A "status" of 200 maps to 1. Any other code, or a body that is not a JSON object with a
     * "status" field, maps to 2.
     */
    public static int parseStatus(String raw) {
        int code;
        try {
            code = Integer.parseInt(new JSONObject(raw).getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (code == 200) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Posts serialized contacts together with the country code and a sync flag.
     */
    public static class UploadContactsRequest extends SessionManager.BaseSessionHttpMsg {
        public boolean sync;
        public String contacts;

        public UploadContactsRequest(boolean sessionInit, boolean sync, String contact, ResultCallback cb) {
            super(sessionInit);
            this.sync = sync;
            this.contacts = contact;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/contact/upload";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        /**
         * The body is form-encoded, for example "ccc=<code>&sync=1&contacts=<json>". The sync flag
         * is sent as "1" or "0". If encoding fails, the body is empty.
         */
        @Override
        public String getPostTextParam() {
            StringBuilder builder = new StringBuilder();
            try {
                builder.append("ccc=" + URLEncoder.encode(AppState.getActions().getCountryCode(), "UTF-8")).append("&");
                builder.append("sync=" + URLEncoder.encode(sync ? "1" : "0", "UTF-8")).append("&");
                builder.append("contacts=" + URLEncoder.encode(contacts, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return builder.toString().trim();
        }

        @Override
        public int onRawResultContent(String raw) {
            return parseResponse(raw);
        }
    }

    /**
     * Sends no query or body parameters. The session alone identifies the user.
     */
    public static class ContactRecommendRequest extends SessionManager.BaseSessionHttpMsg {

        public ContactRecommendRequest(boolean sessionInit, ResultCallback cb) {
            super(sessionInit);
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/contact/recommend";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String raw) {
            return parseResponse(raw);
        }
    }

    /**
     * Pages through the follow list for the current user, whose id is sent as "tuid".
     */
    public static class FbFollowListRequest extends SessionManager.BaseSessionHttpMsg {

        public int pageSize;
        public int page;

        public FbFollowListRequest(boolean sessionInit, int pageSize, int page, ResultCallback cb) {
            super(sessionInit);
            this.pageSize = pageSize;
            this.page = page;
            setCallback(cb);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/fb/getFbFollowList";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder builder = new StringBuilder();
            try {
                builder.append("tuid=" + URLEncoder.encode(UserSession.getInstance().getUserId(), "UTF-8")).append("&");
                builder.append("pagesize=" + URLEncoder.encode("" + pageSize, "UTF-8")).append("&");
                builder.append("page=" + URLEncoder.encode("" + page, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return builder.toString().trim();
        }

        @Override
        public int onRawResultContent(String raw) {
            return parseResponse(raw);
        }
    }

    /**
     * The type argument is accepted but not stored or sent. Only page and source reach the server.
     */
    public static class RecommendListRequest extends SessionManager.BaseSessionHttpMsg {
        public String source;
        public int page;

        public RecommendListRequest(
                boolean sessionInit,
                String source,
                int type,
                int page,
                ResultCallback cb
        ) {
            super(sessionInit);
            this.source = source;
            this.page = page;
            setCallback(cb);
            // Only this request among these is marked batchable.
            setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/recommend/lists";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder builder = new StringBuilder();
            try {
                builder.append("page=" + URLEncoder.encode("" + page, "UTF-8")).append("&");
                // A null source goes out as the text "null" because it is concatenated before
                // encoding.
                builder.append("source=" + URLEncoder.encode("" + source, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return builder.toString().trim();
        }

        @Override
        public int onRawResultContent(String raw) {
            return parseResponse(raw);
        }
    }
}
