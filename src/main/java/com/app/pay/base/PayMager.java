/*
 * A generic base payment manager that builds a PayController in initPay and forwards purchase,
 * subscription, repair, SKU lookup and activity-result calls to it. The controller calls back
 * through the CallPayFromServer methods. Each of these converts the request payload into a bean of
 * type T from the template instance t, stores it in the shared responseBean field, and hands it to
 * an overridable hook that returns 0 here. UI events from the flow pass through mUICallBack, which
 * moves them onto the main thread before calling mOuterUICallBack. initPay must run before any
 * other instance call; until then those calls do nothing, or return -1 or null. Static helpers map
 * platform payment type codes, check Google Play services and build the init-failure dialog.
 */
package com.app.pay.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.app.CalvaTraCommonFlavor;
import com.app.livesdk.R;
import com.app.pay.GPPlayServercesUtils;
import com.app.pay.listener.PayStatusListner;
import com.app.pay.listener.UICallback;
import com.app.user.dialog.CashDialog;
import com.app.util.OnActivityResultHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zentetec.basepaylibrary.pay.PayController;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.base.ResponseConverter;
import com.zentetec.basepaylibrary.pay.listner.CallPayFromServer;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;
import com.zentetec.basepaylibrary.pay.listner.PaymentStatusListner;
import com.zentetec.basepaylibrary.pay.sku.Commodity;
import com.zentetec.basepaylibrary.pay.sku.SkuDetail;
import com.zentetec.basepaylibrary.pay.utils.PayLogger;

import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.recharge2.PayReporter;
import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;
import app.pay.callback.ResultCallback;
import app.pay.callback.StatusCallback;
import app.pay.response.PaymentResponse;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

@Keep
public class PayMager<T> implements CallPayFromServer, OnActivityResultHandler {

    public static final int RECHARGE_MODE_NORMAL = 0;
    public static final int RECHARGE_MODE_REPAIR = 1;

    public static final String PAY_TYPE = PayConfig.PAY_TYPE;
    public static final int PAY_TYPE_BUY = 1;
    /**
     * Read once from the build flavor when the class is initialized, so it stays fixed for the
     * life of the process.
     */
    public static final int SUB_TYPE_GP = CalvaTraCommonFlavor.getPlatformId();

    public static final int SOURCE_FROM_ME_RECHARGE = 3;
    public static final int SOURCE_FROM_ECHARGE_H5 = 9;
    public static final int SOURCE_FROM_OTHERS = 4;

    /**
     * Null until the four-argument initPay runs; every delegating method checks it and does
     * nothing, or returns -1 or null, while it is unset.
     */
    private PayController controllerBuid;
    /**
     * Set by initPay; when it is null the server callbacks skip conversion and pass on whatever
     * responseBean already holds.
     */
    public Class<T> clazz;
    /**
     * Template instance given to ResponseConverter; initPay creates it once by reflection and
     * reuses it, so T needs an accessible no-argument constructor.
     */
    public T t;
    /**
     * Last converted bean, shared by all four server callbacks, so each call overwrites the
     * previous result.
     */
    private T responseBean;

    public boolean initPayResult;

    public int mResultValue = -10;

    /**
     * Used by most relayed callbacks to reach the UI thread; while it is null those events are
     * dropped.
     */
    public Activity mActivity;

    /**
     * Filled from the commodity's groupId in startConsume and reset to empty in onDestroy.
     */
    public String mGroupId = "";
    public UICallback mOuterUICallBack;
    public String mSessionid;
    public String videoId;
    public String hostId;

