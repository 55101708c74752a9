/*
 * Session-backed HTTP message that asks the server for the show-map status of one monopoly
 * activity. The activity ID goes in the POST body as "aid", and onRawResultContent reduces the
 * JSON reply to 1 or 2.
 */
package app.monopoly.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonopolyStatusRequest extends SessionManager.BaseSessionHttpMsg{


    public String activityId;

    public MonopolyStatusRequest(String activityId, ResultCallback callback) {
        super(true);
        this.activityId = activityId;
        // The callback and activityId are set before addSignature() and build() are called, and
        // each of those two runs once here.
        this.setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() +"/Monopoly/getShowMapStatus";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String,String> params = new HashMap<>();
        params.put("aid",activityId);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // There are no query-string parameters; everything travels in the POST body.
        return null;
    }

    /**
     * Returns 1 only when the top-level status is 200, a "data" object exists, and that object's
     * own status is 1 or absent (absent counts as 1). For example, {"status":200,"data":{}} gives
     * 1 and {"status":200,"data":{"status":0}} gives 2. Empty text or unparsable JSON also gives
     * 2.
     */
    @Override
    public int onRawResultContent(String rawContent) {
        if(TextUtils.isEmpty(rawContent)){
            return 2;
        }else{
            try {
                JSONObject jSON = new JSONObject(rawContent);

                int status = jSON.optInt("status");
                JSONObject data = jSON.optJSONObject("data");
                if(status == 200 && data != null){
                    int state = data.optInt("status", 1);
                    if(state == 1){
                        return 1;
                    }
                }
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }
}
