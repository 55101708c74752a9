/*
 * Static helpers that build and send payment server requests: create an order, confirm a purchase,
 * query an order and query optional order info. Each public sender checks its required arguments
 * and returns a negative code without sending. Otherwise it wraps the caller's ResultCallback in
 * the HTTP layer's callback, builds a request object, hands it to HttpManager and returns 0. Each
 * request class supplies its URL and its POST body or GET parameters. It parses the raw response
 * through ResponseWrapper into a typed result attached to the wrapper, returning 1 when the status
 * is accepted and 2 otherwise. All URLs share one base chosen by FeatureFlags.
 */
package com.app.pay.requs;

import android.text.TextUtils;
import android.util.Base64;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.live.server.api.APIServer;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.riskcontrol.TDManger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static.
 */
public class PayServerAPI_NEW {

    /**
     * ## 创建订单 /payx/v1/create
     *
     * @param productId     充值商品id
     * @param clientPayload 客户端载荷
     * @param callback      创建订单结果回调
     * @param desc          请求描述
     */
    public static final int createOrder(String productId,
                                        String clientPayload,
                                        String hostId,
                                        String videoId,
                                        final ResultCallback callback,
                                        String desc,
                                        String group_id) {
        // An empty product id returns -1 and an empty payload returns -2; in both cases nothing is
        // sent and the callback is never called.
        if (TextUtils.isEmpty(productId)) {
            return -1;
        }
        if (TextUtils.isEmpty(clientPayload)) {
            return -2;
        }

        // Adapts to the HTTP layer's callback type; a null caller callback is allowed, and the
        // result is then dropped.
        app.net.callback.ResultCallback httpCallback = new app.net.callback.ResultCallback() {
            @Override
            public void onResult(int ec, Object obj) {
                if (null != callback) {
                    callback.onResult(ec, obj);
                }
            }
        };

        CreateOrderRequest request = new CreateOrderRequest(productId, clientPayload,hostId,videoId,group_id,httpCallback);
        request.onRequestStart(desc);
        HttpManager.getInstance().send(request);
        // 0 means the request was queued, not that the order was created; the outcome arrives only
        // through the callback.
        return 0;
    }

    /**
     * ## 确认订单 /payx/gp/v1/consume
     *
     * @param payload           校验载荷, 类型为3时参与签名计算
     * @param purchaseData      订单信息
     * @param purchaseSignature 订单签名
     * @param callback          确认订单结果回调
     * @param succInfo          成功信息
     * @param zenbedexBlackBox   type_version 参数, 为3时用SHA256重新计算签名
     * @param descInfo          请求描述
     */
    public static int consumeOrder(String payload,
                                   String purchaseData,
                                   String purchaseSignature,
                                   final ResultCallback callback,
                                   String succInfo,
                                   int zenbedexBlackBox,
                                   String descInfo) {
        // Empty purchase data returns -1 and an empty signature returns -2; a failed Base64
        // encoding also returns -2.
        if (TextUtils.isEmpty(purchaseData)) {
            return -1;
        }
        if (TextUtils.isEmpty(purchaseSignature)) {
            return -2;
        }
        // Encoded before any other use, so both the signature step and the request body see the
        // Base64 text.
        purchaseData = getBase64EncodedContent(purchaseData); //需要用base64编码
        if (TextUtils.isEmpty(purchaseData)) {
            return -2;
        }
        // For type_version 3 the line breaks inserted by Base64.DEFAULT are stripped. The given
        // signature is replaced by SHAUtil.SHA256 over the encoded data followed by payload. For
        // example, data "abc" encodes to "YWJj\n", becomes "YWJj", and the hash covers "YWJj" +
        // payload.
        if(zenbedexBlackBox==3) {
            purchaseData = purchaseData.replaceAll("\r|\n", "");
            purchaseSignature = new SHAUtil().SHA256(purchaseData + payload);          
        }
        
        app.net.callback.ResultCallback httpCallback = new app.net.callback.ResultCallback() {
            @Override
            public void onResult(int ec, Object obj) {
                if (null != callback) {
                    callback.onResult(ec, obj);
                }
            }
        };

        // zenbedexBlackBox becomes the request's server type and is sent as type_version.
        ConfirmOrderRequest request = new ConfirmOrderRequest(purchaseData, purchaseSignature,httpCallback,zenbedexBlackBox);
        request.onRequestSuccess(succInfo);
        request.onRequestStart(descInfo);
        request.onRequestFail(payload);
        HttpManager.getInstance().send(request);
        return 0;
    }

