/*
 * Builds and sends two server requests for a Huawei in-app purchase flow: one creates an order
 * from the product and client payload, and the other submits the purchase data and signature for
 * confirmation. Each public static entry point checks its key inputs, wraps the caller's order
 * callback in a ResultCallback, builds the matching nested request and hands it to the shared
 * HttpManager. The nested requests get their URL from private helpers that choose the QA or live
 * host. They encode their fields into a POST body and map the raw response text to 1 for success
 * or 2 for failure, after storing the parsed response as the result object.
 */
package com.torrovex.money.huawei;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import app.chat.common.QueryUtil;
import app.config.FeatureFlags;
import app.hostcheck.HostUrls;
import app.net.callback.ResultCallback;
import app.recharge2.PayOrderApi;
import app.user.session.SessionManager;

import com.app.common.http.HttpManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@Keep
public class HuaweiPayClientHelper {

    /**
     * Returns -1 without sending anything when purchaseData is null or empty; otherwise it returns
     * 0 once the request is handed to HttpManager, and the server outcome reaches the caller only
     * through the callback. purchaseSignature is not checked here, so an empty one goes into the
     * body as a null field.
     */
    public static int consumeOrderHuawei(String purchaseData, String purchaseSignature, PayOrderApi.OrderCallback callback){
        if (TextUtils.isEmpty(purchaseData)) {
            return -1;
        }
        // Adapts the request layer's ResultCallback to the caller's OrderCallback, passing
        // errorCode and result unchanged; when the caller's callback is null the outcome is
        // dropped.
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object result) {
                if (callback != null) {
                    callback.onResult(errorCode, result);
                }
            }
        };
        ConfirmOrderRequest request = new ConfirmOrderRequest(
                purchaseData,
                purchaseSignature,
                resultCallback
        );
        HttpManager.getInstance().send(request);
        return 0;
    }

    /**
     * Checks product_id before client_payload, so when both are empty the result is -1, not -2;
     * with both present it sends the order request and returns 0. The other fields are not checked
     * and go into the body as null when empty.
     */
    public static int createOrder(String androidid, String group_key, String currency, String type, String product_id,
                             String client_payload, String group_id, PayOrderApi.OrderCallback callback,String event){
        if (TextUtils.isEmpty(product_id)) {
            return -1;
        }
        if (TextUtils.isEmpty(client_payload)) {
            return -2;
        }
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object result) {
                if (callback != null) {
                    callback.onResult(errorCode, result);
                }
            }
        };
        CreateOrderRequest request = new CreateOrderRequest(
                androidid,
                group_key,
                currency,
                type,
                product_id,
                client_payload,
                group_id,
                resultCallback
        );
        request.onEvent(event);
        HttpManager.getInstance().send(request);
        return 0;
    }

    /**
     * The public fields hold raw values, and encoding happens only when the POST body is built, so
     * a field changed after construction is still encoded.
     */
    public static class CreateOrderRequest extends SessionManager.BaseSessionHttpMsg {
        public String androidId;
        public String groupKey;
        public String currency;
        public String type;
        public String productId;
        public String clientPayload;
        public String groupId;

        public CreateOrderRequest(String androidId, String groupKey, String currency, String type, String productId, String clientPayload,String groupId,ResultCallback callback) {
            super(true);
            this.androidId = androidId;
            this.groupKey = groupKey;
            this.currency = currency;
            this.type = type;
            this.productId = productId;
            this.clientPayload = clientPayload;
            this.groupId = groupId;
            setNeedCheckStatus(false);
            setCallback(callback);
        }

        @Override
        public String getBaseUrl() {
            return getCreateOrderUrl();
        }

        @Override
        public String getPostTextParam() {
            // Every key is always put into the map, and a null or empty value becomes null through
            // getUrlEncodedContent; for example a group key of "a b" is stored as "a+b".
            HashMap<String, String> map = new HashMap<>();
            map.put("androidid", getUrlEncodedContent(androidId));
            map.put("group_key", getUrlEncodedContent(groupKey));
            map.put("currency", getUrlEncodedContent(currency));
            map.put("type", getUrlEncodedContent(type));
            map.put("product_id", getUrlEncodedContent(productId));
            map.put("client_payload", getUrlEncodedContent(clientPayload));
            map.put("group_id", getUrlEncodedContent(groupId));
            return app.chat.common.QueryUtil.buildQuery(map);
        }

        public void onEvent(String code){

        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        // 1 = success, 2 = failure
        @Override
        public int onRawResultContent(String s) {
            if (TextUtils.isEmpty(s)) {
                return 2;
            } else {
                PayOrderApi.OrderResponse response = new PayOrderApi.OrderResponse(s);
                // The parsed response is stored as the result object before the status check, so
                // the callback receives it on failure as well as on success.
                setResultObject(response);
                response.result = new PayOrderApi.PayPayload(response.data);
                // Success needs both status 200 and non-null data; for example status 200 with
                // null data returns 2, and so does status 500 with data present.
                if (200 != response.status) {
                    return 2;
                }else if(response.data == null){
                    return 2;
                }else {
                    return 1;
                }
            }
        }
    }

    /**
     * Holds the raw purchase data and signature; purchase_data is Base64-encoded and
     * purchase_signature is URL-encoded only when the body is built.
     */
    public static class ConfirmOrderRequest extends SessionManager.BaseSessionHttpMsg {
        public String purchaseData;
        public String purchaseSignature;

        public ConfirmOrderRequest(String purchaseData, String purchaseSignature,ResultCallback callback) {
            super(true);
            this.purchaseData = purchaseData;
            this.purchaseSignature = purchaseSignature;
            setNeedCheckStatus(false);
            setCallback(callback);
        }

        @Override
        public String getBaseUrl() {
            return getConfirmOrderUrl();
        }

        @Override
        public String getPostTextParam() {
            HashMap<String, String> map = new HashMap<>();
            // purchase_data goes out as Base64 with Base64.DEFAULT line wrapping rather than
            // URL-encoded; for example "abc" becomes "YWJj" followed by a newline.
            map.put("purchase_data", toBase64EncodedContent(purchaseData));
            map.put("purchase_signature", getUrlEncodedContent(purchaseSignature));
            return QueryUtil.buildQuery(map);
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        // 1 = success, 2 = failure; status 50 is also accepted
        @Override
        public int onRawResultContent(String s) {
            if (TextUtils.isEmpty(s)) {
                return 2;
            } else {
                PayOrderApi.OrderResponse response = new PayOrderApi.OrderResponse(s);
                setResultObject(response);
                response.result = new PayOrderApi.GoldConsumeInfo(response.data);
                // Unlike order creation, data is not checked for null here, so only the status
                // decides; for example status 404 returns 2.
                if (200 != response.status && 50 != response.status) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * Picks the QA host when FeatureFlags.isQaEnv is set and the live API host otherwise; both
     * endpoint URLs are built on this, so the flag switches the two requests together.
     */
    private static String getBaseUrl() {
        if (FeatureFlags.isQaEnv) {
            return HostUrls.getQaFeatureMixUrl();
        }

        return HostUrls.getApiUrl();
    }

    private static String getConfirmOrderUrl() {
        return getBaseUrl() + "/payx/huawei/purchase";
    }

    private static String getCreateOrderUrl(){
        return getBaseUrl() + "/payx/v2/create";
    }

    /**
     * Returns null both for null or empty input and when encoding throws, so callers cannot tell
     * the two cases apart; otherwise it form-encodes as UTF-8, for example "a b&c" to "a+b%26c".
     */
    private static String getUrlEncodedContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        String url = null;
        try {
            url = URLEncoder.encode(content, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Encodes the string's bytes in the platform default charset. Returns null for null or empty
     * input, when getBytes fails, or when the encoded text comes back empty.
     */
    private static String toBase64EncodedContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        byte[] bts = null;
        try {
            bts = content.getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (bts == null) {
            return null;
        }

        String result = Base64.encodeToString(bts, Base64.DEFAULT);
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        return result;
    }
}
