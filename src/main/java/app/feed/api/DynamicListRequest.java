/*
 * Loads one page of feed items from a path under the feed API, for a given user and last_id
 * cursor, and parses them into DynamicBean objects. The path chooses both the endpoint URL and the
 * posid value sent in the body. Each parsed item gets the haveVoice flag and is passed its own
 * JSON text through fillOtherData. Its hot comments get mention maps, matched to the raw
 * hot_comments array by index.
 */
package app.feed.api;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import com.app.CalvaTraCommonFlavor;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicHotCommentBean;
import com.app.follow.message.DynamicConstant;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicListRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Stays null when the constructor receives an empty or null path; getBaseUrl and
     * getPostTextParam both read it.
     */
    public String path;
    public String userId;
    public String lastId;
    public Gson gson = new Gson();
    public boolean haveVoice;
    /**
     * This constructor leaves haveVoice at false.
     */
    public DynamicListRequest(String path, String userId, String lastId, ResultCallback cb) {
        super(false);
        this.lastId = lastId;
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
        }
        this.userId = userId;
        addSignature();
        setCallback(cb);
        build();
    }
    public DynamicListRequest(String path, String userId, String lastId, boolean haveVoice, ResultCallback cb) {
        super(false);
        this.lastId = lastId;
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
        }
        this.userId = userId;
        // Copied onto every DynamicBean parsed from the reply.
        this.haveVoice=haveVoice;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/" + path;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", String.valueOf(lastId));
        params.put("user_id", userId);
        // The video list uses posid 8038; the hot list and any other path use 8036.
        String posid = path.equals(DynamicConstant.VIDEO_DYNAMIC_URL.getVal()) ? "8038" : "8036";
        params.put("pid", CalvaTraCommonFlavor.getAppId());
        params.put("posid", posid);
        // Merged last, so its entries replace any of the keys set above that share a name,
        // including pid and posid.
        Map<String, String> requestParams = CommonsSDK.getRequestParams();
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        if(TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                DynamicListResult dynamicListResult = new DynamicListResult();
                // A missing has_more throws and yields 2.
                dynamicListResult.hasMore = jsonObject.getInt("has_more");
                jsonObject.optString("msg");
                dynamicListResult.lastId = jsonObject.optString("last_id");
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    if(data.length()>0) {
                        if (dynamicListResult.dynamics == null) {
                            dynamicListResult.dynamics = new ArrayList<DynamicBean>();
                        }

                        for (int i = 0; i < data.length(); ++i) {
                            String cmt = data.getString(i);
                            DynamicBean dynamicBean = gson.fromJson(cmt, DynamicBean.class);
                            dynamicBean.setHaveVoice(haveVoice);
                            // fillOtherData receives the same raw JSON text that Gson just parsed.
                            dynamicBean.fillOtherData(cmt);
                            JSONObject jo = data.optJSONObject(i);
                            JSONArray jcmts = jo.optJSONArray("hot_comments");
                            // Walks the raw hot_comments array and gives hot comment j the mention
                            // map of raw entry j. Raw entries past the parsed list's size are
                            // skipped, and a missing array skips the loop.
                            for (int j = 0; jcmts != null && j < jcmts.length(); j++) {
                                String itcmt = jcmts.getString(j);
                                List<DynamicHotCommentBean> hot_comments = dynamicBean.getHot_comments();
                                if (hot_comments != null && j < hot_comments.size()) {
                                    DynamicHotCommentBean dynamicHotCommentBean = hot_comments.get(j);
                                    dynamicHotCommentBean.setMAtMap(DynamicBean.parseAtJson(itcmt));
                                }
                            }
                            dynamicListResult.dynamics.add(dynamicBean);
                        }
                        setResultObject(dynamicListResult);
                        return 1;
                    }
                }
                // A missing or empty data array still sets the result, with hasMore and lastId
                // filled in and dynamics null, and returns 4.
                setResultObject(dynamicListResult);
                return 4;
            } else {
                return 2;
            }
        } catch (JSONException e) {
        }

        // A JSON error anywhere, including inside a single item, drops the whole page and returns
        // 2 without logging.
        return 2;
    }

    public static class DynamicListResult {
        public int hasMore;
        public String lastId;
        public ArrayList<DynamicBean> dynamics;
    }
}
