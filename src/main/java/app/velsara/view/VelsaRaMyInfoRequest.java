/*
 * Builds a GET request for the caller's info in one activity, with the activity ID sent as the
 * "actid" parameter and no POST body. The constructor sets the callback, allows batching and
 * assigns actId before build() runs. onRawResultContent turns the reply's "data" object into a
 * MyInfoResult holding the coupon count and stores it with setResultObject.
 */
package app.velsara.view;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VelsaRaMyInfoRequest extends SessionManager.BaseSessionHttpMsg {

    private String actId;//活动ID

    public VelsaRaMyInfoRequest(String actId, ResultCallback resultCallback) {
        super(false);
        this.actId = actId;
        setCallback(resultCallback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/velsara/myinfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("actid", actId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    private MyInfoResult parseResult(JSONObject data) {
        if (data == null) {
            return null;
        }
        MyInfoResult result = new MyInfoResult();
        // A reply without a "coupons" key gives -1, the same value the presenter treats as an
        // unknown count.
        result.coupons = data.optInt("coupons", -1);
        return result;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            // Returns 1 only when a result was stored. An empty body, text that is not JSON, or a
            // reply with no "data" object (getJSONObject throws) all end at 2.
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.getJSONObject("data");
            MyInfoResult result = parseResult(data);
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class MyInfoResult {
        public int coupons;// 优惠券数量
    }

}
