/*
 * Posts a mixed conversation message from a sender to a receiver at the mixed-data push endpoint.
 * The message carries content, extra and extra_param fields. All fields are set in the single
 * constructor before build(), and getPostTextParam combines them with the shared common
 * parameters. The reply is handled as in PushDataRequest: the data object's code string becomes
 * the result, but relation and time are not read.
 */
package app.group.request;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMixDataRequest extends SessionManager.BaseSessionHttpMsg {

    public int type;
    public String sid = "";//发送消息的用户id
    public String rid = "";//接收方id
    public String content = "";//消息体
    /**
     * These fields start as empty text, but the constructor overwrites each one with its argument,
     * which may be null.
     */
    public String extra = "";
    public String extraParam = "";

    public PushMixDataRequest(String sid, String rid, String content, String extra, String extraParam, int type,
                              ResultCallback callback) {
        super(true);
        this.sid = sid;
        this.rid = rid;
        this.content = content;
        this.extra = extra;
        this.extraParam = extraParam;
        this.type = type;
        setCallback(callback);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/converse/pushConverseMixData";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("rid", rid);
        params.put("type", type + "");
        params.put("content", content);
        params.put("extra", extra);
        params.put("extra_param", extraParam);

        Map<String, String> map = CommonParams.getCommonParams();
        // Common parameters are merged last and override any key set above.
        if (null != map) {
            params.putAll(map);
        }

        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing status, data or code throws JSONException and returns 261; a status that
            // parses but is not 200 returns 260.
            if (jsonObject.getInt("status") == 200) {
                JSONObject jData = jsonObject.getJSONObject("data");
                String checkCode = jData.getString("code");
                setResultObject(checkCode);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 261;
        }
        return 260;
    }
}
