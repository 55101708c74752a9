/*
 * Fetches one page of notices using a last_id cursor. It parses the reply into a NoticeListResult
 * that holds the notices, the has_more flag and the next cursor. onRawResultContent returns 1 only
 * when status is 200 and data is a non-empty array. Otherwise it returns 2 and sets no result.
 */
package app.feed.api;

import android.text.TextUtils;

import com.app.follow.bean.DynamicNoticeInfo;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类的作用 通知列表 .
 */
public class NoticeListRequest extends SessionManager.BaseSessionHttpMsg {
    public Gson gson;
    /**
     * The cursor for the page to fetch; the reply's last_id is the one for the next call.
     */
    public String lastId;
    public NoticeListRequest(String lastId, ResultCallback callback) {
        super(false);
        gson = new Gson();
        this.lastId  =lastId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/notice/list";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        // String.valueOf turns a null cursor into the text "null".
        paramMap.put("last_id",String.valueOf(lastId));
        // Common parameters go in last, so they replace last_id if they carry the same key.
        Map<String, String> params = CommonsSDK.getRequestParams();
        if (params != null) {
            paramMap.putAll(params);
        }
        return QueryUtil.buildQuery(paramMap);
    }

    @Override
    public int onRawResultContent(String rlt) {
        if (TextUtils.isEmpty(rlt)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(rlt);
            int status = obj.optInt("status");
            // A missing status reads as 0 and fails here.
            if (status != 200) {
                return 2;
            }
            NoticeListResult result = new NoticeListResult();
            // getInt throws when has_more is absent or not numeric, and the catch turns that into
            // 2.
            result.hasMore = obj.getInt("has_more");
            String msg = obj.optString("msg");
            result.lastId =  obj.optString("last_id");
            JSONArray data = obj.optJSONArray("data");
            // A 200 reply whose data array is missing or empty still returns 2, so an empty page
            // gives the callback no result object.
            if (data == null || data.length() <= 0) {
                return 2;
            } else {
                if (result.notices==null) {
                    result.notices = new ArrayList<>();
                }
                // Each element is read as a string and mapped by Gson; a non-JSON element makes
                // getString or fromJson fail.
                for (int i = 0; i< data.length(); i++) {
                    String json = data.getString(i);
                    DynamicNoticeInfo list = gson.fromJson(json, DynamicNoticeInfo.class);
                    result.notices.add(list);
                }
                setResultObject(result);
                return 1;
            }
        }  catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Paging result: hasMore is the raw integer from the server, and lastId is empty when the
     * reply lacks it.
     */
    public static class NoticeListResult {
        public ArrayList<DynamicNoticeInfo> notices;
        public int hasMore;
        public String lastId;
    }
}
