/*
 * Fetches a single feed item by feed_id and turns the data field of a 200 reply into a DynamicBean
 * set as the result object. The bean is filled in two passes over the same JSON text: Gson maps
 * the fields, then fillOtherData is given the text as well.
 */
package app.feed.api;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import com.app.follow.bean.DynamicBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetailRequest extends SessionManager.BaseSessionHttpMsg {
    public String feedId;
    public Gson gson;

    public FeedDetailRequest(String feedId, ResultCallback cb) {
        super(false);
        this.feedId = feedId;

        // The field has no initializer, so the Gson instance is created here, before build runs.
        if (gson == null) {
            gson = new Gson();
        }
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/feed/detail";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> requestParams = CommonsSDK.getRequestParams();
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        params.put("feed_id", feedId);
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
            if(status == 200) {
                // On Android's org.json, getString returns a nested object as its JSON text; a
                // missing data key throws.
                String dynamic = jsonObject.getString("data");

                DynamicBean bean = gson.fromJson(dynamic, DynamicBean.class);
                bean.fillOtherData(dynamic);
                setResultObject(bean);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSON error, such as a missing data field, returns 4 here, rather than the 2 used for
        // empty bodies and non-200 statuses.
        return 4;
    }
}
