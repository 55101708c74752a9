/*
 * Asks the server whether the daily coin reward has been collected and exposes the answer as
 * DailyCoinResult.isGet. send is a shortcut: it creates the request, which builds itself in the
 * constructor, and hands it to HttpManager. The reply is parsed twice, first to check the
 * top-level code and then inside DailyCoinResult.parse to read data.isget.
 */
package vip.api;

import com.app.common.http.HttpManager;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCoinRequest extends SessionManager.BaseSessionHttpMsg {
    public static void send(ResultCallback callback){
        DailyCoinRequest req = new DailyCoinRequest(callback);
        HttpManager.getInstance().send(req);
    }

    public static int mode = 1;

    public DailyCoinRequest(ResultCallback callback) {
        super(false);
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/user/getDailyCoin";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        try{
            JSONObject jsobj = new JSONObject(content);
            int code = jsobj.optInt("code");
            // Only code 0 counts as success, and a body without a code field also reads as 0
            // through optInt. Any other code returns 2 without setting a result.
            if(code == 0){

                DailyCoinResult result = new DailyCoinResult().parse(content);
                setResultObject(result);
                return 1;
            }
            return 2;
        }catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * This is an inner, non-static class, so it is created through an instance of the request, as
     * onRawResultContent does.
     */
    public class DailyCoinResult{
        public int isGet;
        public DailyCoinResult parse(String content) {
            // parse fills and returns a new instance, not this one. Exceptions inside are caught,
            // which leaves isGet at 0; empty content also gives 0.
            DailyCoinResult ret=new DailyCoinResult();
            if (!content.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.optInt("status", 0);
                    String msg = jsonObject.optString("msg", "");
                    JSONObject data = jsonObject.optJSONObject("data");
                    ret.isGet = data.optInt("isget", 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }
    }
}
