/*
 * Marks notices as read, either by a list of ids or for all notices through the is_all flag. It
 * sends both values as form fields alongside the common parameters. onRawResultContent returns 1
 * for status 200 and 2 for anything else, and sets no result object.
 */
package app.feed.api;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类的作用 标记通知已读.
 */
public class NoticeReadRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * Both are sent as given, so the caller decides their text format.
     */
    public String noticeIds;
    public String isAll;
    public NoticeReadRequest(String noticeIds, String isAll, ResultCallback callback) {
        super(false);
        this.noticeIds = noticeIds;
        this.isAll = isAll;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/notice/read";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramMap = new HashMap<>();

        // Common parameters go in first here.
        Map<String, String> params = CommonsSDK.getRequestParams();
        if (params != null) {
            paramMap.putAll(params);
        }
        // Put after the merge, so notice_ids and is_all override any common parameter with the
        // same key.
        paramMap.put("notice_ids", noticeIds);
        paramMap.put("is_all", isAll);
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

            // Only the status is checked; the rest of the body is ignored.
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        }  catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