    /**
     * ## 主动订单查询 /payx/OrderCode
     *
     * @param productName 商品名称
     * @param productId   商品ID
     * @param type        订单类型
     * @param OrderId     订单号
     * @param callback    查询结果回调
     */
    public static int queryOrder(String productName,
                                 String productId,
                                 int type,
                                 String OrderId,
                                 final ResultCallback callback) {
        // -1 for an empty product id and -2 for an empty order id; no request is sent in either
        // case.
        if (TextUtils.isEmpty(productId)) {
            return -1;
        }
        if (TextUtils.isEmpty(OrderId)) {
            return -2;
        }
        app.net.callback.ResultCallback httpCallback = new app.net.callback.ResultCallback() {
            @Override
            public void onResult(int ec, Object obj) {
                if (null != callback) {
                    callback.onResult(ec, obj);
                }
            }
        };

        QueryOrderRequest request = new QueryOrderRequest(productName, productId, type, OrderId, httpCallback);
        HttpManager.getInstance().send(request);
        return 0;
    }

    /**
     * ## queryOrderOptional
     *
     * @param code     订单code
     * @param callback 查询结果回调
     */
    public static int queryOrderOptional(String code, final ResultCallback callback) {
        // Only the code is required; an empty code returns -1.
        if (TextUtils.isEmpty(code)) {
            return -1;
        }
        app.net.callback.ResultCallback httpCallback = new app.net.callback.ResultCallback() {
            @Override
            public void onResult(int ec, Object obj) {
                if (null != callback) {
                    callback.onResult(ec, obj);
                }
            }
        };
        QueryOrderOptionalRequest request = new QueryOrderOptionalRequest(code, httpCallback);
        HttpManager.getInstance().send(request);
        return 0;
    }

    /**
     * Caller-facing callback; each sender forwards the HTTP callback's ec and obj to it unchanged.
     */
    public interface ResultCallback {
        void onResult(int ec, Object obj);
    }

    /**
     * Form key under which the create and confirm bodies send the channel.
     */
    public static final String PAY_TYPE = "type";

    /**
     * Parses the common response envelope, an integer status and a data object; the raw text is
     * kept and returned by toString.
     */
    public static class ResponseWrapper {
        public String rawContent;
        public int status;
        public JSONObject data;
        public Object result;

        public ResponseWrapper(String s) {
            parse(s);
        }

        /**
         * Clears every field so a reused wrapper keeps nothing from an earlier parse.
         */
        public void reset() {

            status = 0;
            data = null;
            result = null;
            rawContent = null;
        }

