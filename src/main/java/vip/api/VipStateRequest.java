/*
 * Fetches the VIP state with a GET whose only query parameter is type, set to
 * PayMager.SUB_TYPE_GP, and hands the reply to VipStateInfo.parseVipState. send creates the
 * request, sets the sensors flag and tag, then passes it to HttpManager. The constructor already
 * marks the request batchable and builds it, so those two setters run after build.
 */
package vip.api;

import com.app.common.http.HttpManager;
import com.app.pay.base.PayMager;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipStateRequest extends SessionManager.BaseSessionHttpMsg {
    public static void send(ResultCallback callback,String tag,boolean isSensor){
        VipStateRequest req = new VipStateRequest(callback);
        req.setSenorsReport(isSensor);
        req.setTag(tag);
        HttpManager.getInstance().send(req);
    }

    public VipStateRequest(ResultCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/user/vipstate";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", String.valueOf(PayMager.SUB_TYPE_GP));
        return map;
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
            // Success is code 0, which also covers a body with no code field. The full content,
            // not just data, goes to parseVipState, which extracts data itself.
            if(code == 0){

                VipStateInfo res = VipStateInfo.parseVipState(content);
                setResultObject(res);
                return 1;
            }
            return 2;
        }catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
