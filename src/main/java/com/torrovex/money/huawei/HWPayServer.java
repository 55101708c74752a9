/*
 * Drives the server side of a Huawei in-app purchase. createOrderFromServer asks the backend for
 * an order and hands the returned payload to the caller's purchase flow. consumeFinalWithServer
 * sends the signed purchase data to be consumed, and consumeFinalWithOptionalGold queries the
 * order two seconds later to settle gold. The callback and runnable classes in this package report
 * back into the same instance through its package-visible fields and through abortConsume, endStep
 * and stopConsume, which all write into one shared ReportParameter before passing it to the status
 * listener. The PayReporter tracks numbered steps: 5 for create and 7 for consume.
 */
package com.torrovex.money.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.app.pay.base.ReportParameter;
import com.app.pay.listener.PayStatusListner;
import com.app.pay.listener.UICallback;
import com.google.gson.Gson;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;

import app.context.AppState;
import app.config.AppDiagnostics;
import app.recharge2.CommodityList;
import app.recharge2.PayOrderApi;
import app.recharge2.PayReporter;
import app.pay.cache.ProductCache;

/**
 * Huawei Server
 */
@Keep
public class HWPayServer {


    /**
     * vcode
     **/
    public static final int GPB_CLIENT_VCODE = 1;
    public final static int PAY_TYPE_BUY = 1;

    private String hostId;
    /**
     * Set from the groupId argument of createOrderFromServer and sent with the create request. It
     * is cleared when any create answer arrives and in onDestroy, and the optional-gold runnables
     * pass it back as groupId.
     */
    String mGroupId;
    /**
     * Set through setmSessionid and sent with every create-order request.
     */
    private String mSessionid;
    private String videoId;

    /**
     * code
     **/
    public int code = 0;

    /**
     * Bases for the step codes that reports carry. A failure adds a small offset, so missing
     * purchase data reports 21000 + 1 = 21001 and a missing product id reports 15000 + 2 = 15002.
     */
    private int EC_IAP_ERROR = 21000;
    private final int EC_CONSUME_CREATE_SERVER_ORDER = 15000;
    private final int EC_CONSUME_SERVER_ORDER = 18000;
    /**
     * Package-visible so the callback and runnable classes can reach the activity's UI thread, the
     * reporter and the UI callback directly.
     */
    final Activity mActivity;
    final PayReporter mReporter;
    final UICallback mUICallBack;
    private final PayStatusListner paymentStatusListner;
    final ReportParameter reportParameter;

