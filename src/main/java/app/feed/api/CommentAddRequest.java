/*
 * Posts a new comment on a feed item as a signed request and turns the JSON reply into a result
 * object. The constructor stores the feed id, text and mention map, then runs the base-class
 * setup. getPostTextParam sends the mention map as two form fields: a JSON array of user ids and a
 * JSON object keyed by nickname. onRawResultContent returns 1 with a CommentBean for status 200,
 * and 10 with a CommentAddError for status 400. It returns 2 for any other status, an empty body
 * or unparseable JSON.
 */
package app.feed.api;

import android.text.TextUtils;

import com.app.follow.bean.CommentBean;
import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类的作用 发表评论 .
 */
public class CommentAddRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * Used by onRawResultContent to map the reply's data object onto CommentBean.
     */
    public Gson gson;
    public String feedId;
    public String text;
    /**
     * Only the values are sent, never the keys; a null or empty map gives "[]" and "{}".
     */
    public HashMap<String, DynamicAtBean> atMap;

    public CommentAddRequest(String feedId, String text, HashMap<String, DynamicAtBean> atMap, ResultCallback callback) {
        super(false);
        if (gson == null) gson = new Gson();
        // The fields are assigned before addSignature, setCallback and build, so they already hold
        // their values when those base-class calls run.
        this.feedId = feedId;
        this.text = text;
        this.atMap = atMap;
        setNeedCheckStatus(false);
        addSignature();
        setCallback(callback);
        build();
    }

    /**
     * Builds {user_id, nickname, tag} for one mention. It returns null for a null bean or when a
     * put throws, and atMapToJson drops null results.
     */
    public final JSONObject atBeanToJson(DynamicAtBean bean) {
        if (bean == null) return null;
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", bean.getUser_id());
            object.put("nickname", bean.getNickName());
            object.put("tag", bean.getAtType());
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys each entry by the bean's nickname rather than the map key, so two mentions with the
     * same nickname keep only the one visited last. Example: one bean with nickname "amy" gives
     * {"amy":{"user_id":…,"nickname":"amy","tag":…}}.
     */
    public JSONObject atMapToJson(HashMap<String, DynamicAtBean> map) {
        JSONObject atMap = new JSONObject();
        if (map == null || map.size() == 0 ) {
            return atMap;
        } else {
            try {
                for (Map.Entry<String, DynamicAtBean> entry : map.entrySet()) {
                    JSONObject bean = atBeanToJson(entry.getValue());
                    if (bean != null)
                        atMap.put(entry.getValue().getNickName(), bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return atMap;
    }

    /**
     * Lists the user ids in the HashMap's iteration order.
     */
    public JSONArray atUserIds(HashMap<String, DynamicAtBean> map) {
        JSONArray arr = new JSONArray();
        if (map == null || map.size() == 0 ) {
            return arr;
        } else {
            for (Map.Entry<String, DynamicAtBean> entry : map.entrySet()) {
                arr.put(entry.getValue().getUser_id());
            }
        }
        return arr;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/comment/add";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("feed_id", this.feedId);
        paramMap.put("text", this.text);
        // The mention data is sent as JSON text inside form fields.
        paramMap.put("at_uid", this.atUserIds(this.atMap).toString());
        paramMap.put("at_obj", this.atMapToJson(this.atMap).toString());
        // Common parameters are merged last, so they replace any field above that has the same
        // key.
        Map<String, String> params = CommonsSDK.getRequestParams();
        if (params != null) {
            paramMap.putAll(params);
        }
        return QueryUtil.buildQuery(paramMap);
    }

    @Override
    public int onRawResultContent(String rlt) {
        // A null or empty body is reported as failure (2) without parsing.
        if (TextUtils.isEmpty(rlt)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(rlt);
            // optInt gives 0 when status is missing, which falls through to the failure branch.
            int status = obj.optInt("status");
            if (status == 200) {
                CommentBean commentBean = gson.fromJson(obj.getString("data"), CommentBean.class);
                // The mention map is parsed separately from the same data string and then set on
                // the bean.
                commentBean.setMAtMap(DynamicBean.parseAtJson(obj.getString("data")));
                setResultObject(commentBean);
                return 1;
            } else if (status == 400) {
                CommentAddError error = new CommentAddError();
                error.code = obj.optInt("code");
                // Only code 40002 fills detail, from details[0]. Example:
                // {"status":400,"code":40002,"details":["x"]} gives code 40002 and detail "x". A
                // missing details array throws here and ends as 2.
                if (error.code == 40002) {
                    JSONArray array = obj.getJSONArray("details");
                    if (array.length() > 0) {
                        error.detail = array.optString(0);
                    }
                }
                setResultObject(error);

                // 10 marks a rejection that carries an error result, as distinct from plain
                // failure (2).
                return 10;
            } else {
                return 2;
            }
        }  catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Result for status 400. detail stays null unless code is 40002 and details is non-empty.
     */
    public static class CommentAddError {
        public int code;
        public String detail;
    }
}
