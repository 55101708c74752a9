/*
 * Runs a two-phase server-side purchase for an in-app store. createOrderFromServer asks the pay
 * server for an order, and on success it puts the returned payload on the PayParameters and starts
 * the store purchase through PayFromServerCallBack. consumeFinalWithServer later asks the server
 * to settle that purchase and then closes the store order through the same callback. Both methods
 * return a send status at once and report the real outcome later from an OrderCallback. Progress
 * goes to a shared PayReporter as numbered steps, and results go to the PayStatusListner through
 * one reused ReportParameter. hostId, videoId and the session id are read when the create request
 * is sent, so they must be set before then.
 */
package com.torrovex.money.samsung;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.app.pay.listener.PayStatusListner;
import com.app.pay.listener.UICallback;
import com.app.pay.requs.QueryOrderOptionalResult;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;

import app.recharge2.PayOrderApi;
import app.recharge2.PayReporter;
import app.pay.server.PayApi;

@Keep
public class SamsungPayServer {
    /**
     * One instance is reused for every report. Each report method overwrites some fields and hands
     * the same object to the listener, so any field a method does not set keeps the value from the
     * previous report.
     */
    private final ReportParameter reportParameter;
    /**
     * Holds the group id only from createOrderFromServer until its callback runs or onDestroy is
     * called. In both cases it goes back to the empty string.
     */
    private String mGroupId = "";
    private String hostId;
    public static final int GPB_CLIENT_VCODE = 1;
    public static final int PAY_TYPE_BUY = 1;
    private Activity mActivity;
    private PayReporter mReporter;//计数统计

    private UICallback mUICallBack;

    private PayStatusListner paymentStatusListner;
    /**
     * Holds the last parsed settlement result from consumeFinalWithServer's callback. It is reset
     * to null at the start of each callback, and getRet_new exposes it.
     */
    private PayOrderApi.GoldConsumeInfo obj;
    private String videoId;
    private String mSessionid;

    /**
     * The reporter is chosen in this order: the one passed in; else one built from the activity's
     * launch intent; else a placeholder with source 0 and the current time. paymentStatusListner
     * must be non-null, because it is called here without a check.
     */
    public SamsungPayServer(final Activity activity, PayReporter mLaunchReporter, UICallback mUICallBack, boolean isBroadcast, boolean isRoot
            , final PayStatusListner paymentStatusListner) {
        mActivity = activity;
        this.mUICallBack = mUICallBack;
        this.paymentStatusListner = paymentStatusListner;

        if (mLaunchReporter != null) {
            mReporter = mLaunchReporter;
        } else {
            Intent intent = activity.getIntent();
            if (intent != null) {
                mReporter = new PayReporter(intent, isBroadcast, isRoot);
            } else {
                mReporter = new PayReporter(0, "未知充值来源", System.currentTimeMillis(), isBroadcast, isRoot);
            }
        }

        this.reportParameter = new ReportParameter();
        // Hands the chosen reporter to the listener, so both log against the same reporter.
        paymentStatusListner.setGPBillingReporter(mReporter);

    }

    /**
     * Runs the UI callback on the activity's UI thread and does nothing if the callback or the
     * activity is null. The complete argument is not passed on; the UI always receives true.
     */
    private void onServerOrderCompleted(final String skuid, final boolean complete, final boolean isCreateRepair) {
        if (mUICallBack != null && mActivity != null) {
            mActivity.runOnUiThread(
                    new Runnable() {
                        public void run() {
                            mUICallBack.onServerOrderCompleted(isCreateRepair, true, skuid);
                        }
                    }
            );
        }
    }

    /**
     * Fills the shared report as an error (type 0) and sends it. ecode1 carries the flow's error
     * id, for example 15005 or 18001. parameter must be non-null, because its item id keys the
     * report. The success flag and payment result are not set here, so they keep the previous
     * report's values.
     */
    public void abortConsume(final int etype, final long ecode1, final long ecode2, final long ecode3, final long ecode4, final String emsg, final String rmsg, final SdkSamsungParameter parameter) {
        if (null != reportParameter && null != paymentStatusListner) {
            reportParameter.setEtype(etype);
            reportParameter.setType(0);
            reportParameter.setEcode1(ecode1);
            reportParameter.setEcode2(ecode2);
            reportParameter.setEcode3(ecode3);
            reportParameter.setEcode4(ecode4);
            reportParameter.setRmsg(rmsg);
            reportParameter.setEmsg(emsg);
            reportParameter.setPendingorderId(parameter.getItemId());
            reportParameter.setIsRepairConsumeMode(parameter.isRepairConsumeMode);
            paymentStatusListner.reporteData(parameter.getItemId(), reportParameter);
        }

    }