    /**
     * Relays controller UI events to mOuterUICallBack on the main thread; the outer callback is
     * read when the runnable runs, so replacing or clearing it after posting still takes effect.
     */
    public UICallback mUICallBack = new UICallback() {

        @Override
        public void initFinished(final boolean success, final int productCount, final int result, final String reason) {
            // Copied into a local so the null check and runOnUiThread use the same activity even
            // if the field changes in between.
            final Activity activity = mActivity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mOuterUICallBack != null) {
                            mOuterUICallBack.initFinished(success, productCount, result, reason);
                        }
                    }
                });
            }
        }

        @Override
        public void onRefreshCurrentGold(final String goldValue, final int mr) {
            final Activity activity = mActivity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mOuterUICallBack != null) {
                            mOuterUICallBack.onRefreshCurrentGold(goldValue, mr);
                        }
                    }
                });
            }
        }

        @Override
        public void onNotifyResult(final boolean success, final PayResult record, final int rechargeValueVal, final String price, final RechargeStatus status) {
            final Activity activity = mActivity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mOuterUICallBack != null) {
                            mOuterUICallBack.onNotifyResult(success, record, rechargeValueVal, price, status);
                        }
                    }
                });
            }
        }

        @Override
        public void onServerOrderCompleted(final boolean paysuccess, final boolean bIsVcoin, final String rValue) {
            final Activity activity = mActivity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mOuterUICallBack != null) {
                            mOuterUICallBack.onServerOrderCompleted(paysuccess, bIsVcoin, rValue);
                        }
                    }
                });
            }
        }

        @Override
        public void setWaitScreen(final boolean bWait, final String waitMessage) {
            // Unlike the other relays, this posts through MainThreadExecutor, so wait-screen
            // updates still reach the outer callback when no activity is set.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (mOuterUICallBack != null) {
                        mOuterUICallBack.setWaitScreen(bWait, waitMessage);
                    }
                }
            });
        }

    };

    /**
     * Hook reached from confirmGoldFromServer with the converted bean; this base version returns
     * 0.
     */
    public int confirmGold(boolean bCommodityGoods, PayParameters data, T clazz, PayFromServerCallBack mCallBack) {
        return 0;
    }

    /**
     * Hook reached from createOrderFromServer; returns 0 here.
     */
    public int createOrder(boolean bCommodityGoods, PayParameters data, T clazz, PayFromServerCallBack mCallBack) {
        return 0;
    }

    /**
     * Hook reached from queryUnFinishOrderFromServer; returns 0 here.
     */
    public int queryUnFinish(boolean bCommodityGoods, PayParameters data, T clazz, PayFromServerCallBack mCallBack) {
        return 0;
    }

    /**
     * Hook reached from consumeOrdersFromServer; returns 0 here.
     */
    public int consumeOrders(boolean bCommodityGoods, PayParameters data, T clazz, PayFromServerCallBack mCallBack) {
        return 0;
    }


    /**
     * Returns -1 when there is no request or no payload; otherwise converts the payload into
     * responseBean when clazz is set and returns the hook's result.
     */
    @Override
    public int confirmGoldFromServer(boolean bCommodityGoods, PayParameters data, PayFromServerCallBack mCallBack) {
        if (data == null || data.getData() == null) {
            return -1;
        }
        if (clazz != null) {
            // The converter receives the template instance t rather than clazz, so conversion
            // depends on initPay having created t.
            responseBean = (T) ResponseConverter.getResponseBean(data.getData(), t);
        }
        return confirmGold(bCommodityGoods, data, responseBean, mCallBack);
    }

    @Override
    public int createOrderFromServer(boolean bCommodityGoods, PayParameters data, PayFromServerCallBack mCallBack) {
        if (data == null || data.getData() == null) {
            return -1;
        }
        if (clazz != null) {
            responseBean = (T) ResponseConverter.getResponseBean(data.getData(), t);
        }
        return createOrder(bCommodityGoods, data, responseBean, mCallBack);
    }

    @Override
    public int consumeOrdersFromServer(boolean bCommodityGoods, PayParameters data, PayFromServerCallBack mCallBack) {
        if (data == null || data.getData() == null) {
            return -1;
        }
        if (clazz != null) {
            responseBean = (T) ResponseConverter.getResponseBean(data.getData(), t);
        }
        return consumeOrders(bCommodityGoods, data, responseBean, mCallBack);
    }

    /**
     * Unlike the other three callbacks, a missing request returns 0, and a null payload is not
     * rejected before conversion.
     */
    @Override
    public int queryUnFinishOrderFromServer(boolean bCommodityGoods, PayParameters data, PayFromServerCallBack mCallBack) {
        if (data == null) {
            return 0;
        }
        if (clazz != null) {
            responseBean = (T) ResponseConverter.getResponseBean(data.getData(), t);
        }
        return queryUnFinish(bCommodityGoods, data, responseBean, mCallBack);
    }

    /**
     * Does nothing here; the four-argument overload below performs the controller setup.
     */
    public void initPay(Activity activity, PayStatusListner mPayStatusListner) {
    }

    /**
     * 初始化支付控制器
     */
    public void initPay(Activity me, String pay_mgr, final PaymentStatusListner statusListener, Class<T> clazz) {
        // Stored first so the UI relays and the controller build can use the activity.
        this.mActivity = me;
        this.clazz = clazz;
        // Created only when absent, so repeat calls keep the first instance; a reflection failure
        // is printed and leaves t null.
        if (t == null) {
            try {
                t = clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // Registers this object as the API callback, which routes the library's server requests to
        // the four FromServer methods above.
        controllerBuid = PayController.with(me)
                .setPayMgr(pay_mgr)
                //注册出错监听
                .setErrorListner(new ResultCallback() {
                    @Override
                    public void onResult(int paymentId, int code, String msg) {
                        PayLogger.e(msg);
                        PaymentResponse response = new PaymentResponse();
                        // The second setCode replaces 130000, so the response carries the
                        // library's code while the listener's status argument is always 130000.
                        response.setCode(130000);
                        response.setCode(code);
                        response.setMessage(msg);
                        if (statusListener != null) {
                            statusListener.onPaymentStatusListner(130000, response);
                        }
                    }
                })
                //注册支付状态监听
                .setPaymentStatusListner(statusListener)
                .setApiCallBack(this).builder();
    }

    public void startSubscription(boolean autoConsume, String skuId) {
        // The wait screen is requested before the controller check, with an empty hint that
        // setWaitScreen turns into the default loading text.
        setWaitScreen(true, "");
        if (controllerBuid != null) {
            controllerBuid.startSubscription(autoConsume, skuId);
        }
    }

    /**
     * Returns the controller's result, or -1 before initPay.
     */
    public int startConsume(Commodity commodity) {
        setWaitScreen(true, "");
        if (controllerBuid != null) {
            if (commodity != null && commodity.mInfo != null) {
                // optString yields an empty string when the key is absent, so mGroupId is cleared
                // rather than kept from an earlier purchase.
                mGroupId = commodity.mInfo.optString("groupId");
            }
            return controllerBuid.startConsume(commodity);
        }
        return -1;
    }

    public void refreshCommoditys(List<Commodity> list, StatusCallback callback) {
        if (controllerBuid != null) {
            controllerBuid.refreshCommoditys(list, callback);
        }
    }

    /**
     * isSilenceModel goes straight to the controller; before initPay this returns -1 after still
     * showing the wait screen.
     */
    public int repairUnFinishOrders(boolean isSilenceModel) {
        setWaitScreen(true, "");
        if (controllerBuid != null) {
            return controllerBuid.repairUnFinishOrders(isSilenceModel);
        }
        return -1;
    }

    /**
     * 将Activity结果转发给支付控制器
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        if (controllerBuid != null) {
            controllerBuid.onActivityResult(requestCode, resultCode, data);
        }
        // Always reports the result as handled, even when no controller exists to receive it.
        return true;
    }

    /**
     * 释放资源
     */
    public void onDestroy() {

        // The group id is cleared before the controller is destroyed; controllerBuid keeps its
        // reference afterwards.
        mGroupId = "";
        if (controllerBuid != null) {
            controllerBuid.destroy();
        }
    }

    public void setOuterUICallBack(UICallback UICallBack) {
        this.mOuterUICallBack = UICallBack;
    }

    /**
     * Returns 0 here.
     */
    public int getPaymentType() {
        return 0;
    }

    /**
     * Returns null before initPay; otherwise the controller's lookup result.
     */
    public SkuDetail findSkuDetail(String productId) {
        if (controllerBuid != null) {
            return controllerBuid.findSkuDetail(productId);
        }
        return null;

    }

    public Collection<SkuDetail> getAllSkuDetails() {
        if (controllerBuid != null) {
            return controllerBuid.getAllSkuDetails();
        }
        return null;
    }

    /**
     * Always false for every request code.
     */
    @Override
    public boolean isRequestCodeMatch(int requestCode) {
        return false;
    }

    @Override
    public boolean dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (controllerBuid != null) {
            controllerBuid.onActivityResult(requestCode, resultCode, data);
        }
        // Forwards the result like onActivityResult but reports it as not consumed.
        return false;
    }

    /**
     * Payment type codes: 1 is Google, 300 Samsung and 360 Huawei; the enabled checks below use
     * the same numbers.
     */
    public static boolean isGooglePay(int payType) {
        return payType == 1;
    }

    public static boolean isSamsungPay(int payType) {
        return payType == 300;
    }

    public static boolean isHuaweiPay(int payType) {
        return payType == 360;
    }

    /**
     * Google is always enabled; Huawei and Samsung are enabled only when the build flavor says so;
     * any other code yields false.
     */
    private static boolean isPaymentTypeEnabled(int type) {
        boolean result = false;
        if (isGooglePay(type)) {
            result = true;
        } else if (isHuaweiPay(type)) {
            result = CalvaTraCommonFlavor.isHuawei();
        } else if (isSamsungPay(type)) {
            result = CalvaTraCommonFlavor.isSamsung();
        }
        return result;
    }

    public static boolean isSamsungPayEnabled() {
        return isPaymentTypeEnabled(300);
    }

    public static boolean isHuaweiPayEnabled() {
        return isPaymentTypeEnabled(360);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setSessionid(String sessionid) {
        this.mSessionid = sessionid;
    }

    /**
     * Returns null here, so callers must handle a missing reporter.
     */
    public PayReporter getReporter() {
        return null;
    }

    /**
     * Replaces a null or empty hint with the localized loading text, then calls mUICallBack on the
     * main thread, which posts once more before calling the outer callback.
     */
    public void setWaitScreen(final boolean wait, final String hint) {
        String message = hint;
        if (TextUtils.isEmpty(hint)) {
            message = AppState.getApplication().getString(R.string.loading);
        }
        // Off the main thread the call is posted, with the resolved message captured in a final
        // copy for the runnable.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final String finalmessage = message;
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    mUICallBack.setWaitScreen(wait, finalmessage);
                }
            });
        } else {
            mUICallBack.setWaitScreen(wait, message);
        }
    }

    /**
     * Treats a null activity or a missing availability instance as available, so only a confirmed
     * non-success result returns false.
     */
    public static boolean checkGooglePlayServicesAvailable(Activity me, boolean showError) {
        if (me == null) {
            return true;
        }
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        if (instance == null) {
            return true;
        }
        int result = GPPlayServercesUtils.isGooglePlayServicesAvailable(me);
        // The wrapper returns 0 on success, which equals ConnectionResult.SUCCESS, so this
        // comparison holds for the mapped value.
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        if (showError) {
            try {
                // Built from the mapped value with request code 199; any exception or error while
                // building or showing the dialog is printed and ignored, and false is still
                // returned.
                Dialog dialog = instance.getErrorDialog(me, result, 199);
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Applies the plus-100 mapping on top of the wrapper's already mapped value: a library status
     * of 2 becomes 102 in the wrapper and 202 here, while success stays 0 and a null context gives
     * -1.
     */
    public static int isGooglePlayServicesAvailable(Context ctx) {
        if (ctx == null) {
            return -1;
        }
        int statusCode = GPPlayServercesUtils.isGooglePlayServicesAvailable(ctx);
        if (statusCode == ConnectionResult.SUCCESS) {
            return 0;
        } else {
            return 100 + statusCode;
        }
    }

    /**
     * Returns a dialog that has not been shown, or null for a null context; the caller decides
     * when to show it.
     */
    public static CashDialog createInitFailedDialog(Context ctx) {
        if (ctx == null) {
            return null;
        }
        CashDialog mCashDialog = new CashDialog(ctx);
        mCashDialog.getCashDialog(R.layout.dlg_pay_init_failed);
        TextView textTitle = (TextView) mCashDialog.findViewById(R.id.cash_title);
        textTitle.setText(R.string.init_pay_failed_title);
        View view = mCashDialog.findViewById(R.id.area_reason);
        TextView text = (TextView) mCashDialog.findViewById(R.id.id_withdraw_reason);
        // The reason area is made visible so the explanation text set next is displayed.
        view.setVisibility(View.VISIBLE);
        text.setText(R.string.init_pay_failed_explainion);
        return mCashDialog;
    }

    /**
     * No-op here.
     */
    public void resetSource(int source, String sourceName) {

    }

    /**
     * No-op here; it receives the launch timing values and the origin identifiers.
     */
    public void onPageLaunchCompleted(boolean success,
                                      PayReporter.LaunchInfo launchInfo,
                                      long launchBeginTime,
                                      long launchEndTime,
                                      long serverQueryStart,
                                      long serverQueryEndTime,
                                      String from,
                                      String fromId) {

    }


}
