/*
 * Sends payx order requests to the server. createOrder and consumePurchase check their inputs,
 * wrap the caller's OrderCallback in a ResultCallback, build the request message and hand it to
 * HttpManager, returning before any reply. Both request classes take their URLs from getApiHost,
 * so the feature flag switches the create and consume endpoints together. Replies are parsed into
 * PayOrderApi.OrderResponse with a typed result attached, and 1 or 2 is returned as the result
 * code.
 */
package app.pay.server;

import android.text.TextUtils;

import app.config.FeatureFlags;
import app.hostcheck.HostUrls;
import app.net.callback.ResultCallback;
import app.recharge2.PayOrderApi;
import app.user.session.SessionManager;

import com.app.common.http.HttpManager;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 使用 payx 服务 创建订单、Auto Consume等
 */
public class PayApi {
    public static class CreateOrderRequest extends SessionManager.BaseSessionHttpMsg {

        public String productId;
        public String hostId;
        public String videoId;
        public String groupId;
        public String clientPayload;

        public CreateOrderRequest(String productId,
                                String clientPayload,
                                String hostId,
                                String videoId,
                                String groupId,
                                ResultCallback callback) {
            super(true);

            this.productId = productId;
            this.clientPayload = clientPayload;
            this.hostId = hostId;
            this.videoId = videoId;
            this.groupId = groupId;

            // Status checking is turned off here; onRawResultContent compares the status itself.
            setNeedCheckStatus(false);
            setCallback(callback);
        }

        @Override
        public String getBaseUrl() {
            return PayApi.getCreateUrl();
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder paramsBuilder = new StringBuilder();
            // The order type is fixed at 300, the same value SamsungPayManager returns from
            // getPaymentType.
            paramsBuilder.append("type=").append(300);
            paramsBuilder.append("&product_id=").append(encodeParam(productId));
            paramsBuilder.append("&client_payload=").append(encodeParam(clientPayload));
            paramsBuilder.append("&host_id=").append(encodeParam(hostId));
            paramsBuilder.append("&video_id=").append(encodeParam(videoId));
            paramsBuilder.append("&group_id=").append(encodeParam(groupId));

            String params = paramsBuilder.toString();

            return params.trim();
        }

        @Override
        public int onRawResultContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return 2;
            }

            // The response is attached as the result before the status checks, so it is set even
            // when 2 is returned.
            PayOrderApi.OrderResponse res = new PayOrderApi.OrderResponse(content);
            setResultObject(res);
            res.result = new PayOrderApi.PayPayload(res.data);

            // Success needs both status 200 and a non-null data field.
            if (200 != res.status) {
                return 2;
            }

            if (res.data == null) {
                return 2;
            }

            return 1;
        }

        public void setExtra(String extra) {
        }
    }

    public static class ConsumeRequest extends SessionManager.BaseSessionHttpMsg {

        public String purchaseId = "";

        public ConsumeRequest(String purchaseId, ResultCallback callback) {
            super(true);

            this.purchaseId = purchaseId;

            setNeedCheckStatus(false);
            setCallback(callback);
        }

        @Override
        public String getBaseUrl() {
            return PayApi.getConsumeUrl();
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            // consumePurchase rejects an empty id before this request is built.
            String param = "purchase_id=" + PayApi.encodeParam(purchaseId);
            return param;
        }

        @Override
        public int onRawResultContent(String content) {
            if (TextUtils.isEmpty(content)) {
                return 2;
            }

            PayOrderApi.OrderResponse res = new PayOrderApi.OrderResponse(content);
            setResultObject(res);
            // The parsed response is attached before the status check, as in CreateOrderRequest.
            res.result = new PayOrderApi.GoldConsumeInfo(res.data);
            // 200 and 50 both count as a successful consume
            boolean isSuccess = (200 == res.status || 50 == res.status);
            if (!isSuccess) {
                return 2;
            }

            return 1;
        }
    }

    /**
     * Uses the QA mix URL only when FeatureFlags.useQaFeatureMixHost is set, and the normal API
     * URL otherwise.
     */
    public static String getApiHost() {
        String url = "";
        if (!FeatureFlags.useQaFeatureMixHost) {
            url = HostUrls.getApiUrl();
        } else {
            url = HostUrls.getQaFeatureMixUrl();
        }

        return url;
    }

    public static String getCreateUrl() {
        return buildCreateUrl();
    }

    public static String getConsumeUrl() {
        return buildConsumeUrl();
    }

    public static String buildCreateUrl() {
        return getApiHost() + "/payx/v1/create";
    }

    public static String buildConsumeUrl() {
        return getApiHost() + "/payx/samsung/v1/consume";
    }

    public static String encodeParam(String param) {
        return urlEncode(param);
    }

    /**
     * Empty or null input returns null. Other values are form-encoded as UTF-8; for example, "a
     * b&c" becomes "a+b%26c". Any throwable is caught and also gives null.
     */
    public static String urlEncode(String value) {
        if (TextUtils.isEmpty(value))
            return null;
        String result = null;
        try {
            result = URLEncoder.encode(value, "UTF-8");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 for an empty id without sending anything. A return of 0 only means the request
     * was handed to HttpManager. The outcome arrives later through onResult.
     */
    public static int consumePurchase(String purchaseId, final PayOrderApi.OrderCallback callback) {

        if (TextUtils.isEmpty(purchaseId)) {
            return -1;
        }

        // The wrapper only forwards, and it skips the call when the caller passed no callback.
        final ResultCallback cb = new ResultCallback() {

            @Override
            public void onResult(int resultCode, Object data) {
                if (callback != null) {
                    callback.onResult(resultCode, data);
                }

            }
        };

        ConsumeRequest msg = new ConsumeRequest(purchaseId, cb);
        HttpManager.getInstance().send(msg);

        return 0;
    }

    /**
     * Returns -1 for an empty productId and -2 for an empty clientPayload, checked in that order.
     * The other ids may be empty. A return of 0 only means the request was handed to HttpManager.
     */
    public static int createOrder(String productId, String clientPayload, String hostId, String videoId, String groupId, final PayOrderApi.OrderCallback callback, String extra) {
        if (TextUtils.isEmpty(productId)) {
            return -1;
        }
        if (TextUtils.isEmpty(clientPayload)) {
            return -2;
        }

        final ResultCallback cb = new ResultCallback() {

            @Override
            public void onResult(int resultCode, Object data) {
                if (callback != null) {
                    callback.onResult(resultCode, data);
                }

            }
        };

        CreateOrderRequest request = new CreateOrderRequest(productId, clientPayload, hostId, videoId, groupId, cb);
        request.setExtra(extra);

        HttpManager.getInstance().send(request);

        return 0;
    }
}