    /**
     * Returns -2 if parameter is null, -3 if the product id or reporter is missing, -10 if PayApi
     * refuses the request, and 0 once it is sent. The settlement outcome arrives later in the
     * callback. retry is how many more requests may be sent after a failed one.
     */
    public int consumeFinalWithServer(final PayParameters payParameters, final SdkSamsungParameter parameter, final PayFromServerCallBack payServer2, final int retry) {
        if (parameter == null) {
            return -2;
        }
        parameter.setItemId(payParameters.getSkuID());
        // Clears any earlier result, so a failed settlement cannot leave stale gold amounts on the
        // parameter.
        parameter.setPaymentResult(null);
        // The product id serves as the server order token for the settlement request.
        String serverOrderToken = payParameters.getProductId();
        if (serverOrderToken == null || mReporter == null) {
            return -3;
        }

        // Repair-mode settlements are logged as step 98; normal ones are logged as step 7.
        if (parameter.isRepairConsumeMode) {
            mReporter.beginStep(98);
        } else {
            mReporter.beginStep(7);
        }

        final String orderToken = serverOrderToken;
        int err = PayApi.consumePurchase(orderToken,
                new PayOrderApi.OrderCallback() {
                    @Override
                    public void onResult(int status, Object result) {
                        if (parameter == null) {
                            abortConsume(1, 15005L, 0, 0, 0, "null == parameter||mReporter==null||callBack==null", "", parameter);
                            return;
                        }
                        if (mReporter == null || payServer2 == null) {
                            abortConsume(1, 15005L, 0, 0, 0, "null == parameter||mReporter==null||callBack==null", "", parameter);
                            return;
                        }
                        PayOrderApi.OrderResponse response = null;
                        // Reset first, so a failed cast below leaves null here instead of the
                        // previous settlement.
                        obj = null;
                        // A result of the wrong type, or a null one, throws here and is only
                        // printed. The code below then sees response and/or obj as null.
                        try {
                            response = (PayOrderApi.OrderResponse) result;
                            obj = (PayOrderApi.GoldConsumeInfo) response.result;
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        String rmsg = null;
                        // Builds rmsg, the raw response text attached to every report from this
                        // callback. A String result is used as is; anything else goes through
                        // toString.
                        if (result != null) {
                            try {
                                if (result.getClass().isAssignableFrom(String.class)) {
                                    rmsg = (String) result;
                                } else {
                                    rmsg = result.toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // If the server leaves the order code or commodity id empty, they are
                        // filled from the request's server order id and product id.
                        if (obj != null) {
                            if (TextUtils.isEmpty(obj.code)) {
                                obj.code = payParameters.getServerOrderID();
                            }
                            if (TextUtils.isEmpty(obj.comId)) {
                                obj.comId = payParameters.getProductId();
                            }
                        }

                        // responseStatus is the server's own status inside the response; it is 0
                        // when nothing could be parsed.
                        final int responseStatus = response == null ? 0 : response.status;
                        // A status of 1 is the transport success value. Any other value goes to
                        // the forced-consume or retry branch.
                        if (1 == status) {
                            if (response == null || obj == null) {
                                abortConsume(1, 18001L, responseStatus, 0, 0, "(IAP) Server side settlement response data error. (" + parameter.isCreateRepairConsumeMode + ")", rmsg, parameter);
                            } else {
                                // The order of steps is: log success, notify the UI, store the
                                // gold amounts, then close the store order.
                                endStep(true, 0, responseStatus, 0, 0, null, null, parameter);
                                onServerOrderCompleted(payParameters.getSkuID(), true, parameter.isCreateRepairConsumeMode);
                                if (null != obj) {
                                    // newGold is stored as the total and deltaGold as this order's
                                    // amount, so the caller can read both from the parameter
                                    // later.
                                    QueryOrderOptionalResult optionalResult = new QueryOrderOptionalResult(null);
                                    optionalResult.mTotalGold = obj.newGold;
                                    optionalResult.mOrderGold = obj.deltaGold;
                                    parameter.setPaymentResult(optionalResult);
                                }
                                // A non-zero return is reported as 18002, but the UI has already
                                // been told the order completed.
                                int ret = payServer2.consumesOrder();
                                if (ret != 0) {
                                    abortConsume(1, 18002L, ret, responseStatus, 0, "(IAP) Call Samsung consuming order error. (" + parameter.isCreateRepairConsumeMode + ")", rmsg, parameter);
                                }
                            }
                        } else {
                            // we should get the super-forced consumption mark from server, if it consume success. Also treat it as success
                            if (obj != null && obj.forceConsume) {
                                // The purchase time must be a decimal long here. Long.parseLong
                                // throws on null or non-numeric text, and nothing in this callback
                                // catches that throw.
                                PayReporter.reportForceConsume(responseStatus, payParameters.getSkuID(), Long.parseLong(parameter.getPurchaseTime()), payParameters.getProductId(), "",
                                        payParameters.getPayLoad(), payParameters.getServerOrderID(), null);
                                endStep(true, 0, responseStatus, 0, 0, "force_consume_new", rmsg, parameter);
                                onServerOrderCompleted(payParameters.getSkuID(), true, parameter.isCreateRepairConsumeMode);
                                int ret = payServer2.consumesOrder();//仍然尝试关闭谷歌工单
                                if (ret != 0) {
                                    abortConsume(1, 18003L, ret, responseStatus, 0, "(IAP) Call Google consuming order error " + status + ", " + parameter.isCreateRepairConsumeMode, rmsg, parameter);
                                }
                                return;
                            } else {
                                // Example with retry 2: a failure logs 18004 and sends again with
                                // retry 1, and a further failure does the same with retry 0. If
                                // that last request also fails, onError 200000 and report 18006
                                // follow. The recursive call only returns whether the resend went
                                // out; a non-zero value is logged as 18005.
                                if (retry > 0) {
                                    endStep(false, 18004L, responseStatus, 0, 0, "(IAP) Retry the settlement from server side " + retry + ", " + status, rmsg, parameter);
                                    int nextRet = consumeFinalWithServer(payParameters, parameter, payServer2, retry - 1);
                                    if (nextRet != 0) {
                                        endStep(false, 18005L, nextRet, responseStatus, 0, "(IAP) Repeated attempts to settle accounts are still incomplete " + status + ", " + parameter.isCreateRepairConsumeMode, rmsg, parameter);
                                    }
                                    return;
                                } else {
                                    // The callback's onError is called before the failure report
                                    // is sent.
                                    payServer2.onError(200000, "消耗订单失败" + status);

                                    abortConsume(1, 18006L, responseStatus, 0, 0, "Failure to consume orders from server side " + status + ", " + parameter.isCreateRepairConsumeMode, rmsg, parameter);
                                }
                            }
                        }
                    }
                });
        // err is PayApi's send result, not the settlement outcome.
        if (err != 0) {
            return -10;
        }
        return 0;
    }

    /**
     * Returns -2 without parameter or reporter, -10 if PayApi refuses the request, and 0 once it
     * is sent. It begins step 5 and records money, coins and currency on the reporter before
     * sending.
     */
    public int createOrderFromServer(final PayParameters payParameters, final SdkSamsungParameter parameter, final String groupId, final PayFromServerCallBack payServer2, final int retry) {
        PayOrderApi.OrderCallback ocb = null;
        if (parameter == null || mReporter == null) {
            return -2;
        }
        // Stored in the field, read when the request is built below, and cleared when any response
        // arrives.
        mGroupId = groupId;

        mReporter.beginStep(5);
        mReporter.setMoney(parameter.getMoney());
        mReporter.setCoins(parameter.getCoins());
        mReporter.setCurrency(parameter.getCurrency());

        parameter.setItemId(payParameters.getSkuID());
        ocb = new PayOrderApi.OrderCallback() {
            @Override
            public void onResult(final int status, Object result) {
                mGroupId = "";
                PayOrderApi.OrderResponse response = null;
                PayOrderApi.PayPayload obj = null;
                try {
                    response = (PayOrderApi.OrderResponse) result;
                    obj = (PayOrderApi.PayPayload) response.result;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                String rmsg = null;
                if (result != null) {
                    try {
                        if (result.getClass().isAssignableFrom(String.class)) {
                            rmsg = (String) result;
                        } else {
                            rmsg = result.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final int responseStatus = response == null ? 0 : response.status;
                // Responses are checked in order: 15002 if the data did not parse, 15003 if the
                // payload reports itself invalid, 15004 if a needed object is missing. A status
                // other than 1 is reported as 15001 with both the status and responseStatus.
                if (1 == status) {
                    if (response == null || obj == null) {
                        abortConsume(1, 15002L, responseStatus, 0, 0, "(IAP) Create order to respond to wrong data A.", rmsg, parameter);
                        return;
                    } else if (obj.isInvalid()) {
                        abortConsume(1, 15003L, responseStatus, 0, 0, "(IAP) Create order to respond to wrong data B.", rmsg, parameter);
                        return;
                    } else if (null == parameter || mReporter == null || payServer2 == null) {
                        abortConsume(1, 15004L, responseStatus, 0, 0, "null == parameter||mReporter==null||callBack==null", rmsg, parameter);
                        return;
                    } else {
                        // The store transaction id is reset, since no store purchase exists yet
                        // for this new order.
                        mReporter.setProductId(payParameters.getSkuID());
                        mReporter.setOrderId(obj.code);
                        mReporter.setStoreTransId(null);
                    }
                    endStep(true, 0, responseStatus, 0, 0, null, null, parameter);
                    // The server payload goes onto payParameters, so the store purchase started
                    // below carries it. Step 6 begins just before control passes to the store.
                    String payload = obj.getPayload();
                    payParameters.setPayLoad(payload);
                    mReporter.beginStep(6);
                    payServer2.purchase(false, mActivity, payParameters);
                } else {
                    abortConsume(1, 15001L, status, responseStatus, 0, "(IAP) Creating an order responds to the wrong state " + status, rmsg, parameter);
                }
            }
        };

        // The request body is the fixed JSON shown. hostId, videoId and the session id are null
        // unless their setters ran earlier.
        int ret = PayApi.createOrder(payParameters.getSkuID(), "{\"v\":\"1\"}", hostId, videoId, mGroupId, ocb,mSessionid);
        if (ret != 0) {
            return -10;
        }
        return 0;
    }

    public PayReporter getReporter() {
        return mReporter;
    }

    /**
     * Returns null before any settlement, or after a settlement whose response could not be
     * parsed.
     */
    public PayOrderApi.GoldConsumeInfo getRet_new() {
        return obj;
    }

    /**
     * Clears any pending group id and tells the reporter the page is gone.
     */
    public void onDestroy() {
        mGroupId = "";
        if (mReporter != null) {
            mReporter.onPageDestroy();
        }
    }

    /**
     * Passes the page-launch timing and trigger details to the reporter. It does nothing when
     * there is no reporter.
     */
    public void onPageLaunchCompleted(boolean success, PayReporter.LaunchInfo launchType, long launchTime, long procStartTime, long procStopTime, long finishTime, String triggerName, String triggerDetail) {
        if (mReporter == null) {
            return;
        }
        mReporter.resumeFromLaunch(success, launchType, launchTime, procStartTime, procStopTime, finishTime, triggerName, triggerDetail);
    }


    /**
     * Replaces the reporter's recharge source; it does nothing when there is no reporter.
     */
    public void resetSource(int source, String sourceDetail) {
        if (mReporter == null) {
            return;
        }
        mReporter.setSource(source, sourceDetail);
    }

    /**
     * Fills the shared report as a step result (type -1). Callers put 0 in stepId on success and
     * an error id such as 18004 on failure. The report text is not stored, so emsg and etype keep
     * the previous report's values.
     */
    public void endStep(final boolean isSucc, final long stepId, final long errId, final long errCode, final long rgs, final String report, final String rmsg, final SdkSamsungParameter parameter) {
        if (null != reportParameter && null != paymentStatusListner) {
            reportParameter.setType(-1);
            reportParameter.setEcode1(stepId);
            reportParameter.setEcode2(errId);
            reportParameter.setSucc(isSucc);
            reportParameter.setEcode3(errCode);
            reportParameter.setRmsg(rmsg);
            reportParameter.setEcode4(rgs);
            reportParameter.setPendingorderId(parameter.getItemId());
            reportParameter.setIsRepairConsumeMode(parameter.isRepairConsumeMode);
            paymentStatusListner.reporteData(parameter.getItemId(), reportParameter);
        }
    }

    /**
     * Fills the shared report as a final result (type 1). It is the only report method that sets
     * both the message and the payment result.
     */
    public void stopConsume(final boolean isSucc, final Object paymentResult, final int etype, final long stepId, final long errId, final long errCode, final long rgs, final String report, final String rmsg, final SdkSamsungParameter parameter) {
        if (null != reportParameter && null != paymentStatusListner) {
            reportParameter.setType(1);
            reportParameter.setEcode1(stepId);
            reportParameter.setEcode2(errId);
            reportParameter.setEtype(etype);
            reportParameter.setSucc(isSucc);
            reportParameter.setEcode3(errCode);
            reportParameter.setRmsg(rmsg);
            reportParameter.setEmsg(report);
            reportParameter.setPaymentResult(paymentResult);
            reportParameter.setEcode4(rgs);
            reportParameter.setPendingorderId(parameter.getItemId());
            reportParameter.setIsRepairConsumeMode(parameter.isRepairConsumeMode);
            paymentStatusListner.reporteData(parameter.getItemId(), reportParameter);
        }
    }

    /**
     * Read by createOrderFromServer when the order request is built.
     */
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Read by createOrderFromServer when the order request is built.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
    /**
     * Passed as the session argument of the create-order request.
     */
    public void setmSessionid(String mSessionid) {
        this.mSessionid = mSessionid;
    }
}
