/*
 * Builds the GET request for the user's effect list, sending uid, anchorID and needinit as query
 * values. It reads data.list from the reply into a map of ProductEffect keyed by type, together
 * with data.initStatus, and hands both over as a Result with code 1. Any other outcome returns 2.
 */
package com.app.user.bag.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.bag.model.ProductEffect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /user/effectlist
 * <p>
 * 查询背包列表接口请求
 * <p>
 * 请求url 主播地址/user/effectlist
 * 请求方式：GET
 * 如没有特别说明，请求消息体默认为application/json格式
 * 参数说明：
 * 字段名称	字段说明	字段类型	字段必填	备注
 * uid	用户id	number	Y
 * anchorID	主播id	number	Y
 * needinit	是否需要初始化	number	Y	0:不需要 1：需要
 */
public class EffectListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String userId;
    public String anchorId;
    public int needInit;

    public EffectListMessage(String userId, String anchorId, int needInit, AsyncActionCallback callback) {
        super(false);
        this.userId = userId;
        this.anchorId = anchorId;
        this.needInit = needInit;
        // The fields and callback are set before build(), which runs last in the constructor.
        setCallback(callback);
        this.setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/user/effectlist";
    }

    @Override
    public String getPostTextParam() {
        // Null because nothing goes in a body; the values travel as query parameters from
        // getGetTextParam.
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", userId);
        map.put("anchorID", anchorId);
        // Sent as a decimal string, for example 1 becomes "1".
        map.put("needinit", "" + needInit);
        return map;
    }

    @Override
    public int onRawResultContent(String content) {
        // 2 covers an empty body, a missing data object and unparsable JSON; 1 is returned only
        // after a Result has been set.
        int ret = 2;
        if (TextUtils.isEmpty(content)) {
            return ret;
        }
        try {
            JSONObject object = new JSONObject(content);
            JSONObject json = object.optJSONObject("data");
            if (json == null) {
                return ret;
            }
            JSONArray effectList = json.optJSONArray("list");
            Result result = new Result();
            // A missing or empty list yields a null map, which the manager turns into an empty
            // table.
            result.map = getEffectList(effectList);
            // Falls back to 0 when the reply has no initStatus.
            result.initResult = json.optInt("initStatus", 0);
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null rather than an empty map for a null or empty array. Non-object items, failed
     * parses and type -100 are skipped, and for a repeated type the later entry wins.
     */
    public static HashMap<String, ProductEffect> getEffectList(JSONArray json) {
        HashMap<String, ProductEffect> map = null;
        if (json != null && json.length() > 0) {
            map = new HashMap<>();
            for (int i = 0, size = json.length(); i < size; ++i) {
                JSONObject obj = json.optJSONObject(i);
                if (obj != null) {
                    ProductEffect parse = ProductEffect.parse(obj);
                    if (parse != null && parse.getType() != -100) {
                        map.put(parse.getType() + "", parse);
                    }
                }
            }
        }
        return map;
    }

    public static class Result {
        public Map<String, ProductEffect> map;
        public int initResult;//1 为初始化;
    }
}
