/*
 * Coordinates Google Play in-app purchases and subscriptions with the app's payment server. It
 * creates a server order, starts the purchase through PayFromServerCallBack.purchase, settles the
 * purchase with the server, and then asks the same callback to consume the Google order. Every
 * server reply arrives in an anonymous ResultCallback. These callbacks write shared fields (skuID,
 * obj, oldObj, isShowDialog and the static code) and report progress through endStep, abortConsume
 * or stopConsume, which all fill one reused ReportParameter and hand it to the PayStatusListner. A
 * failed settlement or query calls its own entry method again with the retry budget lowered by
 * one. The billing mode (isGPBillingEnable) and the payload version (plVCode) decide whether the
 * old or the new server API is used.
 */
package com.torrovex.money.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.app.pay.base.ReportParameter;
import com.app.pay.listener.PayStatusListner;
import com.app.pay.listener.UICallback;
import com.app.pay.requs.PayServerAPI_NEW;
import com.app.pay.requs.PayServerAPI_OLD;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;
import com.zentetec.basepaylibrary.pay.utils.PayLogger;

import app.device.AppEnvUtils;
import app.stats2.CommonsSdkHelper;
import app.recharge2.PayReporter;
import app.recharge2.PayIdentity;
import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;
import app.config2.RecorderConfig;
import app.user.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class GooglePayServer {

    public static final int PAY_TYPE_BUY = 1;
    public static final int PAY_TYPE_SUBSCRIBE = 2;
    /**
     * A single instance is shared by every report, and each report only overwrites the fields it
     * sets. For example, abortConsume never calls setSucc, so an abort report carries whatever
     * Succ value the last endStep or stopConsume left behind.
     */
    private final ReportParameter reportParameter;
    public final int GPB_CLIENT_VCODE = 1;
    public final int GPB_VCODE = 3;
    /**
     * Static, so it is shared by every instance. Inside the anonymous callbacks, an unqualified
     * code means this field, because each method's local int code is declared after its callback.
     * The callbacks store purchase and consume return codes here and put them into error reports.
     */
    public static int code;

    /**
     * Holds the last result parsed by the old settlement API; the new settlement callback clears
     * it.
     */
    private PayServerAPI_OLD.TransactionInfo oldObj;

    /**
     * Retry budget that queryUnFinishOrderFromServer passes to consumeFinalWithServer_OLD for an
     * order the server still reports as processing.
     */
    public static final int GPB_API_RETRY_MAX = 2;
    /**
     * Set by createOrderFromServer and sent with the new-API createOrder request. It is reset to
     * empty when the create reply arrives and in onDestroy, so a later request sends an empty
     * value unless the caller supplies one again.
     */
    private String mGroupId = "";

    private final PayReporter mReporter;
    /**
     * Static and filled lazily by the constructor only while empty, so the first instance's values
     * persist for every later instance in the process.
     */
    public static String APP_VERSION_CODE;

    public static String APP_DEVICE_ID;

    /**
     * The new settlement callback sets this to false when the server status is 50 and to true
     * otherwise. OptionalGoldQueryCallback reads it to decide whether the final report is a
     * success, then resets it to true.
     */
    public boolean isShowDialog = true;

    /**
     * Cached billing-mode decision; isGPBillingEnable computes it once, the first time it is
     * called, and the flag on the next line records that it has been computed.
     */
    private boolean GPB_BILLING_ENABLE = true;
    private boolean GPB_BILLING_ENABLE_STATE_SETED;
    /**
     * Holds the last result parsed by the new settlement API. The old settlement callback sets it
     * to null whenever it stores oldObj.
     */
    public PayServerAPI_NEW.ConfirmOrderResult obj;
    /**
     * Used to post UI callbacks to the main thread and passed to the optional-gold query;
     * createOrderFromServer and consumeFinalFromServer replace it.
     */
    public Activity mActivity;
    /**
     * Package-private because OptionalGoldQueryCallback calls onRefreshCurrentGold on it.
     */
    UICallback mUICallBack;
    private PayStatusListner paymentStatusListner;
    private String hostId;
    private String videoId;
    /**
     * Session id sent by consumeFinalWithServer_NEW and by the order re-creation in
     * serverQueryOrder; set through setmSessionid.
     */
    public String mSessionid;
    /**
     * The SKU of the flow in progress. Most entry points overwrite it, and every report stamps it
     * as the pending order id. It is package-private so OptionalGoldQueryCallback can pass it to
     * the UI callback.
     */
    String skuID;

    /**
     * Both activity and statusListner are dereferenced here and must not be null. The reporter is
     * resolved in order: the caller's reporter, then one built from the activity's launch intent,
     * then one with source 0, a fixed label and the current time.
     */
    public GooglePayServer(Activity activity, PayReporter reporter,
                           UICallback uiCallback,
                           boolean in_purchase_supported, boolean in_subscription_supported,
                           PayStatusListner statusListner) {
        mActivity = activity;
        paymentStatusListner = statusListner;

        Intent intent = mActivity.getIntent();
        reportParameter = new ReportParameter();
        if (reporter != null) {
            mReporter = reporter;
        } else {
            if (intent != null) {
                mReporter = new PayReporter(intent, in_purchase_supported, in_subscription_supported);
            } else {
                mReporter = new PayReporter(0, "未知充值来源", System.currentTimeMillis(), in_purchase_supported, in_subscription_supported);
            }
        }
        // Registers the resolved reporter with the listener, so later listener reports refer to
        // the same reporter as this class's beginStep calls.
        statusListner.setGPBillingReporter(mReporter);
        if (TextUtils.isEmpty(APP_VERSION_CODE)) {
            APP_VERSION_CODE = AppEnvUtils.getAppVersion(mActivity);
        }
        if (TextUtils.isEmpty(APP_DEVICE_ID)) {
            APP_DEVICE_ID = CommonsSdkHelper.getCommonsInfo();
        }

        mUICallBack = uiCallback;
    }

    /**
     * Settles a Google in-app purchase through the new server API. It returns -1 when an argument
     * is null, and -10 when the payload is missing or the request could not be sent. A return of 0
     * only means the request was sent; the outcome is reported later from the callback.
     */
    private int consumeFinalWithServer_NEW(final PayParameters payParameters,
                                           final GoogleParameter googleParameter,
                                           final PayFromServerCallBack payFromServerCallBack, final int retryMax) {
        if (payParameters == null || googleParameter == null) {
            return -1;
        }
        // Repair-consume mode opens reporter step 98 instead of step 7, so repair settlements are
        // reported as a separate step.
        if (googleParameter.isRepairConsumeMode) {
            mReporter.beginStep(98);
        } else {
            mReporter.beginStep(7);
        }
        final String skuId = payParameters.getSkuID();
        String purchaseData = payParameters.getInAppPurchaseData();
        String signature = payParameters.getInAppPurchaseSignature();
        int flag = 0;

        // If the purchase JSON has no developerPayload key, the payload is inserted and flag is
        // set to 3 for the server. For example, {"orderId":"G1"} becomes
        // {"orderId":"G1","developerPayload":"<payload>"}. When parsing fails the data is sent
        // unchanged, but flag is still 3.
        if (!TextUtils.isEmpty(purchaseData) && payParameters.getPayLoad() != null) {
            if (!purchaseData.contains("developerPayload")){
                try {
                    JSONObject purchase_data = new JSONObject(purchaseData);//解析旧的json对象
                    purchase_data.putOpt("developerPayload", payParameters.getPayLoad().toString());
                    purchaseData = purchase_data.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                flag = 3;
            }
        }

        //未设置 PayLoad 时直接返回错误
        if (payParameters.getPayLoad() == null) {
            abortConsume(1, 18000, 0, 0, 0, "(INAPP)PayLoad is Null (" + googleParameter.isCreateRepairConsumeMode + ")", "", googleParameter);
            return -10;
        }
        final String serverOrderID = payParameters.getServerOrderID();
        googleParameter.getTransactionID();

        // Runs when the server answers. result 1 means the request succeeded. The reply's server
        // status and the parsed ConfirmOrderResult then decide between consuming, force-consuming,
        // retrying or aborting.
        PayServerAPI_NEW.ResultCallback callback = new PayServerAPI_NEW.ResultCallback() {

            @Override
            public void onResult(int result, Object data) {
                PayServerAPI_NEW.ResponseWrapper wrapper = null;
                String dataStr = null;

                // If data is not a ResponseWrapper, the cast throws and the catch blocks swallow
                // it. wrapper stays null, and obj keeps the value it held before this reply.
                try {
                    wrapper = (PayServerAPI_NEW.ResponseWrapper) data;
                    obj = (PayServerAPI_NEW.ConfirmOrderResult) wrapper.result;
                    oldObj = null;
                } catch(ClassCastException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                } catch(Throwable e) {
                    e.printStackTrace();
                }

                try {
                    if (data != null) {
                        // dataStr is the raw reply text, attached to reports as rmsg for
                        // diagnosis.
                        dataStr = data.getClass().isAssignableFrom(String.class) ? (String)data : data.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int status = wrapper == null ? 0 : wrapper.status;

                // Fills an empty order code or product id in the server result with the values
                // known locally, so later readers of obj see them.
                if (obj != null) {
                    if (TextUtils.isEmpty(obj.code)) {
                        obj.code = serverOrderID;
                    }

                    if (TextUtils.isEmpty(obj.comId)) {
                        obj.comId = skuId;
                    }

                }

                if (1 == result) {
                    if (wrapper != null && obj != null) {
                        if (mReporter == null || payParameters == null || payFromServerCallBack == null) {
                            abortConsume(1, 15007, code, result, 0, "(INAPP) Unable to start Google payment service for internal purchase "+ code, "", googleParameter);
                        }
                        // Order matters here: report the step, notify the UI, clear the payload so
                        // it cannot be settled again, and only then consume the Google purchase.
                        endStep(true, 0, status, 0, 0, null, null, googleParameter);
                          onServerOrderCompleted(skuId, true, googleParameter.isCreateRepairConsumeMode);
                        payParameters.setPayLoad(null);// 结算成功之后，清除 PayLoad
                        int sCode = payFromServerCallBack.consumesOrder();
                        // Server status 50 makes the later optional-gold stage send stopConsume
                        // with success false instead of a success result.
                        if (status == 50) {
                            isShowDialog = false;
                        } else {
                            isShowDialog = true;
                        }
                        if (sCode != 0) {
                            abortConsume(1, 18002, sCode, status, 0, "(INAPP) Call Google consuming order error. (" + googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                        }
                    } else {
                        abortConsume(1, 18001, status, 0, 0, "(INAPP) Server side settlement response data error. (" + googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                    }
                } else {
                    // Even when the request fails, a forceConsume flag from the server makes the
                    // client consume the Google order and report step success, marked with a
                    // force_consume_new message.
                    if (obj != null && obj.forceConsume) {
                          onServerOrderCompleted(skuId, true, googleParameter.isCreateRepairConsumeMode);
                        endStep(true, 0, status, 0, 0, "force_consume_new", dataStr, googleParameter);
                        int sCode = payFromServerCallBack.consumesOrder();
                        if (sCode != 0) {
                            abortConsume(1, 18003, sCode, status, 0, "(INAPP) Call Google consuming order error " + result + ", " + googleParameter.isCreateRepairConsumeMode, dataStr, googleParameter);
                        }
                        return;
                    }

                    // Retries are chained: each new request is sent from inside the previous
                    // reply. With retryMax 2 the server is asked at most three times (2, 1, 0)
                    // before abort code 18006 is reported.
                    if (retryMax > 0) {
                        endStep(false, 18004, status, 0, 0, "(INAPP) Retry the settlement from server side " + retryMax + ", " + result, dataStr, googleParameter);
                        int sCode = consumeFinalWithServer_NEW(payParameters, googleParameter, payFromServerCallBack, retryMax - 1);
                        if (sCode != 0) {
                            abortConsume(1, 18005, sCode, status, 0, "(INAPP) Repeated attempts to settle accounts are still incomplete " + result + ", " + googleParameter.isCreateRepairConsumeMode, dataStr, googleParameter);
                        }
                    } else {
                        abortConsume(1, 18006, status, 0, 0, "Failure to consume orders from server side " + result + ", " + googleParameter.isCreateRepairConsumeMode, dataStr, googleParameter);
                    }
                }
            }

        } ;

        // Sends the possibly patched purchase data with its signature, flag and payload. Any
        // non-zero send code becomes -10.
        int code = PayServerAPI_NEW.consumeOrder(googleParameter.getPackageName(), purchaseData, signature, callback,  mSessionid, flag, payParameters.getPayLoad());
        if (code != 0) {
            return -10;
        }

        return 0;
    }

    /**
     * Creates a server order through the new API. When it succeeds, the order data is copied into
     * payParameters and the Google purchase is started. It returns -1 for a null googleParameter
     * or reporter, -10 when the request was not sent, and 0 otherwise.
     */
    private int createOrderFromServer_NEW(final Activity activity,
                                          final PayParameters payParameters,
                                          final GoogleParameter googleParameter,
                                          String hostId,
                                          String videoId,
                                          String session_id,
                                          final PayFromServerCallBack payFromServerCallBack) {

        if (googleParameter == null || mReporter == null) {
            return -1;
        }
        mReporter.beginStep(5);
        // Both branches set the same money, coins and currency, so the presence of a SKU detail
        // does not change what is reported.
        if (googleParameter.getInAppSkuDetail() != null) {
            mReporter.setMoney(googleParameter.getMoney());
            mReporter.setCoins(googleParameter.getCoins());
            mReporter.setCurrency(googleParameter.getCurrency());
        } else {
            mReporter.setMoney(googleParameter.getMoney());
            mReporter.setCoins(googleParameter.getCoins());
            mReporter.setCurrency(googleParameter.getCurrency());
        }
        PayServerAPI_NEW.ResultCallback callback = new PayServerAPI_NEW.ResultCallback() {

            @Override
            public void onResult(int result, Object data) {
                PayServerAPI_NEW.ResponseWrapper wrapper = null;
                PayServerAPI_NEW.CreateOrderResult orderResult = null;
                String dataStr = null;
                // Cleared as soon as any reply arrives, after the createOrder call below has
                // already sent the value.
                mGroupId = "";//重置group id
                try {
                    wrapper = (PayServerAPI_NEW.ResponseWrapper) data;
                    orderResult = (PayServerAPI_NEW.CreateOrderResult) wrapper.result;
                } catch(ClassCastException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                } catch(Throwable e) {
                    e.printStackTrace();
                }

                try {
                    if (data != null) {
                        dataStr = data.getClass().isAssignableFrom(String.class) ? (String)data : data.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int status = wrapper == null ? 0 : wrapper.status;
                if (1 != result) {
                    abortConsume(1, 15001, result, status, 0, "(INAPP) Creating an order responds to the wrong state " + result, dataStr, googleParameter);
                    return;
                }
                if (wrapper != null && orderResult != null) {
                    // A result that reports itself invalid stops the flow with code 15003 before
                    // any purchase starts.
                    if (orderResult.isInvalid()) {
                        abortConsume(1, 15003, status, 0, 0, "(INAPP) Create order to respond to wrong data B.", dataStr, googleParameter);
                        return;
                    }
                    if (mReporter == null || payParameters == null || payFromServerCallBack == null) {
                        abortConsume(1, 15005, code, status, 0, "(INAPP) Unable to start Google payment service for internal purchase "+ code, dataStr, googleParameter);
                    }
                    // The store transaction id is cleared because the new purchase has none yet.
                    // The user id, payload and server order id are copied into payParameters so
                    // that the later settlement can send them.
                    mReporter.setOrderId(orderResult.code);
                    mReporter.setStoreTransId(null);

                    payParameters.setCurrentUserId(orderResult.uCode);
                    payParameters.setPayLoad(orderResult.getPayload());
                    payParameters.setServerOrderID(orderResult.code);

                    // Closes step 5 (order creation) and opens step 6 before the Google purchase
                    // is started.
                    endStep(true, 0, status, 0, 0, null, null, googleParameter);
                    mReporter.beginStep(6);

                    if (payFromServerCallBack != null) {
                        // The purchase return code goes into the static code field; any non-zero
                        // value is reported as abort 15004.
                        code = payFromServerCallBack.purchase(false, activity, payParameters);
                    }
                    if (code != 0) {
                        abortConsume(1, 15004, code, status, 0, "(INAPP) Unable to start Google payment service for internal purchase "+ code, dataStr, googleParameter);
                    }

                } else {
                    abortConsume(1, 15002, status, 0, 0, "(INAPP) Create order to respond to wrong data A.", dataStr, googleParameter);
                }
            }

        };

        // Sends a fixed version JSON with the product, host, video, session and group ids.
        int code = PayServerAPI_NEW.createOrder(payParameters.getProductId(), "{\"v\":\"1\"}", hostId, videoId, callback, session_id, mGroupId);
        if (code != 0) {
            return -10;
        }

        return 0;
    }

    /**
     * Creates a server order through the old API, which needs only the SKU. It stores the SKU in
     * skuID and uses the same return codes as the new variant.
     */
    private int createOrderFromServer_OLD(final Activity activity, final PayParameters parameter, final GoogleParameter googleParameter,
                                          String session_id,
                                          final PayFromServerCallBack payFromServerCallBack) {

        if (googleParameter == null || mReporter == null) {
            return -1;
        }
        mReporter.beginStep(5);
        skuID = parameter.getSkuID();
        if (googleParameter.getInAppSkuDetail() != null) {
            mReporter.setMoney(googleParameter.getMoney());
            mReporter.setCoins(googleParameter.getCoins());
            mReporter.setCurrency(googleParameter.getCurrency());
        } else {
            mReporter.setMoney(googleParameter.getMoney());
            mReporter.setCoins(googleParameter.getCoins());
            mReporter.setCurrency(googleParameter.getCurrency());
        }
        PayServerAPI_NEW.ResultCallback callback = new PayServerAPI_NEW.ResultCallback() {

            @Override
            public void onResult(int result, Object data) {
                PayServerAPI_NEW.ResponseWrapper wrapper = null;
                PayServerAPI_OLD.OrderTransactionRef orderResult = null;
                String dataStr = null;

                try {
                    wrapper = (PayServerAPI_NEW.ResponseWrapper) data;
                    orderResult = (PayServerAPI_OLD.OrderTransactionRef) wrapper.result;
                } catch(ClassCastException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                } catch(Throwable e) {
                    e.printStackTrace();
                }

                if (data != null) {
                    try {
                        dataStr = data.getClass().isAssignableFrom(String.class) ? (String)data : data.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int status = wrapper == null ? 0 : wrapper.status;
                if (1 != result) {
                    abortConsume(1, 16001, result, status, 0, "(INAPP_OLD) Creating an order responds to the wrong state " + result, dataStr, googleParameter);
                    return;
                }
                if (wrapper != null && orderResult != null) {
                    if (mReporter == null || parameter == null || payFromServerCallBack == null) {
                        abortConsume(1, 15006, code, status, 0, "(INAPP) Unable to start Google payment service for internal purchase "+ code, dataStr, googleParameter);
                    }

                    // The old API returns the product id, the order id and a store transaction id.
                    // The reporter records all three, and payParameters receives the product and
                    // order ids before the purchase starts.
                    mReporter.setProductId(orderResult.productId);
                    mReporter.setOrderId(orderResult.orderId);
                    mReporter.setStoreTransId(orderResult.transactionId);
                    // Unlike the new path, this endStep reports status 0 instead of the server
                    // status.
                    endStep(true, 0, 0, 0, 0, null, null, googleParameter);
                    mReporter.beginStep(6);
                    parameter.setProductId(orderResult.productId);
                    parameter.setServerOrderID(orderResult.orderId);

                    code = payFromServerCallBack.purchase(false, activity, parameter);
                    if (code != 0) {
                        abortConsume(1, 16003, code, status, 0, "(INAPP_OLD) Unable to start Google payment service for internal purchase "+ code, dataStr, googleParameter);
                    }

                } else {
                    abortConsume(1, 16002, status, 0, 0, "(INAPP_OLD) Create order to respond to wrong data.", dataStr, googleParameter);
                }
            }
        };

        // Uses the skuID field set above as the order key.
        int code = PayServerAPI_OLD.createOrder(skuID, callback, session_id);
        if (code != 0) {
            return -10;
        }

        return 0;
    }

    /**
     * Does nothing unless both the UI callback and the activity are set. Otherwise it posts the
     * callback to the activity's UI thread, whatever thread delivered the server reply. The second
     * argument passed to the UI callback is the constant true.
     */
    private void onServerOrderCompleted(final String skuId, final boolean result, final boolean repairMode) {
        if (mUICallBack != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUICallBack.onServerOrderCompleted(repairMode, true, skuId);
                }
            });

        }
    }

    /**
     * Used when a payload version of 1 or more is set but no payload is present. It asks the
     * server for the order tied to the Google order id, rebuilds the payload from the reply and
     * settles it, or creates a new order when the query fails.
     */
    private int serverQueryOrder(final Activity activity,
                                 final PayParameters parameter,
                                 final GoogleParameter googleParameter,
                                 final PayFromServerCallBack payFromServerCallBack, int mRetry, int mRetry2) {
        // This check reads skuID as left by an earlier call, before the assignment below refreshes
        // it from parameter. An empty value aborts with code 18007.
        if (parameter == null || googleParameter == null || TextUtils.isEmpty(googleParameter.getGpOrderId()) || TextUtils.isEmpty(skuID)) {
            abortConsume(1, 18007, 0, 0, 0, "GpOrderId is null0, " + googleParameter.isCreateRepairConsumeMode, null, googleParameter);
            return -10;
        }
        skuID = parameter.getSkuID();

        PayServerAPI_NEW.ResultCallback callback = new PayServerAPI_NEW.ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                // Any result other than 1 counts as failure and leads to a new order being
                // created.
                boolean isResultNull = i != 1;
                if (!isResultNull) {
                    if (mReporter == null || parameter == null || payFromServerCallBack == null) {
                        abortConsume(1, 15007, code, i, 0, "(INAPP) Unable to start Google payment service for internal purchase "+ code, "", googleParameter);
                    }
                    if (o != null) {
                        try {
                            // Expects a reply shaped like {"data":{"data":{"code":...}}}. A
                            // missing key throws JSONException, which is only logged, so no
                            // settlement or re-creation follows.
                            JSONObject jsonObject = new JSONObject(o.toString());
                            JSONObject json = jsonObject.getJSONObject("data");
                            JSONObject json2 = json.getJSONObject("data");
                            Object code = json2.get("code");
                            // Builds the payload from the version code and the server order code.
                            // For example, plVCode "1" and code "A7" give
                            // {"c":{"v":"1"},"i":"","s":{"c":"A7","v":""}}.
                            String payload = "{\"c\":{\"v\":\"" + googleParameter.getPlVCode() + "\"},\"i\":\"\",\"s\":{\"c\":\"" + code.toString() + "\",\"v\":\"\"}}";
                            parameter.setPayLoad(payload);
                            parameter.setServerOrderID(code.toString());
                            if (code == null) {
                                createOrderFromServer_NEW(activity, parameter, googleParameter, hostId,videoId, mSessionid, payFromServerCallBack);
                            } else {
                                // mRetry becomes the retry budget of the new settlement.
                                consumeFinalWithServer_NEW(parameter, googleParameter, payFromServerCallBack, mRetry);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    //查询失败，重新创建订单
                    createOrderFromServer_NEW(activity, parameter, googleParameter, hostId,videoId, mSessionid, payFromServerCallBack);
                }

            }

        };

        // Always returns 0, whether or not the query request could be sent.
        PayServerAPI_NEW.queryOrder(googleParameter.getPackageName(), skuID, 1, googleParameter.getGpOrderId(), callback);
        return 0;
    }


    /**
     * Sends the final report of a flow (type 1) with its success flag. The code arguments shift by
     * one slot: codeBase goes to Ecode1, ecode1 to Ecode2, ecode2 to Ecode3 and ecode3 to Ecode4.
     * Nothing is reported when googleParameter is null.
     */
    final void stopConsume(boolean result, PayResult subResult, Object data, int invokeDerterSource, long codeBase, long ecode1, long ecode2, long ecode3, String emsg, String rmsg, Object extraObject, GoogleParameter googleParameter) {
        if (reportParameter == null || paymentStatusListner == null || googleParameter == null) {
            return;
        }
        reportParameter.setType(1);//支付结束
        reportParameter.setEcode1(codeBase);
        reportParameter.setEcode2(ecode1);
        reportParameter.setSucc(result);
        reportParameter.setEcode3(ecode2);
        reportParameter.setRmsg(rmsg);
        reportParameter.setEmsg(emsg);
        reportParameter.setEcode4(ecode3);
        reportParameter.setPendingorderId(skuID);
        reportParameter.setIsRepairConsumeMode(googleParameter.isRepairConsumeMode);
        reportParameter.setIsSilenceRepairConsumeMode(googleParameter.isSilenceRepairConsumeMode);
        reportParameter.setSilenceRepairConsumeCount(googleParameter.silenceRepairConsumeCount);

        paymentStatusListner.reporteData(skuID,reportParameter);
    }

    /**
     * Sends a failure report (type 0), with invokeDertereSource as Etype; callers pass 1 for
     * in-app and 2 for subscriptions. The codes map as in stopConsume. For example,
     * abortConsume(1, 18002, sCode, status, 0, ...) reports Ecode1 18002, Ecode2 sCode and Ecode3
     * status. The flow is not stopped; the caller decides whether to return.
     */
    public void abortConsume(int invokeDertereSource, long codeBase, long ecode1, long ecode2, long ecode3, String emsg, String rmsg, GoogleParameter googleParameter) {
        if (reportParameter == null || paymentStatusListner == null || googleParameter == null) {
            return;
        }
        reportParameter.setEtype(invokeDertereSource);
        reportParameter.setType(0);//故障表示
        reportParameter.setEcode1(codeBase);
        reportParameter.setEcode2(ecode1);
        reportParameter.setEcode3(ecode2);
        reportParameter.setEcode4(ecode3);
        reportParameter.setRmsg(rmsg);
        reportParameter.setEmsg(emsg);
        reportParameter.setPendingorderId(skuID);
        reportParameter.setIsRepairConsumeMode(googleParameter.isRepairConsumeMode);
        reportParameter.setIsSilenceRepairConsumeMode(googleParameter.isSilenceRepairConsumeMode);
        reportParameter.setSilenceRepairConsumeCount(googleParameter.silenceRepairConsumeCount);
        paymentStatusListner.reporteData(skuID,reportParameter);
    }


    // 确认 订阅。。。
    public int confirmSubscriptionFromServer(final PayParameters parameter, final GoogleParameter googleParameter, final String receipt, final String signature) {
        // Checks are made in this order: -1 for a null parameter or reporter, -11 when the account
        // is already VIP, -12 when the user ids differ, -1 for an empty receipt, -2 for a null
        // signature, and -10 when the request was not sent. A return of 0 only means the request
        // was sent.
        if (parameter == null || mReporter == null) {
            return -1;
        }
        skuID = parameter.getSkuID();
        mReporter.beginStep(7);

    	/*
    	 * 判断当前是否已经是 VIP
     	 */
        if (1 == UserSession.getInstance().getCurrentAccount().isVip) {
            return -11;
        }

    	/*
    	 * 比较当前 userID 是否一致.
    	 */
        final String uidCurrent = UserSession.getInstance().getUserId();
        // Compares user ids ignoring case. An empty current user id always fails the check, so the
        // confirmation is refused.
        if (!TextUtils.isEmpty(uidCurrent) && uidCurrent.equalsIgnoreCase(googleParameter.getCurrentUserId())) {

        } else {
            PayLogger.w("GPB_CHECK_SUBS_VIP_UID_DIFF CUR_UID(" + uidCurrent + ") ORDER_UID(" + googleParameter.getCurrentUserId() + ")");
            return -12;
        }

        if (TextUtils.isEmpty(receipt)) {
            return -1;
        }

        if (signature == null) {
            return -2;
        }

        PayServerAPI_NEW.ResultCallback callback = new  PayServerAPI_NEW.ResultCallback() {

            @Override
            public void onResult(int result, Object data) {
                boolean succ = result == 1;
                PayServerAPI_NEW.ResponseWrapper wrapper = null;

                try {
                    wrapper = (PayServerAPI_NEW.ResponseWrapper) data;
                } catch(ClassCastException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                } catch(Throwable e) {
                    e.printStackTrace();
                }

                RechargeStatus status = new RechargeStatus();
                if (googleParameter.isCreatePay) {
                    status.setState(0);
                } else {
                    status.setState(1);
                }

                // Success needs both result 1 and a wrapper with status 200. Anything else,
                // including a missing wrapper, takes the failure branch.
                if (succ && wrapper != null && 200 == wrapper.status) {
                    skuID = parameter.getSkuID();

                      onServerOrderCompleted(parameter.getSkuID(), false, googleParameter.isCreateRepairMode);
                    // Through stopConsume's mapping, a success reports Ecode1 2. A failure reports
                    // Ecode1 2, Ecode2 26001 and Ecode3 the server result.
                    stopConsume(succ, null, null, 0, 2, 0, 0, 0, null, null, null, googleParameter);

                } else {
                    String dataStr = null;

                    try {
                        if (data != null) {
                            dataStr = data.getClass().isAssignableFrom(String.class) ? (String)data : data.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    skuID = parameter.getSkuID();

                    stopConsume(succ, null, null, 0, 2, 26001, result, 0, null, "(SUBS) Failed to consume subscriptions from server side " + result, dataStr, googleParameter);

                }
            }
        } ;
        int mResultCode = PayServerAPI_OLD.consumeSubsOrder(receipt, signature, callback);
        if (mResultCode != 0) {
            return -10;
        }

        return 0;
    }

    /**
     * Chooses the settlement path from plVCode. An empty value or "0" uses the old API. A value of
     * 1 or more uses the new API when a payload is present, and serverQueryOrder otherwise; a
     * negative value reports 18008 and returns 0. For example, "2" with a payload goes to
     * consumeFinalWithServer_NEW. googleParameter must not be null, and plVCode must be empty or
     * an integer, because Integer.parseInt throws on other text.
     */
    public int consumeFinalFromServer(Activity activity, final PayParameters parameter,
                                      final GoogleParameter googleParameter, final PayFromServerCallBack payFromServerCallBack, int retryMax) {
        mActivity = activity;

        if (TextUtils.isEmpty(googleParameter.getPlVCode()) || Integer.parseInt(googleParameter.getPlVCode()) == 0) {
            return consumeFinalWithServer_OLD(parameter, googleParameter, payFromServerCallBack, retryMax);
        } else {
            if (Integer.parseInt(googleParameter.getPlVCode()) >= 1) {
                if (parameter.getPayLoad() != null && !TextUtils.isEmpty(parameter.getPayLoad().toString())) {
                    return consumeFinalWithServer_NEW(parameter, googleParameter, payFromServerCallBack, retryMax);
                }

                return serverQueryOrder(activity, parameter, googleParameter, payFromServerCallBack, retryMax, 3);
            } else {
                abortConsume(1, 18008, 0, 0, 0, "(INAPP)PayLoad code is 0 (" + googleParameter.isCreateRepairConsumeMode + ")", "", googleParameter);
                return 0;
            }
        }
    }

    /**
     * 选择性加金币订单。
     *
     * @param activity 支付入口Activity
     */
    public int consumeFinalWithOptionalGold(final Activity activity, final PayParameters parameter, final GoogleParameter googleParameter, final int retryMax, final PayFromServerCallBack payFromServerCallBack) {
        // Opens step 9 and queries the optional-gold details of the server order. It returns -1
        // for null arguments, -2 when there is no server order id, and otherwise the query's own
        // send code. OptionalGoldQueryCallback handles the reply and calls this method again with
        // one fewer retry.
        if (parameter == null || googleParameter == null || mReporter == null) {
            return -1;
        }

        skuID = parameter.getSkuID();
        mReporter.beginStep(9);
        String orderId = parameter.getServerOrderID();
        if (TextUtils.isEmpty(orderId)) {
            return -2;
        }
        OptionalGoldQueryCallback queryCallback = new OptionalGoldQueryCallback(this, googleParameter, activity, retryMax, parameter, payFromServerCallBack);

        int code = PayServerAPI_NEW.queryOrderOptional(orderId, queryCallback);
        if (code != 0) {
            return code;
        }
        return 0;
    }

    /**
     * 使用旧版接口结算
     *
     * @param payParameters 支付参数
     * @param googleParameter
     * @param payFromServerCallBack
     * @param retryMax
     * @return
     */
    public int consumeFinalWithServer_OLD(final PayParameters payParameters,
                                          final GoogleParameter googleParameter,
                                          final PayFromServerCallBack payFromServerCallBack, int retryMax) {
        // A final copy of the retry budget that the anonymous callback reads when it retries.
        final int retryMax2 = retryMax;

        if (mReporter == null || googleParameter == null || payParameters == null) {
            return -1;
        }
        // Unlike the new path, this always opens step 7, even in repair mode.
        mReporter.beginStep(7);
        skuID = payParameters.getSkuID();
        final String receipt = payParameters.getInAppPurchaseData();
        final String signData = payParameters.getInAppPurchaseSignature();
        // The server order id and the Google transaction id come from googleParameter, not from
        // payParameters.
        final String serverOrderID = googleParameter.getServer_order_id();
        final String  mGpOrderId = googleParameter.getTransactionID();
        PayServerAPI_NEW.ResultCallback   callback = new  PayServerAPI_NEW.ResultCallback() {

            @Override
            public void onResult(int result, Object data) {
                PayServerAPI_NEW.ResponseWrapper wrapper = null;
                String dataStr = null;

                try {
                    wrapper = (PayServerAPI_NEW.ResponseWrapper) data;
                    // When the cast succeeds, the old result replaces oldObj and obj is cleared.
                    oldObj = (PayServerAPI_OLD.TransactionInfo) wrapper.result;
                    obj = null;
                } catch(ClassCastException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                } catch(Throwable e) {
                    e.printStackTrace();
                }

                if (data != null) {
                    try {
                        dataStr = data.getClass().isAssignableFrom(String.class) ? (String)data : data.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int status = wrapper == null ? 0 : wrapper.status;
                if (mReporter == null || payParameters == null || payFromServerCallBack == null) {
                    abortConsume(1, 15008, code, result, 0, "(INAPP) Unable to start Google payment service for internal purchase "+ code, "", googleParameter);
                }

                if (obj != null) {
                    if (TextUtils.isEmpty(obj.code)) {
                        obj.code = serverOrderID;
                    }

                    if (TextUtils.isEmpty(obj.comId)) {
                        obj.comId = skuID;
                    }
                }

                if (1 == result) {
                    if (wrapper != null && obj != null) {//获取新的订单号码
                        endStep(true, 0, status, 0, 0, null, null, googleParameter);
                          onServerOrderCompleted(skuID, true, googleParameter.isCreateRepairConsumeMode);
                        code = payFromServerCallBack.consumesOrder();

                        if (code != 0) {
                            abortConsume(1, 19002, 0, status, 0, "(INAPP_OLD) Call Google consuming order error. (" + googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                        }
                        // After the consume call, this always requests the optional-gold details
                        // with a budget of 3, using mActivity. That step updates the balance and
                        // sends the final report.
                        consumeFinalWithOptionalGold(mActivity, payParameters, googleParameter, 3, payFromServerCallBack);

                    } else {
                        abortConsume(1, 19001, status, 0, 0, "(INAPP_OLD) Server side settlement response data format error. ("+ googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                    }
                } else {
                    if (obj != null && obj.forceConsume) {
                        // For a forced consume, rmsg is sku:serverOrderId:gpOrderId, so the report
                        // identifies the order without the raw reply.
                        endStep(true, 0, status, 0, 0, "force_consume_old", skuID + ":" + serverOrderID + ":" + mGpOrderId, googleParameter);
                          onServerOrderCompleted(skuID, true, googleParameter.isCreateRepairConsumeMode);
                        int ret = consumeFinalWithOptionalGold(mActivity, payParameters, googleParameter, 3, payFromServerCallBack);
                        if (ret != 0) {
                            abortConsume(1, 19003, ret, status, 0, "(INAPP_OLD) Call Google consuming order error. " + result + ", " + googleParameter.isCreateRepairConsumeMode, dataStr, googleParameter);
                        }
                        return;
                    }

                    // Same chained retry as the new path. A budget of 2 allows three server
                    // attempts before abort code 19006.
                    if (retryMax2 > 0) {
                        endStep(false, 19004, status, 0, 0, "(INAPP_OLD) Retry the settlement from server side " + retryMax2 + ", " + result, dataStr, googleParameter);
                        int sCode = consumeFinalWithServer_OLD(payParameters, googleParameter, payFromServerCallBack, retryMax2 - 1);
                        if (sCode != 0) {
                            abortConsume(1, 19005, sCode, status, 0, "(INAPP_OLD) Repeated attempts to settle accounts are still incomplete. " + result + ", " + googleParameter.isCreateRepairConsumeMode, dataStr, googleParameter);
                        }
                    } else {
                        abortConsume(1, 19006, status, 0, 0, "(INAPP_OLD) Failure to consume orders from server side " + result + ", " + googleParameter.isCreateRepairConsumeMode, dataStr, googleParameter);
                    }
                }
            }

        } ;

        int mResultCode = PayServerAPI_OLD.consumeOrder(skuID, receipt, signData, serverOrderID, mGpOrderId, callback);
        if (mResultCode != 0) {
            return -10;
        }

        return 0;
    }

    /**
     * Public entry for in-app orders. It stores the activity and group id, then creates the order
     * with the old API when billing mode is off and with the new API when it is on. Only the new
     * path sends the group id.
     */
    public int createOrderFromServer(final Activity activity, final PayParameters parameter,
                                     final GoogleParameter googleParameter, String hostId,String videoId, String session_id,  String mGroupId,
                                     final PayFromServerCallBack payFromServerCallBack) {
        mActivity = activity;
        this.mGroupId = mGroupId;

        if (!isGPBillingEnable()) {
            return createOrderFromServer_OLD(activity, parameter, googleParameter, session_id, payFromServerCallBack);
        } else {
            return createOrderFromServer_NEW(activity, parameter, googleParameter, hostId, videoId,session_id, payFromServerCallBack);
        }
    }


    /**
     * Creates a server subscription order and, when it succeeds, starts the Google subscription
     * purchase through purchase(true, ...). Failures are reported with Etype 2. It returns -1 for
     * missing inputs or an empty SKU, -10 when the request was not sent, and 0 otherwise.
     */
    public int createSubscription(final Activity activity, final PayParameters parameter, final GoogleParameter googleParameter, String session_id, final PayFromServerCallBack pcallback) {
        if (mReporter == null || parameter == null) {
            return -1;
        }
        mReporter.beginStep(5);

        skuID = parameter.getSkuID();

        if (parameter == null || TextUtils.isEmpty(skuID)) {
            return -1;
        }

        PayServerAPI_NEW.ResultCallback   createSubsCallback = new  PayServerAPI_NEW.ResultCallback() {

            @Override
            public void onResult(int result, Object data) {
                PayServerAPI_NEW.ResponseWrapper wrapper = null;
                PayServerAPI_OLD.OrderRef orderResult = null;
                String dataStr = null;

                try {
                    wrapper = (PayServerAPI_NEW.ResponseWrapper) data;
                    orderResult = (PayServerAPI_OLD.OrderRef) wrapper.result;
                } catch(ClassCastException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                } catch(Throwable e) {
                    e.printStackTrace();
                }

                if (data != null) {
                    try {
                        dataStr = data.getClass().isAssignableFrom(String.class) ? (String)data : data.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int status = wrapper == null ? 0 : wrapper.status;
                if (1 != result) {
                    abortConsume(2, 25001, result, status, 0, "(SUBS) Server failed to create new order " + result, dataStr, googleParameter);
                    return;
                }
                if (wrapper != null && orderResult != null) {
                    // mUICallBack must be set by this point, because it is called without a null
                    // check.
                    mReporter.setOrderId(orderResult.orderId);

                    endStep(true, 0, 0, 0, 0, null, null, googleParameter);
                    mReporter.beginStep(6);
                    mUICallBack.setWaitScreen(true, "");
                    // userID, orderID
                    String personID = UserSession.getInstance().getUserId();
                    // The payload is the string form of a PayIdentity built from the session user
                    // id and the server order id. An empty string aborts with code 25004 before
                    // any purchase starts.
                    PayIdentity identity = new PayIdentity(personID, orderResult.orderId);
                    String sCustomID = identity.toString();

                    if (sCustomID != null && !sCustomID.isEmpty()) {
                        parameter.setPayLoad(sCustomID);
                    } else {
                        abortConsume(2, 25004, 0, 0, 0, "(SUBS) Unable to build payload information.", dataStr, googleParameter);
                        return;
                    }

                    parameter.setProductId(orderResult.productId);
                    int valueCode = pcallback.purchase(true, activity, parameter);
                    if (valueCode != 0) {
                        abortConsume(2, 25005, valueCode, 0, 0, "(SUBS) The call to subscribe from Google failed " + valueCode, dataStr, googleParameter);
                    } else {
                        mUICallBack.setWaitScreen(true, "");
                    }
                } else {
                    abortConsume(2, 25002, status, 0, 0, "(SUBS) The server creates a new order data error.", dataStr, googleParameter);
                }
            }
        } ;

        int code = PayServerAPI_OLD.createSubsOrder(skuID, createSubsCallback, session_id);
        if (code != 0) {
            return -10;
        }

        return 0;
    }

    /**
     * Reports that a step finished (type -1), with a success flag and the same code mapping as
     * stopConsume. Callbacks call it before beginStep opens the next step.
     */
    public void endStep(boolean result, long codeBase, long ecode1, long ecode2, long ecode3, String emsg, String rmsg, GoogleParameter googleParameter) {

        if (reportParameter == null || paymentStatusListner == null || googleParameter == null) {
            return;
        }
        reportParameter.setType(-1);//完成某个支付步骤
        reportParameter.setEcode1(codeBase);
        reportParameter.setEcode2(ecode1);
        reportParameter.setSucc(result);
        reportParameter.setEcode3(ecode2);
        reportParameter.setEcode4(ecode3);
        reportParameter.setRmsg(rmsg);
        reportParameter.setEmsg(emsg);
        reportParameter.setPendingorderId(skuID);
        reportParameter.setIsRepairConsumeMode(googleParameter.isRepairConsumeMode);
        reportParameter.setIsSilenceRepairConsumeMode(googleParameter.isSilenceRepairConsumeMode);
        reportParameter.setSilenceRepairConsumeCount(googleParameter.silenceRepairConsumeCount);
        paymentStatusListner.reporteData(skuID,reportParameter);
    }

    public PayReporter getReporter() {
        return mReporter;
    }

    /**
     * Reads the configured mode once per instance, under a lock on the class object. Mode 1
     * enables the new API path; any other value selects the old one. Configuration changes after
     * the first call are not seen by this instance.
     */
    public boolean isGPBillingEnable() {
        synchronized (GooglePayServer.class) {
            if (!GPB_BILLING_ENABLE_STATE_SETED) {
                GPB_BILLING_ENABLE_STATE_SETED = true;

                int iGooglePaymentMode = RecorderConfig.getGooglePaymentMode(1);

                if (1 == iGooglePaymentMode) {
                    GPB_BILLING_ENABLE = true;
                } else {
                    GPB_BILLING_ENABLE = false;
                }
                PayLogger.i("GPB_LOGIC_MODE " +  iGooglePaymentMode);
            }

            return GPB_BILLING_ENABLE;
        }

    }


    /**
     * Passes a new source and referrer to the reporter, so later reports carry them.
     */
    public void resetSource(int source, String refer) {
        if (mReporter == null) {
            return;
        }
        mReporter.setSource(source, refer);
    }

    /**
     * Passes the launch timing figures and the source details to the reporter.
     */
    public void onPageLaunchCompleted(boolean live, PayReporter.LaunchInfo mLaunchInfo, long launchHttpRunning, long launchHttpResume, long launchGPBRunning, long launchGPBResume, String srcName, String srcRefer) {
        if (mReporter == null) {
            return;
        }
        mReporter.resumeFromLaunch(live, mLaunchInfo, launchHttpRunning, launchHttpResume, launchGPBRunning, launchGPBResume, srcName, srcRefer);
    }

    //查询未完成的订单
    public int queryUnFinishOrderFromServer(final PayParameters payParameters, final GoogleParameter googleParameter,
                                            final PayFromServerCallBack payFromServerCallBack) {
        // Opens step 100 and asks the old API for the state of an unfinished order. A processing
        // order is settled through consumeFinalWithServer_OLD with GPB_API_RETRY_MAX retries, and
        // a successful order is consumed directly. Any other state aborts with code 17006, and an
        // empty order id goes to onError with -1. The static code is set to 2, -1, 3 or the
        // consume result along these paths.
        if (mReporter == null || payParameters == null || googleParameter == null) {
            return -1;
        }
        mReporter.beginStep(100);
        skuID = payParameters.getSkuID();
        final String gcm_order_id = googleParameter.getGpOrderId();
        final String  mGpOrderId = googleParameter.getTransactionID();

        PayServerAPI_NEW.ResultCallback   callback = new  PayServerAPI_NEW.ResultCallback() {

            @Override
            public void onResult(int result, Object data) {
                PayServerAPI_NEW.ResponseWrapper wrapper = null;
                PayServerAPI_OLD.OrderDetails orderDetails = null;
                String dataStr = null;

                try {
                    wrapper = (PayServerAPI_NEW.ResponseWrapper) data;
                    orderDetails = (PayServerAPI_OLD.OrderDetails) wrapper.result;
                } catch(ClassCastException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                } catch(Throwable e) {
                    e.printStackTrace();
                }

                if (data != null) {
                    try {
                        dataStr = data.getClass().isAssignableFrom(String.class) ? (String)data : data.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int status = wrapper == null ? 0 : wrapper.status;

                if (1 != result) {
                    code = 2;
                    abortConsume(1,17001, result, status, 0, "(INAPP_OLD) The wrong status was returned when the service was querying an incomplete order " + status + "("+ googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                    return;
                }
                if (wrapper != null && orderDetails != null && googleParameter != null && payParameters != null && mReporter != null && payFromServerCallBack != null) {
                    if (TextUtils.isEmpty(orderDetails.orderId)) {
                        code = -1;
                        payFromServerCallBack.onError(code, "mServerOrderID null");
                        return;
                    }

                    mReporter.setOrderId(orderDetails.orderId);
                    if (orderDetails.isProcessing()) {
                        endStep(true, 0, status, 0, 0, null, null, googleParameter);
                        int ret = consumeFinalWithServer_OLD(payParameters, googleParameter, payFromServerCallBack, GPB_API_RETRY_MAX);
                        if (ret != 0) {
                            abortConsume(1,17004, ret, status, 0, "(INAPP_OLD) Call service complete order failure " + ret +" (" + googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                        }
                        return;
                    } else if (orderDetails.isSuccess()) {
                        endStep(true, 0, status, 0, 0, null, null, googleParameter);
                        int ret = payFromServerCallBack.consumesOrder();
                        if (ret != 0) {
                            code = ret;
                            abortConsume(1,17005, ret, status, 0, "(INAPP_OLD) Call Google payment to complete order failure " + ret + " (" + googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                        }
                        return;
                    }
                    abortConsume(1,17006, status, orderDetails.status, 0, "(INAPP_OLD) Failure to query order status from server side " + orderDetails.status + " ("+ googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                } else {
                    code = 3;
                    abortConsume(1,17002, status, 0, 0, "(INAPP_OLD) Error of data format returned from service inquiry of incomplete order. (" + googleParameter.isCreateRepairConsumeMode + ")", dataStr, googleParameter);
                }
            }

        } ;

        // The query is keyed by the SKU, the Google order id and the transaction id read above.
        int mResultCode = PayServerAPI_OLD.queryOrderDetails(skuID, gcm_order_id, mGpOrderId, callback);
        if (mResultCode != 0) {
            return -10;
        }
        return 0;
    }

    /**
     * Clears the group id and tells the reporter the page was destroyed. It does nothing when
     * there is no reporter.
     */
    public void onDestroy() {
        if (mReporter == null) return;
        this.mGroupId = "";
        mReporter.onPageDestroy();
    }

    /**
     * Stored for serverQueryOrder, which re-creates orders with these fields.
     * createOrderFromServer uses its own arguments instead.
     */
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setmSessionid(String mSessionid) {
        this.mSessionid = mSessionid;
    }

    public void setVideoId(String videoId){
        this.videoId = videoId;
    }

}
