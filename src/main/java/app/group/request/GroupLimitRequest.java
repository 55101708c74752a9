/*
 * Posts a group id and the signed-in user id to the group purchase-limit endpoint, and wraps the
 * reply's status and limitcount into an IntPair. After storing the group id, the constructor sets
 * the callback, signs and calls build, in that order.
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
import app.family.data.IntPair;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class GroupLimitRequest extends BaseSessionHttpMsg {

    /**
     * Defaults to the empty string, but the constructor overwrites it with whatever is passed,
     * null included.
     */
    public String groupId = "";

    public GroupLimitRequest(String groupId, ResultCallback resultCallback) {
        super(true);

        this.groupId = groupId;

        setCallback(resultCallback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.groupBuyLmtCntUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();

        map.put("gid", groupId);
        // The user id is taken from UserSession each time the body is built, not stored in a
        // field.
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
            // The pair is stored whenever data is an object, before the status is checked. So
            // {"status":500,"data":{"limitcount":3}} sets first=500 and second=3, yet still
            // returns 2. With no data object, no result is set at all.
            if(null != json) {

                int limitCount = json.optInt("limitcount");

                IntPair pair = new IntPair();
                pair.first = errorCode;
                pair.second = limitCount;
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
