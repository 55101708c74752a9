/*
 * Starts an in-app purchase from a live room for one SKU through Google Play billing. The flow is
 * startPay, then optionally creating and initialising a BasePayMgr, then startPayment.
 * startPayment checks Google Play services, reports any failure, and then either buys the item or
 * prepares a subscription, depending on RoomPayBean.type. The activity, root view, UI handler,
 * billing context and failure dialog are kept as fields. Static accessors expose them to code that
 * holds a manager, such as the callbacks built with this.
 */
package com.app.user.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.app.common.run.MainThreadHandler;
import com.app.gpbilling.GPBillingHelper;
import com.app.livesdk.CalvaTraClient;
import com.app.user.ad.view.dialog.RechargeBaseDialogFragment;
import com.app.user.dialog.CashDialog;
import com.app.util.CloudConfigDefine;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.money.BasePayMgr;
import com.torrovex.money.GPBillingReporter;
import com.torrovex.money.util.Commodity;

import live.pay.vip.callback.ChatRoomPayCallback;
import live.pay.vip.callback.InitFailedDialogCallback;

/**
 * Payment manager of live stream room
 */

public class ChatRoomPayManager {
    /**
     * Created lazily by startPay and reused only while initPayResult is true; every method here
     * checks it for null before use.
     */
    public BasePayMgr payMgr;

    public Activity mActivity;
    public View rootView;

    public Handler mHandler;

    /**
     * Set by startPay and read by startPayment, so startPayment does nothing until startPay has
     * received a non-null bean.
     */
    public RoomPayBean payBean;
    /**
     * Refilled from the activity intent on each startPay; its srcType decides whether the bean's
     * source overrides the one in the intent.
     */
    public final GPBillingReporter.GPBillingUIDataContext billingContext = new GPBillingReporter.GPBillingUIDataContext();

    public BasePayMgr.UICallback payCallback;
    public CashDialog payFailedDialog;
    /**
     * The handler is the main-thread handler, which is handed to BasePayMgr when startPay creates
     * it.
     */
    public ChatRoomPayManager(Activity activity, View rootView, BasePayMgr.UICallback callback) {
        this.mActivity = activity;
        this.rootView = rootView;
        this.payCallback = callback;
        mHandler = MainThreadHandler.getUiThreadHandler();
    }

    /**
     * Field initialisers run before the constructor body, so when ChatRoomPayCallback receives
     * this, mActivity, rootView, payCallback and mHandler are still null.
     */
    public BasePayMgr.UICallback internalCallback = new ChatRoomPayCallback(this);

    public final void logDebug(String msg) {
        KewlLiveLogger.log("ChatRoomPayManager", msg);
    }

    /**
     * Does nothing once the activity is finishing or destroyed; each call creates a new dialog and
     * overwrites the payFailedDialog reference.
     */
    public final void showInitFailedDialog() {
        if(!isActivityAlive()) return;
        payFailedDialog = BasePayMgr.createInitFailedDialog(mActivity);
        payFailedDialog.setmCallBack(new InitFailedDialogCallback(this));
        payFailedDialog.show();
    }

    /**
     * Exits silently when there is no bean, its SKU is empty, or the activity is gone; a Play
     * services failure is reported and ends the attempt before any purchase call.
     */
    public final void startPayment() {
        if(payBean == null) return;

        if(payBean != null && !TextUtils.isEmpty(payBean.skuId)) {
            if(!isActivityAlive()) return;

            final int type = payBean.type;
            final String realSku = payBean.skuId;
            final int sourceId = payBean.sourceId;
            final String sourceDesc = payBean.sourceDesc;

            int service = CloudConfigDefine.getServiceStyle();
            // True when the service style is four or the cloud config returns 1; it is inverted
            // before being passed to checkPlayServices.
            final boolean silenceInstall = RechargeBaseDialogFragment.isServiceStyleFour()
                    || service == 1;

            if (!GPBillingHelper.checkPlayServices(mActivity, !silenceInstall)) {
                // Type 1 gives 8901 and any other type gives 8902; the same number is used as the
                // reporter code below.
                int reason = type == 1 ? 8901 : 8902;
                CalvaTraClient.getInstance().getCalvaTraInterface().onGpPayFailed(mActivity, realSku, reason, "Google service is unavailable!", 1);

                if(payMgr != null){
                    int errorCode = GPBillingHelper.isGooglePlayServicesAvailable(mActivity);
                    if(type == 1) {
                        // The bean's source replaces the intent's only when srcType is outside
                        // 1..901, so 0 or 950 resets it and 300 keeps the intent value.
                        if(billingContext.srcType <= 0 || billingContext.srcType >= 902)
                            payMgr.resetSource(sourceId, sourceDesc);

                        payMgr.getReporter().start(realSku, null, null, null, 8901L, payMgr.mResultValue, "Google service is unavailable! ECODE(" + errorCode + ")" + " " + ChatRoomPayManager.class.getCanonicalName());
                    }else {
                        payMgr.getReporter().start(realSku, null, null, null, 8902L, payMgr.mResultValue, "Google service is unavailable! ECODE(" + errorCode + ")" + " " + ChatRoomPayManager.class.getCanonicalName());
                    }
                }
                return;
            }

            // The failure dialog is shown when init has not succeeded, yet the purchase still
            // proceeds below whenever payMgr exists.
            if(payMgr == null || !payMgr.initPayResult) {
                showInitFailedDialog();
            }

            if(payMgr == null) return;

            if(type == 1){
                Commodity goods = new Commodity();
                goods.mSkuId = realSku;
                if(billingContext.srcType <= 0 || billingContext.srcType >= 902)
                    payMgr.resetSource(sourceId, sourceDesc);
                // Type 1 wraps the SKU in a Commodity and hands it to startConsume.
                payMgr.startConsume(goods);
            } else if(type == 2) {
                // Type 2 always resets the source, whatever srcType is; types other than 1 and 2
                // make no purchase call.
                if(payMgr == null || TextUtils.isEmpty(realSku)) return;
                payMgr.resetSource(sourceId, sourceDesc);
                payMgr.PrepareSubscription(realSku);
            }
        }
    }