    /**
     * With no reporter given, one is built from the activity's launch intent. If there is no
     * intent, it is built from source 0, a fixed source label and the current time.
     */
    public HWPayServer(Activity activity, PayReporter reporter, final UICallback uiCallback, boolean reportEmbeddedOn,
                       boolean isReportOpenClick, PayStatusListner paymentListener) {
        mActivity = activity;
        mUICallBack = uiCallback;
        paymentStatusListner = paymentListener;
        if (reporter == null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                reporter = new PayReporter(intent, reportEmbeddedOn, isReportOpenClick);
            } else {
                reporter = new PayReporter(0, "未知充值来源", System.currentTimeMillis(), reportEmbeddedOn, isReportOpenClick);
            }
        }
        mReporter = reporter;
        // One shared instance is reused by stopConsume, abortConsume and endStep. Each call
        // overwrites only the fields it sets, so a field such as skuId keeps its value from an
        // earlier report.
        reportParameter = new ReportParameter();
        // paymentListener is dereferenced here, so the constructor needs a non-null listener even
        // though the report methods check it again.
        paymentListener.setGPBillingReporter(reporter);
    }

    /**
     * Final Consume
     *
     * @param skuid        sku
     */

    final void stopConsume(boolean isSucc, String skuid, Object response, int endStep, long ecode,
                           long lastErrorCode,
                           long ecode4, long requestTime, String responseTime, String ecode1) {
        // Fills the shared report with type 1 for the final outcome. The mapping is: responseTime
        // goes to emsg, ecode1 to rmsg, requestTime to ecode4 and ecode4 to ecode3.
        if (reportParameter == null || paymentStatusListner == null) {
            return;
        }
        reportParameter.setEtype(endStep);
        reportParameter.setSkuId(skuid);
        reportParameter.setPaymentResult(response);
        reportParameter.setType(1);
        reportParameter.setEcode1(ecode);
        reportParameter.setEcode2(lastErrorCode);
        reportParameter.setSucc(isSucc);
        reportParameter.setEcode3(ecode4);
        reportParameter.setEmsg(responseTime);
        reportParameter.setRmsg(ecode1);
        reportParameter.setEcode4(requestTime);
        paymentStatusListner.reporteData(skuid, reportParameter);
    }


    /**
     * abort
     *
     * @param ecode   error code
     */
    public void abortConsume(int ecode, long errStep, long lastErrStep, long errAbortCode, long vcode, String e,
                             String orderId, PayParameters parameters) {
        // Reports a failure with type 0. errStep and lastErrStep fill ecode1 and ecode2,
        // errAbortCode fills ecode3 and vcode fills ecode4. skuId and pendingorderId both take the
        // product id, so parameters is dereferenced whenever a listener is set.
        if (reportParameter == null || paymentStatusListner == null) {
            return;
        }
        // ecode becomes etype, and every caller in this package passes 1.
        reportParameter.setEtype(ecode);
        reportParameter.setType(0);
        reportParameter.setSucc(false);
        reportParameter.setSkuId(parameters.getProductId());
        reportParameter.setEmsg(e);
        reportParameter.setEcode1(errStep);
        reportParameter.setEcode2(lastErrStep);
        reportParameter.setEcode3(errAbortCode);
        reportParameter.setEcode4(vcode);
        reportParameter.setRmsg(orderId);
        reportParameter.setPendingorderId(parameters.getProductId());
        paymentStatusListner.reporteData(parameters.getProductId(), reportParameter);
    }

    /**
     * Queries the server order after a short delay and settles the gold
     *
     * @param data Data
     */
    public int consumeFinalWithOptionalGold(PayParameters parameters, HuaweiParameter data,
                                            PayFromServerCallBack callback) {

        // Returns -2 without scheduling anything when either argument is null. Otherwise it
        // returns 0 at once, and the query runs later.
        if (data == null || parameters == null) {
            return -2;
        }
        // Reset at the start of each attempt, so later aborts report only a code set during this
        // run.
        code = 0;
        final String payload = parameters.getPayLoad();

        final PayOrderApi.OrderCallback callback1 = new OptionalGoldCallback(this, parameters, data, callback);

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread. The query starts 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(payload)) {
                    // PayTransaction.refresh parses the payload string, and its server order id
                    // keys the order query answered by OptionalGoldCallback.
                    HWPayload payLoad = new HWPayload(payload);
                    String orderId = payLoad.mServerOrderID;
                    PayOrderApi.requestOrderInfo(orderId, callback1);
                } else {
                    // Both steps come to 18104. code stays -11 on this instance until the next
                    // call, and aborts that pass payServer.code meanwhile report it.
                    code = -11;
                    abortConsume(1, 18100 + 4, 18004 + 100, code, 0, "", null, parameters);
                }
            }
        }, 2000L);

        return 0;
    }

    /**
     * Use server to consume order
     *
     * @param data Data
     */
    public int consumeFinalWithServer(PayParameters parameters, HuaweiParameter data,
                                      PayFromServerCallBack callback) {
        // The wait screen is switched on before any check, including on the paths that return
        // early.
        if (mUICallBack != null) {
            mUICallBack.setWaitScreen(true, "");
        }
        // Return codes: -2 means a missing argument or reporter, and -3 means missing purchase
        // data or signature (reported as 21001). -10 means the helper did not send, and 0 means
        // the request went out and ConsumeCallback will receive the answer.
        if (data == null || (parameters == null) || (mReporter == null)) {
            return -2;
        }
        if ((parameters.getInAppPurchaseData() == null)
                || (parameters.getInAppPurchaseSignature() == null)) {
            abortConsume(1, EC_IAP_ERROR + 1, EC_IAP_ERROR + 1,
                    code, 0,
                    "[Consume Result] data/sig invalid" , null, parameters);
            return -3;
        }
        // The SDK transaction id is attached and step 7 is opened before sending, so that the
        // success path in ConsumeCallback closes this step.
        mReporter.setTransId(data.getSDKTransID());
        mReporter.beginStep(7);
        final ConsumeCallback consumeCallback = new ConsumeCallback(this, parameters, data, callback);
        int err = HuaweiPayClientHelper.consumeOrderHuawei(parameters.getInAppPurchaseData(),
                parameters.getInAppPurchaseSignature(), consumeCallback);
        if (err != 0) {
            return -10;
        }
        return 0;
    }

    /**
     * Use server to create order
     */
    public int createOrderFromServer(final PayParameters parameters, final HuaweiParameter parameter,
                                     String groupId, final PayFromServerCallBack callback) {
        // Stored before the checks, so the group id is kept even when the method returns -1.
        mGroupId = groupId;
        if (mReporter == null || parameters == null || parameter == null) {
            return -1;
        }
        // Step 5 is opened, and the reporter receives money, coins, currency and product id before
        // the product id is validated.
        mReporter.beginStep(5);
        mReporter.setMoney(parameter.getMoney());
        mReporter.setCoins(parameter.getCoins());
        mReporter.setCurrency(parameters.getCurrency());
        mReporter.setProductId(parameters.getProductId());

        // A null or empty product id reports 15002 and returns -1. The message concatenates left
        // to right, so it ends in 15000 followed by 2, reading "null150002".
        if (parameters == null || parameter == null || TextUtils.isEmpty(parameters.getProductId())) {
            abortConsume(1, EC_CONSUME_CREATE_SERVER_ORDER + 2, EC_CONSUME_CREATE_SERVER_ORDER + 2,
                    0, 0,
                    "[Create Order] SkuId is null" + EC_CONSUME_CREATE_SERVER_ORDER + 2, null, parameters);
            return -1;
        } else {
            final PayOrderApi.OrderCallback orderapi = new PayOrderApi.OrderCallback() {
                @Override
                public void onResult(int result, Object message) {
                    // Cleared on every answer, so an optional-gold runnable that later creates an
                    // order passes an empty group id.
                    mGroupId = "";
                    if (message != null && !TextUtils.isEmpty(message.toString())) {
                        Gson gson = new Gson();
                        HWCreateServerOrderResult mOrderData = null;
                        try {
                            // A parse failure leaves mOrderData null, which with result 1 reports
                            // 15004.
                            mOrderData = gson.fromJson(message.toString(), HWCreateServerOrderResult.class);
                        } catch (Exception e) {
                        }
                        // Of these, only callback was not checked before the request was sent. A
                        // missing one reports 15003.
                        if (mReporter == null || parameters == null || parameter == null || callback == null) {
                            abortConsume(1, EC_CONSUME_CREATE_SERVER_ORDER + 3,
                                    EC_CONSUME_CREATE_SERVER_ORDER + 3, 0, 0,
                                    "createOrderFromServer is null" + EC_CONSUME_CREATE_SERVER_ORDER + 3, null, parameters);
                            return;
                        }

                        // On result 1, the store transaction id is cleared and the step is closed
                        // as a success before the payload is applied.
                        if (result == 1) {
                            mReporter.setStoreTransId(null);
                            endStep(true, 0, 0, 0, 0, null, null, parameters);
                            if (mOrderData != null) {
                                HWOrderData data = mOrderData.getData();
                                if (data != null) {
                                    // The payload is stored on parameters even when it is null.
                                    // Only a non-null payload is parsed for the server order id
                                    // that the purchase flow then carries.
                                    parameters.setPayLoad(data.getPayload());
                                    if (data.getPayload() != null) {
                                        HWPayload payload = new HWPayload(data.getPayload());
                                        String orderId = payload.mServerOrderID;
                                        parameters.setServerOrderID(orderId);
                                    }
                                }
                                // purchase runs whenever the body parsed, even if it held no data
                                // object.
                                callback.purchase(false, mActivity, parameters);
                            } else {
                                abortConsume(1, EC_CONSUME_CREATE_SERVER_ORDER + 4,
                                        EC_CONSUME_CREATE_SERVER_ORDER + 4, 0, 0,
                                        "[Create Order ServerOrder gsonException] =" + result, null, parameters);
                            }
                        } else {
                            // Any other result reports 15003, with the body's status as ecode3, or
                            // 0 when the body did not parse.
                            abortConsume(1, EC_CONSUME_CREATE_SERVER_ORDER + 3, EC_CONSUME_CREATE_SERVER_ORDER + 3,
                                    (mOrderData != null ? mOrderData.status : 0), 0,
                                    "[Create Order] Failed errorCode=$150003", null, parameters);
                        }

                    } else {
                        // A null or empty body reports 15001, whatever the result was.
                        abortConsume(1, EC_CONSUME_CREATE_SERVER_ORDER + 1,
                                EC_CONSUME_CREATE_SERVER_ORDER + 1, 0, 0,
                                "[Create Order ServerOrder] errorCode=" + result, null, parameters);
                    }
                }


            };
            // The cached commodity list under key 360 supplies the group key. Without it, the
            // default android_huawei is sent.
            CommodityList cache = ProductCache.getInstance().getCache(360);
            String groupIdParams = "android_huawei";
            if (cache != null && cache.groupKey != null) {
                groupIdParams = cache.groupKey;
            }
            // Concatenating with an empty string turns the channel into text, so a null channel
            // becomes the text null.
            String channel = "" + AppDiagnostics.getChannel(AppState.getAppContext());
            int err = HuaweiPayClientHelper.createOrder(channel, groupIdParams, parameters.getCurrency(),
                    "360", parameters.getProductId(), "{\"v\":\"1\"}", mGroupId, orderapi, mSessionid);
            // A non-zero return from the helper means the request did not start, and the caller
            // gets -10.
            if (err != 0) {
                return -10;
            }
        }
        return 0;
    }


    public void endStep(boolean isSucc, long ecode, long lastErrorCode, long otherCode, long ecode1,
                        String emsg, String ecode4, PayParameters parameters) {

        // Reports a step result with type -1. Unlike abortConsume, it leaves etype, skuId and emsg
        // as an earlier report set them. ecode4 goes to rmsg and ecode1 to ecode4.
        if (reportParameter == null || paymentStatusListner == null) {
            return;
        }
        reportParameter.setType(-1);
        reportParameter.setEcode1(ecode);
        reportParameter.setEcode2(lastErrorCode);
        reportParameter.setSucc(isSucc);
        reportParameter.setEcode3(otherCode);
        reportParameter.setRmsg(ecode4);
        reportParameter.setEcode4(ecode1);
        reportParameter.setPendingorderId(parameters.getProductId());
        paymentStatusListner.reporteData(parameters.getProductId(), reportParameter);
    }

    public PayReporter getReporter() {
        return mReporter;
    }

    /**
     * The group id is cleared even when there is no reporter.
     */
    public void onDestroy() {
        mGroupId = "";
        if (mReporter == null) {
            return;
        }
        mReporter.onPageDestroy();
    }

    public void onPageLaunchCompleted(boolean isColdStart, PayReporter.LaunchInfo launchInfo, long step1, long step2,
                                      long ecode, long lastErrorCode, String emsg, String ecode4) {
        if (mReporter == null) {
            return;
        }
        mReporter.resumeFromLaunch(isColdStart, launchInfo, step1, step2, ecode, lastErrorCode, emsg, ecode4);
    }

    public void resetSource(int srcType, String srcName) {
        if (mReporter == null) {
            return;
        }
        mReporter.setSource(srcType, srcName);
    }


    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setmSessionid(String mSessionid) {
        this.mSessionid = mSessionid;
    }

}
