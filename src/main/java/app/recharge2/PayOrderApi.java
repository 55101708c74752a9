/*
 * Queries the server for an order's details and parses the reply, alongside helpers that read
 * other payment JSON objects. requestOrderInfo rejects an empty code, wraps the caller's
 * OrderCallback in a ResultCallback and sends an OrderRequest through HttpManager. OrderRequest
 * posts the code and a payment_id to the orderInfo URL. It builds an OrderResponse from the body
 * and reports success only for status 200. PayPayload and GoldConsumeInfo each read fields from
 * the JSONObject given to their constructors.
 */
package app.recharge2;

import android.text.TextUtils;

import com.app.common.http.HttpManager;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.hostcheck.HostUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderApi {

    public interface OrderCallback {
        void onResult(int status, Object resultObject);
    }

    /**
     * The host comes from HostUrls.getApiUrl() unless FeatureFlags.useApiBase is set, in which
     * case ServerUrls.apiBase() is used; getOrderInfoUrl appends the path to whichever is chosen.
     */
    public static String getApiHost() {
        String host;
        if (!FeatureFlags.useApiBase) {
            host = HostUrls.getApiUrl();
        } else {
            host = ServerUrls.apiBase();
        }
        return host;
    }

    private static final String ORDER_URL = "/payx/orderInfo";
    public static final String getOrderInfoUrl() {
        return getApiHost()+ORDER_URL;
    }


    /**
     * Returns -1 without sending anything when orderCode is empty, else 0 once the request is
     * handed to HttpManager; the outcome arrives later through callback, and a null callback
     * discards it.
     */
    public static int requestOrderInfo(String orderCode, final OrderCallback callback) {
        if (TextUtils.isEmpty(orderCode)) {
            return -1;
        }
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onResult(int status, Object resultObject) {
                if (callback != null) {
                    callback.onResult(status, resultObject);
                }
            }
        };
        OrderRequest msg = new OrderRequest(orderCode, resultCallback);
        HttpManager.getInstance().send(msg);
        return 0;
    }

    public static class OrderRequest extends SessionManager.BaseSessionHttpMsg {

        public String code;

        public OrderRequest(String code, ResultCallback callback) {
            super(true);
            this.code = code;
            setNeedCheckStatus(false);
            setCallback(callback);
        }

        @Override
        public String getBaseUrl() {
            return getOrderInfoUrl();
        }

        @Override
        public String getPostTextParam() {
            StringBuilder sb = new StringBuilder();
            // The code is appended as given; payment_id is "360" when
            // RechargeConfig.isHuaweiBuild() is true, else "1", e.g. code ABC on other builds
            // gives code=ABC&payment_id=1.
            sb.append("code=" + this.code);
            if (RechargeConfig.isHuaweiBuild()) {
                sb.append("&payment_id="+ "360");
            } else {
                sb.append("&payment_id=" + "1");
            }
            return sb.toString();
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public int onRawResultContent(String result) {
            if (TextUtils.isEmpty(result)) {
                return 2;
            }

            // The response is stored as the result object before the status check, so the callback
            // receives the OrderResponse even when this returns 2 for a non-200 status; only an
            // empty body leaves no result object.
            OrderResponse tempResp = new OrderResponse(result);
            setResultObject(tempResp);

            // OrderDetail is built from data, which is null when the key is absent or the JSON is
            // bad, and is placed in the response's result field.
            OrderDetail orderDetail = new OrderDetail(tempResp.data);
            tempResp.result = orderDetail;

            // Unparseable JSON leaves status 0, so it also fails here.
            if (200 != tempResp.status) {
                return 2;
            }
            return 1;
        }

    }


    public static class PayPayload {

        public String code;
        public String payload;
        public JSONObject payloadObject;

        public PayPayload(JSONObject dataObject) {

            // A null dataObject leaves every field null.
            if (dataObject != null) {
                this.code = dataObject.optString("code");
                this.payload = dataObject.optString("payload");

                if (!TextUtils.isEmpty(this.payload)) {
                    try {
                        this.payloadObject = new JSONObject(this.payload);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Invalid when code or payload is empty or payload did not parse as a JSON object, e.g.
         * payload "abc" leaves payloadObject null and this returns true.
         */
        public boolean isInvalid() {
            if (TextUtils.isEmpty(this.code)
                || TextUtils.isEmpty(this.payload)
                || this.payloadObject == null) {

                return true;
            }

            return false;
        }

        public String getPayload() {
            return this.payload;
        }
    }

    public static class GoldConsumeInfo {
        public String comId;
        public String code;
        public int newGold;
        public int deltaGold;
        public boolean forceConsume;

        public GoldConsumeInfo(JSONObject notifyObj) {
            // Missing fields fall back to empty strings and 0; a null notifyObj leaves the
            // defaults null, 0 and false.
            if (notifyObj != null) {
                this.comId = notifyObj.optString("com_id");
                this.code = notifyObj.optString("code");
                this.newGold = notifyObj.optInt("new_gold");
                this.deltaGold = notifyObj.optInt("delta_gold");
                int oldGold = notifyObj.optInt("old_gold");
                // forceConsume is true only when force_consume is exactly 1.
                this.forceConsume = 1 == notifyObj.optInt("force_consume", 0);
            }
        }
    }


    public static class OrderDetail {
        // The values are read but not kept
        public OrderDetail(JSONObject dataObject) {

            if (dataObject != null) {
                JSONObject orderObject = dataObject.optJSONObject("order_info");
                if (orderObject != null) {
                    String code = orderObject.optString("code");
                    int gold = orderObject.optInt("gold", 0);
                }

                JSONObject financialObject = dataObject.optJSONObject("finan_info");
                if (financialObject != null) {
                    int gold = financialObject.optInt("gold", 0);
                }

                JSONArray extroInfoObjects = dataObject.optJSONArray("extro_info");
                if (extroInfoObjects != null && extroInfoObjects.length() > 0) {
                    for (int i = 0; i < extroInfoObjects.length(); i++) {
                        JSONObject extroObject = extroInfoObjects.optJSONObject(i);
                        if (extroObject != null) {
                            String type = extroObject.optString("type");
                            String itemId = extroObject.optString("item_id");

                            if (TextUtils.equals("999", type) && TextUtils.equals("1", itemId)) {
                                int cnt = extroObject.optInt("cnt", 0);

                                break;
                            }
                        }
                    }
                }

                JSONObject bandInfo = dataObject.optJSONObject("bind_award");
                if (bandInfo != null) {
                    int award = bandInfo.optInt("gold");
                    String url = bandInfo.optString("url");
                }
            }

        }
    }


    public static class OrderResponse {
        public int status;
        public JSONObject data;
        public Object result;
        public String raw;

        public OrderResponse(String jsonStr) {
            parse(jsonStr);
        }

        /**
         * Resets every field so each parse starts from status 0 and null data.
         */
        public void clear() {
            this.status = 0;
            this.data = null;
            this.result = null;
            this.raw = null;
        }

        /**
         * raw keeps the input even when it is empty or not valid JSON, so toString returns what
         * the server sent; on a parse error status stays 0 and data null.
         */
        public void parse(String jsonStr) {
            clear();

            this.raw = jsonStr;

            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                this.status = jsonObject.optInt("status", 0);
                // data is null when the key is missing or not an object.
                this.data = jsonObject.optJSONObject("data");

                String msg = jsonObject.optString("msg");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public String toString() {
            return raw;
        }
    }
}
