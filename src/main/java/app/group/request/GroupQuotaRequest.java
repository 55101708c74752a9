/*
 * Posts the signed-in user's id to the group purchase-quota endpoint and reports only the reply's
 * status, wrapped in a CounterHolder. The constructor sets the callback, signs and builds.
 * onRawResultContent returns 1 for status 200, and 2 for an empty body, another status or a parse
 * error.
 */
package app.group.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.family.data.CounterHolder;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class GroupQuotaRequest extends BaseSessionHttpMsg {

    public GroupQuotaRequest(ResultCallback resultCallback) {
        super(true);

        setCallback(resultCallback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupBuyQuotaUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("tuid", UserSession.getInstance().getUserId());

        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) return 2;
        try {
            JSONObject jsonObject = new JSONObject(rawResultContent);

            int errorCode = jsonObject.optInt("status");
            JSONObject json = jsonObject.optJSONObject("data");
            // The holder is set only when data is an object, and it is set for non-200 statuses
            // too. So {"status":403,"data":{}} yields value 403 with a return of 2.
            if(null != json) {

                // These values are read but not used
                json.optInt("action");
                json.optInt("quota");
                json.optInt("used");
                json.optInt("mbrlmt");
                json.optString("activity");


                CounterHolder pair = new CounterHolder();
                // value carries the status code, not any of the quota figures from data.
                pair.value = errorCode;
                setResultObject(pair);
            }

            if (errorCode == 200) {
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
