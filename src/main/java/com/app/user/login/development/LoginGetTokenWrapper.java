/*
 * Requests a chat token for a user and converts the reply into a MsgResultInfo.
 * bindingTokenWithUid collects the device's Android ID, the configured IM app id and a fresh
 * numeric nonce. It sends a LoginGetTokenMessage whose callback wraps this wrapper and the
 * caller's listener. parseTokenResult then maps a result code and a JSON result object to token,
 * user id, aid and openId. Only userId and name come from the caller; the other profile fields are
 * constants.
 */
package com.app.user.login.development;

import com.app.common.http.HttpManager;
import app.device.AppEnvUtils;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;

import internal.app.user.login.development.BindingTokenCallback;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginGetTokenWrapper {

    public static int min = 10000000;
    public static int max = 99999999;

    public int randomInRange() {
        // nextInt(max) gives 0..99999998; taking it modulo 90000000 and adding min yields
        // 10000000..99999999, so the value always has 8 digits. For example, 95000000 becomes
        // 5000000 + 10000000 = 15000000.
        return (new Random()).nextInt(max) % (max - min + 1) + min;
    }

    public String generateRequestId() {
        // 随机数 + 秒级时间戳 + 随机数
        long current = System.currentTimeMillis() / 1000;
        // The nonce is 8 random digits, then the current time in seconds, then 8 more random
        // digits, so its length is 16 plus the number of digits in the timestamp.
        return String.valueOf(randomInRange()) + current +
                String.valueOf(randomInRange());
    }

    /**
     * 绑定token
     */
    public void bindingTokenWithUid(String userId, String name, OnBindingTokenListener listener) {
        String aid = AppEnvUtils.getAndroidID(LVConfigManager.mContext);
        String app_id = LVConfigManager.project_info.im.app_id;
        String nonceStr = generateRequestId();

        LoginGetTokenMessage msg = new LoginGetTokenMessage(userId, name, "https://dss0.bdstatic" +
                ".com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2512183248," +
                "1338662250&fm=26&gp=0.jpg", aid, "test@123.com",
                "2020-4-8", app_id, "sign", nonceStr, "-1", "",
                new BindingTokenCallback(this, listener));
        HttpManager.getInstance().send(msg);

    }

    public MsgResultInfo parseTokenResult(Object resultObj, int result) {
        LogHelper.d("LoginGetToken", "result = " + result + ", thread = " +
                        Thread.currentThread().getName());

        // Any result code other than 1 yields result 2 with every string field null.
        if (result != 1) {
            MsgResultInfo msgResultInfo = new MsgResultInfo();
            msgResultInfo.token = null;
            msgResultInfo.userId = null;
            msgResultInfo.aid = null;
            msgResultInfo.openId = null;
            msgResultInfo.result = 2;
            return msgResultInfo;
        }

        MsgResultInfo resultInfo = new MsgResultInfo();

        if (resultObj != null) {
            try {
                // The object is turned back into text with String.valueOf, so it must be JSON text
                // or render as JSON; a missing data object throws here.
                JSONObject jsonObject = new JSONObject(String.valueOf(resultObj));
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // Keys missing from data become empty strings rather than null.
                String token = dataJson.optString("token", "");
                String userId = dataJson.optString("userId", "");
                String aid = dataJson.optString("aid", "");
                String openId = dataJson.optString("openId", "");

                resultInfo.token = token;
                resultInfo.userId = userId;
                resultInfo.aid = aid;
                resultInfo.openId = openId;
                resultInfo.result = 1;
                return resultInfo;
            } catch (JSONException e) {
                // After a parse failure, the method returns a resultInfo whose result is still 0
                // and whose strings are null, unlike the explicit failure value 2.
                e.printStackTrace();
            }
        } else {
            resultInfo.result = 2;
        }

        return resultInfo;
    }

    public static class MsgResultInfo {
        /**
         * 1 means success, 2 a failed request or null result object, and 0 a reply whose JSON
         * could not be read.
         */
        public int result;
        public String token;
        public String userId;
        public String aid;
        public String openId;
    }

    public interface OnBindingTokenListener {
        void onTokenReceived(String token, String userId, String openId);

        void onRequestFail(String msg);
    }
}