    /**
     * No-op if the failure dialog was never created.
     */
    public void dismissDialog() {
        if(payFailedDialog != null)
            payFailedDialog.dismiss();
    }

    public final boolean isActivityAlive() {
        return !(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed());
    }

    /**
     * Forwards results to payMgr; they are dropped before startPay has created one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(payMgr != null) payMgr.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        if(payMgr != null) payMgr.onDestroy();
    }

    /**
     * Static helpers that read or set this manager's fields, or run startPayment, given a manager
     * instance.
     */
    public static boolean checkActivityAlive(ChatRoomPayManager manager) {
        return manager.isActivityAlive();
    }

    public static BasePayMgr.UICallback getPayCallback(ChatRoomPayManager manager) {
        return manager.payCallback;
    }

    public static Handler getHandler(ChatRoomPayManager manager) {
        return manager.mHandler;
    }

    public static View getRootView(ChatRoomPayManager manager) {
        return manager.rootView;
    }

    public static Activity getActivity(ChatRoomPayManager manager) {
        return manager.mActivity;
    }

    public static GPBillingReporter.GPBillingUIDataContext getBillingContext(ChatRoomPayManager manager) {
        return manager.billingContext;
    }

    public static BasePayMgr getPayMgr(ChatRoomPayManager manager) {
        return manager.payMgr;
    }

    public static void runStartPayment(ChatRoomPayManager manager) {
        manager.startPayment();
    }

    public static CashDialog getPayFailedDialog(ChatRoomPayManager manager) {
        return manager.payFailedDialog;
    }

    public static CashDialog setPayFailedDialog(ChatRoomPayManager manager, CashDialog dialog) {
        return manager.payFailedDialog = dialog;
    }

    /**
     * Ignored if the activity is gone or the bean is null; otherwise it replaces the current bean
     * and reloads billingContext.
     */
    public void startPay(RoomPayBean bean) {
        if(!isActivityAlive()) return;
        if(bean == null) return;
        payBean = bean;

        //init pay env
        billingContext.fromIntent(mActivity.getIntent());
        // A srcType of 0 gets a fixed default source name.
        if(billingContext.srcType == 0)
            billingContext.srcName = "直播间";

        if(payMgr != null && payMgr.initPayResult){
            startPayment();
        }else {
            // In this branch the purchase is not started yet; payMgr is created with
            // internalCallback and initialised, and startPayment has to be triggered later, for
            // example through runStartPayment.
            payMgr = new BasePayMgr(8, mActivity, internalCallback, mHandler, true, true);
            if(payMgr != null) {
                payMgr.initPay();
                payMgr.setContext(mActivity);
            } else {
                logDebug("mPayMgr init fail");
            }
        }
    }

    /**
     * One purchase request: type 1 is a one-time item and type 2 a subscription, with the source
     * id and description passed to resetSource.
     */
    public static class RoomPayBean {
        public int type;
        public String skuId;
        public int sourceId;
        public String sourceDesc;

        public RoomPayBean(int type, String skuId, int sourceId, String sourceDesc) {
            this.type = type;
            this.skuId = skuId;
            this.sourceId = sourceId;
            this.sourceDesc = sourceDesc;
        }
    }
}