        public void parse(String s) {
            reset();
            rawContent = s;
            // An empty body keeps the raw text but leaves status 0 and data null.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            // Malformed JSON is only logged and leaves status 0. A missing status also defaults to
            // 0, and a missing or non-object data field yields null.
            try {
                JSONObject obj = new JSONObject(s);
                status = obj.optInt("status", 0);
                obj.optString("msg");
                data = obj.optJSONObject("data");

            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public String toString() {
            return rawContent;
        }
    }

    /**
     * 创建订单请求
     */
    public static class CreateOrderRequest extends SessionManager.BaseSessionHttpMsg {
        String productId;
        String clientPayload;
        String hostId;
        String videoId;
        String groupId;

        public CreateOrderRequest(String productId, String clientPayload,String hostId,String videoId,String groupId, app.net.callback.ResultCallback mResultCallback) {
            super(true);
            this.productId = productId;
            this.clientPayload = clientPayload;
            this.hostId=hostId;
            this.videoId=videoId;
            this.groupId=groupId;
            this.setNeedCheckStatus(false);
            this.setCallback(mResultCallback);
        }

        @Override
        public String getBaseUrl() {
            return getCreateOrderUrl();
        }

        @Override
        public String getPostTextParam() {
            // The body is form-encoded as
            // type=<channel>&product_id=…&client_payload=…&host_id=…&video_id=…&group_id=…; empty
            // optional ids are sent with an empty value, for example "&host_id=".
            String param = PAY_TYPE + "=" + CalvaTraCommonFlavor.getChannel();

            String productIdParam = "&product_id=" + getUrlEncodedContent(productId);
            String clientPayloadParam = "&client_payload=" + getUrlEncodedContent(clientPayload);
            String hostIdParam ="&host_id=" + (TextUtils.isEmpty(hostId) ? "" : getUrlEncodedContent(hostId));
            String videoIdParam ="&video_id=" + (TextUtils.isEmpty(videoId) ? "" : getUrlEncodedContent(videoId));
            String groupIdParam = "&group_id=" + (TextUtils.isEmpty(groupId) ? "" : getUrlEncodedContent(groupId));

            String ret = param + productIdParam + clientPayloadParam + hostIdParam + videoIdParam + groupIdParam;

            
            return ret.trim();
        }

        @Override
        public int onRawResultContent(String s) {
            do {
                if (TextUtils.isEmpty(s)) {
                    return 2;
                }
                ResponseWrapper responseWrapper = new ResponseWrapper(s);
                setResultObject(responseWrapper);
                // The result is attached even when the status fails, so callers can still read the
                // wrapper's status and raw text; null data gives a CreateOrderResult with all
                // fields null.
                responseWrapper.result = new CreateOrderResult(responseWrapper.data);
                // Success needs status 200 and a data object; for example {"status":200} without
                // data returns 2.
                if (200 != responseWrapper.status) {
                    return 2;
                }
                if(responseWrapper.data==null){
                    return 2;
                }
            } while (false);

            return 1;
        }

        public void onRequestStart(String descInfo) {
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }
    }

    /**
     * 创建订单响应数据解析，处理
     */
    public static class CreateOrderResult {

        public String uCode;
        public String payload;
        public String code;

        public JSONObject payloadJson;


        /**
         * Missing keys become empty strings through optString; payloadJson is set only when
         * payload parses as a JSON object.
         */
        public CreateOrderResult(JSONObject data) {
            if (null != data) {
                code = data.optString("code");
                uCode = data.optString("u_code");
                payload = data.optString("payload");
                if (!TextUtils.isEmpty(payload)) {
                    try {
                        payloadJson = new JSONObject(payload);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        public String getPayload() {
            return payload;
        }

        /**
         * Invalid when code or payload is empty or payload did not parse as JSON; u_code is not
         * checked.
         */
        public boolean isInvalid() {

            if (TextUtils.isEmpty(code)) {
                return true;
            }

            if (TextUtils.isEmpty(payload)) {
                return true;
            }

            if (null == payloadJson) {
                return true;
            }
            return false;
        }
    }

    /**
     * 确认订单请求
     */
    public static class ConfirmOrderRequest extends SessionManager.BaseSessionHttpMsg {
        String purchaseData;
        String purchaseSignature;
        int zenbedexBlackBox;

        public ConfirmOrderRequest(String purchaseData, String purchaseSignature,
                                   app.net.callback.ResultCallback mResultCallback,
                                   int serverType) {
            super(true);
            this.purchaseData = purchaseData;
            this.purchaseSignature = purchaseSignature;
            this.zenbedexBlackBox = serverType;
            this.setNeedCheckStatus(false);
            this.setCallback(mResultCallback);
        }

        public void onRequestStart(String s) {
        }

        public void onRequestSuccess(String s) {
        }

        public void onRequestFail(String s) {
        }

        @Override
        public String getBaseUrl() {
            return getConfirmOrderUrl();
        }

        @Override
        public String getPostTextParam() {
            // The body carries the type, the encoded purchase data and signature, the value from
            // TDManger.getBlackBox and type_version.
            String param = PAY_TYPE + "=" + CalvaTraCommonFlavor.getChannel();
            // The Base64 data is URL-encoded again because characters such as '+', '/' and '='
            // would otherwise change meaning in a form body.
            String purchaseDataParam = "&purchase_data=" + getUrlEncodedContent(purchaseData);
            String purchaseSignatureParam = "&purchase_signature=" + getUrlEncodedContent(purchaseSignature);
            String zenbedexBlackBoxParam = "&zenbedex_black_box=" + TDManger.getBlackBox();
            String serverTypeParam = "&type_version=" + zenbedexBlackBox;
            String ret = param + purchaseDataParam + purchaseSignatureParam+zenbedexBlackBoxParam+serverTypeParam;
            return ret;
        }

        @Override
        public int onRawResultContent(String s) {
            do {
                if (TextUtils.isEmpty(s)) {
                    return 2;
                }
                ResponseWrapper responseWrapper = new ResponseWrapper(s);
                setResultObject(responseWrapper);
                responseWrapper.result = new ConfirmOrderResult(responseWrapper.data);

                // Unlike create, a missing data object does not fail the confirm.
                if (200 != responseWrapper.status
                        && 50 != responseWrapper.status) { // 状态码50也按成功处理
                    return 2;
                }
            } while (false);

            return 1;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }
    }

    /**
     * 确认订单响应数据解析，处理
     */
    public static class ConfirmOrderResult {

        public String comId;
        public String code;
        public boolean forceConsume;        //是否强制消耗

        public ConfirmOrderResult(JSONObject data) {
            if (null != data) {
                comId = data.optString("com_id");
                code = data.optString("code");
                data.optInt("new_gold");
                data.optInt("delta_gold");
                data.optInt("old_gold");
                // force_consume counts as true only when it equals 1; an absent key or any other
                // value gives false.
                forceConsume = 1 == data.optInt("force_consume", 0);
            }
        }
    }

    /**
     * 订单主动查询
     */
    public static class QueryOrderRequest extends SessionManager.BaseSessionHttpMsg {

        String productId;
        int type;
        String OrderId;

        public QueryOrderRequest(String productName, String productId, int type, String OrderId,
                                 app.net.callback.ResultCallback mResultCallback) {
            super(true);
            this.productId = productId;
            this.type = type;
            this.OrderId = OrderId;
            this.setNeedCheckStatus(false);
            this.setCallback(mResultCallback);
        }

        @Override
        public String getBaseUrl() {
            return getServerOrderUrl();
        }

        /**
         * Sent as GET parameters: alias, product id, the current user id, type as a decimal string
         * and the order id as transaction_id.
         */
        @Override
        public Map<String, String> getGetTextParam() {
            HashMap<String, String> param = new HashMap<>();
            param.put("alias", CalvaTraCommonFlavor.getAlias());
            param.put("product_id", productId);
            param.put("uid", UserSession.getInstance().getUserId());
            param.put("type", "" + type);
            param.put("transaction_id", OrderId);
            return param;
        }

        @Override
        public int onRawResultContent(String s) {
            do {
                if (TextUtils.isEmpty(s)) {
                    return 2;
                }

                ResponseWrapper responseWrapper = new ResponseWrapper(s);
                setResultObject(responseWrapper);
                // The response data is parsed with ConfirmOrderResult, the same shape a confirm
                // returns.
                responseWrapper.result = new ConfirmOrderResult(responseWrapper.data);

                if (200 != responseWrapper.status) {
                    return 2;
                }
            } while (false);

            return 1;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }
    }

    /**
     * queryOrderOptional
     */
    public static class QueryOrderOptionalRequest extends SessionManager.BaseSessionHttpMsg {

        public String code;

        public QueryOrderOptionalRequest(String code, app.net.callback.ResultCallback mResultCallback) {
            super(true);
            this.code = code;
            this.setNeedCheckStatus(false);
            this.setCallback(mResultCallback);
        }

        @Override
        public String getBaseUrl() {
            return getQueryOrderOptionalUrl();
        }

        @Override
        public String getPostTextParam() {
            StringBuilder sb = new StringBuilder();
            sb.append("code=" + code);
            // payment_id is fixed at 360 when this flavor check is true and is the channel
            // otherwise.
            if (CalvaTraCommonFlavor.isHuawei()) {
                sb.append("&payment_id=360");
            } else {
                sb.append("&payment_id=" + CalvaTraCommonFlavor.getChannel());
            }
            return sb.toString();
        }

        @Override
        public int onRawResultContent(String s) {
            do {
                if (TextUtils.isEmpty(s)) {
                    return 2;
                }

                ResponseWrapper responseWrapper = new ResponseWrapper(s);
                setResultObject(responseWrapper);
                // Parsed into QueryOrderOptionalResult, the type whose gold and award values
                // stopConsume copies into the recharge status.
                responseWrapper.result = new QueryOrderOptionalResult(responseWrapper.data);

                if (200 != responseWrapper.status) {
                    return 2;
                }
            } while (false);

            return 1;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }
    }

    /**
     * 获取创建订单地址
     */
    public static final String getCreateOrderUrl() {
        return getBaseUrl() + "/payx/v1/create";
    }

    /**
     * 获取确认订单地址
     */
    public static final String getConfirmOrderUrl() {
        return getBaseUrl() + "/payx/gp/v1/consume";
    }

    /**
     * 获取主动订单地址
     */
    public static final String getServerOrderUrl() {
        return getBaseUrl() + "/payx/OrderCode";
    }

    /**
     * queryOrderOptional
     */
    public static final String getQueryOrderOptionalUrl() {
        return getBaseUrl() + "/payx/orderInfo";
    }

    /**
     * 获取支付服务基础地址
     */
    private static final String getBaseUrl() {
        // With the feature flag off the money API host is used, otherwise the general API base;
        // each endpoint path is appended to it.
        if(!(FeatureFlags.enabled)) {
            return APIServer.getMoneyUrl();
        }
        return ServerUrls.apiBase();
    }

    /**
     * 进行URL编码
     */
    public static final String getUrlEncodedContent(String s) {
        // Returns null, not an empty string, for empty input or an encoding failure; callers that
        // may pass an empty value check it first, as CreateOrderRequest does for host, video and
        // group ids.
        String encodeContent = null;
        do {
            if (TextUtils.isEmpty(s)) {
                break;
            }
            try {
                // UTF-8 form encoding turns spaces into '+', for example "a b&c" gives "a+b%26c".
                encodeContent = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } while (false);

        return encodeContent;
    }

    /**
     * base64编码
     *
     * @param contentStr 待编码的数据
     * @return Base64编码后的数据
     */
    public static final String getBase64EncodedContent(String contentStr) {
        // Returns null for empty input, a failed UTF-8 conversion or an empty encoding, never an
        // empty string; consumeOrder maps that null to -2.
        String encodeContent = null;
        do {
            if (TextUtils.isEmpty(contentStr)) {
                break;
            }
            byte[] contentBytes = null;
            try {
                contentBytes = contentStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            if ((null == contentBytes) || (contentBytes.length <= 0)) {
                break;
            }
            // DEFAULT wraps long output and ends with a newline, for example "abc" gives "YWJj\n".
            encodeContent = Base64.encodeToString(contentBytes, Base64.DEFAULT);
            if (TextUtils.isEmpty(encodeContent)) {
                encodeContent = null;
            }
        } while (false);

        return encodeContent;
    }
}
