/*
 * Sends a guard purchase for a host and video at a given price and parses the reply into a Result.
 * The constructor stores hostid, price and videoid, then calls setCallback and build.
 * getGetTextParam sends these three as a query map, and getPostTextParam gives no body.
 * onRawResultContent takes the "data" object and passes it to parse, which fills status, diamond
 * and coin counts plus a GuardInfoBean built from GuardinInfoMessage types.
 */
package com.app.user.guardin;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过主播号、金额、视频号 购买特定主播守护
 * 返回值：处理状态：/guard/purchase
 */

public class GuardinBuyMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String hostid;//主播号
    public int price;//金额
    public String videoid;//视频号

    public GuardinBuyMessage(String hostid, int price,String videoid, AsyncActionCallback callback) {
        super(true);
        this.hostid = hostid;
        this.price = price;
        this.videoid = videoid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return  ServerAddressUtils.URL_HOST_API() + "/guard/purchase";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> argMap = new HashMap<>();
        argMap.put("hostid", hostid);
        // price is sent as its decimal string, so 1000 becomes "1000".
        argMap.put("price", price+"");
        argMap.put("videoid", videoid);
        return argMap;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        JSONObject jsonRoot;
        try {
            jsonRoot = new JSONObject(content);
            // getJSONObject throws when "data" is missing or is not an object, and the catch then
            // turns that into a return of 2.
            JSONObject data = jsonRoot.getJSONObject("data");
            Result result = parse(data);
            if (null != result) {
                setResultObject(result);
                return 1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Holds the purchase reply. status is 0 when its key is absent, and anchorDiamond and leftCoin
     * are -1.
     */
    public static class Result {
        public int status;//处理状态
        public int anchorDiamond;
        public int leftCoin;
        public GuardinInfoMessage.GuardInfoBean guardInfo;
    }

    public final Result parse(JSONObject dataObj) {
        if (null == dataObj) {
            return null;
        }
        Result result = null;
        try {
            result = new Result();

            result.status = dataObj.optInt("status", 0);
            result.anchorDiamond = dataObj.optInt("anchorDiamond", -1);
            result.leftCoin = dataObj.optInt("leftCoin", -1);

            //守护信息
            result.guardInfo = new GuardinInfoMessage.GuardInfoBean();
            // Only guardMinPrice, guardDuration and the queue are read here. priceInterval keeps
            // the bean's initializer of 1000, and hasGuard stays false.
            result.guardInfo.guardMinPrice = dataObj.optInt("guardMinPrice", 1000);//守护最低钻石

            result.guardInfo.guardDuration = dataObj.optLong("guardDuration", 0);//守护时长
            result.guardInfo.myGuard = null;

            //守护队列
            JSONArray jsonList = dataObj.getJSONArray("guard_list");
            if (null != jsonList) {
                result.guardInfo.guardList = new ArrayList<GuardinInfoMessage.GuardBean>();
                for (int i = 0; i < jsonList.length(); i++) {
                    GuardinInfoMessage.GuardBean guardBean = parseGuardBean(jsonList.getJSONObject(i));
                    // Entries whose uid is missing or empty are dropped. A non-object element
                    // throws, which ends the loop and keeps the entries added so far.
                    if (null != guardBean && !TextUtils.isEmpty(guardBean.guardUid)) {
                        result.guardInfo.guardList.add(guardBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects a non-null object. Missing keys become empty strings, except sex, which becomes
     * "-1".
     */
    public final GuardinInfoMessage.GuardBean parseGuardBean(JSONObject jsonObject) {
        GuardinInfoMessage.GuardBean guard = new GuardinInfoMessage.GuardBean();
        guard.guardUid = jsonObject.optString("uid", "");
        guard.guardName = jsonObject.optString("name", "");
        guard.avatar = jsonObject.optString("avatar", "");
        guard.sex = jsonObject.optString("sex", "-1");
        return guard;
    }


}
