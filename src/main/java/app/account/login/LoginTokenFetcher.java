/*
 * Requests a login token from a third-party token endpoint and hands the outcome to a
 * LoginCallback. requestToken gathers the device's Android id, the configured IM app id and a
 * fresh nonce from buildNonce. It packs these with the caller's user id and name into a
 * ThirdPartyTokenRequest and sends it through HttpManager. The request's callback turns result
 * code 1 into a TokenResult through parseTokenResult and reports success or failure. Nothing is
 * kept between calls, and each request builds its own nonce.
 */
package app.account.login;

import com.app.common.http.HttpManager;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs.DeviceUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTokenFetcher {
    /**
     * Bounds of the eight-digit numbers from randomInRange. They are mutable statics, and
     * MAX_NONCE must stay positive because it is passed to Random.nextInt as the bound.
     */
    public static int MIN_NONCE = 10000000;
    public static int MAX_NONCE = 99999999;

    public interface LoginCallback {
        void onRequestSuccess(String userId,String openId, String token);
        void onRequestFail(String string);
    }

    public void requestToken(String userId, String userName, LoginCallback callback) {

        // The Android id is passed as the request's accountId, which goes out as aid in the
        // request body.
        String deviceId = DeviceUtil.getAndroidId(AppState.getAppContext());
        String app_id = LVConfigManager.project_info.im.app_id;
        String nonce_str = buildNonce();


        ThirdPartyTokenRequest request = new ThirdPartyTokenRequest(userId,
                userName,
                "https://dss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2512183248,1338662250&fm=26&gp=0.jpg",
                deviceId,
                "test@"+"123.com",
                "2020-4-8", //生日
                app_id,
                "sign",
                nonce_str,
                "-1",
                "",
                new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object resultObject) {
                        // Only code 1 is parsed. parseTokenResult returns null when the body
                        // cannot be parsed, and then the fail callback fires. Otherwise on code 1
                        // the success callback fires when a callback is given, possibly with null
                        // or empty fields. Every non-1 code gets the fail callback with a fixed
                        // message rather than the code.
                        TokenResult result = resultCode == 1 ? parseTokenResult(resultObject,resultCode) : null;
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onRequestSuccess(result.userId,result.openId,result.token);
                        } else {
                            callback.onRequestFail("登录失败");
                        }

                    }
                });
        HttpManager.getInstance().send(request);
    }

    /**
     * nextInt(MAX_NONCE) gives 0 to 99999998, the modulo by 90000000 folds that into 0 to
     * 89999999, and adding MIN_NONCE yields 10000000 to 99999999, always eight digits. For
     * example, 95000000 becomes 5000000 and then 15000000.
     */
    public int randomInRange() {
        Random random = new Random();
        int ran = random.nextInt(MAX_NONCE);
        return (ran % (MAX_NONCE - MIN_NONCE + 1)) + MIN_NONCE;
    }

    /**
     * Joins a random eight-digit number, the current Unix time in whole seconds and a second
     * random eight-digit number. With 12345678 and 87654321 the result is 12345678, then the
     * seconds digits, then 87654321, so its length depends on how many digits the seconds have.
     */
    public String buildNonce() {
        long sec = System.currentTimeMillis() / 1000;
        int ran1 = randomInRange();
        int ran2 = randomInRange();
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(ran1))
                .append(String.valueOf(sec))
                .append(String.valueOf(ran2));
        return builder.toString();
    }


    /**
     * Fields stay null when the response body is null and become empty strings when data lacks a
     * key.
     */
    public static class TokenResult {
        public String token;
        public String userId;
        public String openId;
    }


    /**
     * Any code other than 1 returns a TokenResult with all fields null; requestToken only calls
     * this with 1. A null result skips parsing and also returns null fields, which requestToken
     * reports as success.
     */
    public TokenResult parseTokenResult(Object result, int resultCode) {
        LogHelper.d("LoginGetToken", "result = " + resultCode + ", thread = " + Thread.currentThread().getName());
        if(resultCode != 1) {
            TokenResult tokenResult = new TokenResult();
            tokenResult.token = null;
            tokenResult.userId = null;
            tokenResult.openId = null;

            return tokenResult;
        }

        TokenResult tokenResult = new TokenResult();
        String token = "";
        String userId = "";
        String openId = "";
        if (result != null) {
            try {
                // String.valueOf lets the body arrive either as a String or as any object whose
                // toString is JSON text.
                JSONObject jsonObject = new JSONObject(String.valueOf(result));
                // A missing "data" object throws before any field is assigned, and the method
                // returns null. Missing keys inside data give empty strings instead.
                JSONObject dataObj = jsonObject.getJSONObject("data");
                token = dataObj.optString("token");
                userId = dataObj.optString("userId");
                String aid = dataObj.optString("aid");
                openId = dataObj.optString("openId");
                tokenResult.token = token;
                tokenResult.userId = userId;
                tokenResult.openId = openId;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return tokenResult;
    }



}
