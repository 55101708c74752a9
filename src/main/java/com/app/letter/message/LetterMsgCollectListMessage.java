/*
 * Fetches the current user's collect list from the server and turns the JSON reply into a
 * CollectListResult. getBaseUrl and getPostTextParam describe the request, and onRawResultContent
 * parses the reply body, storing the parsed object with setResultObject and returning 1, or
 * returning 2 for any other outcome.
 */
package com.app.letter.message;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterMsgCollectListMessage  extends SessionManager.BaseSessionHttpMsg {

    /**
     * Inner, non-static holder built only by onRawResultContent; the two counts stay 0 when the
     * reply omits allow_count or collect_count, since optInt falls back to 0.
     */
    public class CollectListResult {
        public ArrayList<MsgCollectResult> list;
        public int allowCount = 0;
        public int collectCount = 0;
    }

    /**
     * build() is called last, after addSignature and setCallback have run on the base class.
     */
    public LetterMsgCollectListMessage(boolean cancelable, ResultCallback listener) {
        super(cancelable);
        addSignature();
        setCallback(listener);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/message/collectList";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null user id is sent as the text "null", because "" + tuid converts null that way.
        String tuid = UserSession.getInstance().getUserId();
        params.put("tuid", "" + tuid);

        return QueryUtil.buildQuery(params);
    }

    // returns 1 on success, 2 on failure
    @Override
    public int onRawResultContent(String content) {
        // A null or empty body fails at once with 2 and sets no result object.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optInt gives 0 when status is missing or not numeric, so such replies, like any
            // non-200 status, fall through to the final return of 2.
            int status = jsonObject.optInt("status");
            if (status == 200) {
                CollectListResult notice = new CollectListResult();
                JSONObject data = jsonObject.optJSONObject("data");
                ArrayList<MsgCollectResult> transferObject;
                transferObject = new ArrayList<MsgCollectResult>();
                // Each list entry becomes one MsgCollectResult; a missing numeric key gives 0 and
                // a missing string key gives an empty string.
                JSONArray array = data.optJSONArray("list");
                for (int i=0; i<array.length(); ++i) {
                    JSONObject obj = array.optJSONObject(i);
                    MsgCollectResult result = new MsgCollectResult();
                    result.setAddtime(obj.optLong("addtime", 0));
                    result.setCollect_id(obj.optString("collect_id"));
                    result.setUid(obj.optString("uid"));
                    result.setSource_type(obj.optInt("source_type", 0));
                    result.setSource_id(obj.optString("source_id"));
                    String str = obj.optString("content");
                    // replaceAll takes regular expressions, hence the escaped '*' and '.'; the
                    // swaps turn '*' into '+', '-' into '/' and '.' into '=', so "ab*c-d." is
                    // stored as "ab+c/d=".
                    str = str.replaceAll("\\*", "+").replaceAll("-", "/").replaceAll("\\.", "=");
                    result.setContent(str);
                    transferObject.add(result);
                }
                notice.list = transferObject;
                notice.allowCount = data.optInt("allow_count");
                notice.collectCount = data.optInt("collect_count");
                // The result object is set only on this path, right before returning 1, so a
                // failed parse leaves no partial result behind.
                setResultObject(notice);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returns null, so this request supplies no GET parameter map.
        return null;
    }


    /**
     * Serializable record for one entry of the list; onRawResultContent fills it only through the
     * setters.
     */
    public static class MsgCollectResult implements Serializable {

        private static final long serialVersionUID = -1;

        private String collect_id;
        private String uid;
        private int source_type;
        private String source_id;
        private long addtime;
        private String content;

        public long getAddtime() {
            return addtime;
        }

        public String getCollect_id() {
            return collect_id;
        }

        public String getContent() {
            return content;
        }

        public String getSource_id() {
            return source_id;
        }

        public int getSource_type() {
            return source_type;
        }

        public String getUid() {
            return uid;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setCollect_id(String collect_id) {
            this.collect_id = collect_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public void setSource_type(int source_type) {
            this.source_type = source_type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "collect_id='" + collect_id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", source_type=" + source_type +
                    ", source_id='" + source_id + '\'' +
                    ", addtime=" + addtime +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
