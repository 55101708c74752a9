/*
 * Google Play payment manager built on PayMager with GoogleParameter. initPay creates the
 * GooglePayServer that does all billing and server work. Every later operation first checks that
 * server for null: if it is missing, the operation clears the wait screen and stops. createOrder,
 * consumeOrders, confirmGold and queryUnFinish store their result in the shared code field and
 * return it. A null-server return therefore gives back the previous call's code, or 0 if no call
 * has run yet. getReporter dereferences the server directly, so initPay must run before it.
 */
package com.torrovex.money.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.app.pay.base.PayMager;
import com.app.pay.listener.PayStatusListner;
import com.im.imlogic.IMNetworkHelper;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;

import app.live.config.ToastUtils;
import app.recharge2.PayReporter;
import app.recharge2.RechargeManager;

@Keep
public class GooglePayImpl extends PayMager<GoogleParameter> {

    /**
     * Passed as the final argument of consumeFinalFromServer in the non-subscription branch of
     * consumeOrders.
     */
    public static final int GPB_API_RETRY_MAX = 2;

    private PayReporter mPayReporter;
    private GooglePayServer googlePayServer;
    private final boolean isEnableReporter;
    private final boolean isDelayFirstReport;
    /**
     * Last result code from a server step. The null-server guards also return it.
     */
    public int code = 0;
    /**
     * new Handler() binds to the looper of the thread that builds this object, so posted toasts
     * reach the main thread only if construction happened there.
     */
    public Handler mUiHandler = new Handler();

    /**
     * The reporter and both flags are only stored here. initPay later passes them to
     * GooglePayServer.
     */
    public GooglePayImpl(PayReporter reporter,boolean isEnableReporter,boolean isDelayFirstReport){
        this.mPayReporter = reporter;
        this.isEnableReporter = isEnableReporter;
        this.isDelayFirstReport = isDelayFirstReport;
    }


    public void setActivity(Activity activity) {
        mActivity = activity;
    }




    /**
     * 校验网络
     */
    private boolean checkAndTipNetworkState() {
        IMNetworkHelper.IMNetworkInfo info;
        info = IMNetworkHelper.getCurrentNetworkInfo(true);
        // A null or unavailable network returns false. The toast shows only when an activity and
        // handler exist. Off the main thread it is posted through mUiHandler, and on the main
        // thread it is shown directly.
        if(info == null || !info.isAvailable()) {
            if (mActivity != null && mUiHandler != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(mActivity, "The current network is not available.", Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    ToastUtils.showToastFromText(mActivity, "The current network is not available.", Toast.LENGTH_SHORT);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int getPaymentType() {
        return 1;
    }

    @Override
    public PayReporter getReporter() {
        return googlePayServer.getReporter();
    }

    @Override
    public void initPay(Activity ctx, PayStatusListner listener) {
        // Builds the server from the constructor's reporter and flags, the base mUICallBack and
        // this listener, then calls the base initPay with a class name and GoogleParameter.class.
        googlePayServer = new GooglePayServer(ctx, mPayReporter, this.mUICallBack,isEnableReporter,isDelayFirstReport,listener);
        super.initPay(ctx, "com.zentetec.google.GPPayManagerImpl", listener, GoogleParameter.class);
    }
    @Override
    public void onDestroy() {
        // With no server, only the wait screen is cleared, and super.onDestroy is skipped.
        if (googlePayServer == null) {
            setWaitScreen(false, "");
            return;
        }
        googlePayServer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPageLaunchCompleted(boolean promoted, PayReporter.LaunchInfo from, long beginTime, long endTime, long queryStartTime, long queryEndTime, String productId, String value) {
        if (googlePayServer == null) {
            setWaitScreen(false, "");
            return;
        }

        googlePayServer.onPageLaunchCompleted(promoted, from, beginTime, endTime, queryStartTime, queryEndTime, productId, value);
    }

    @Override
    public void resetSource(int type, String source) {
        if (googlePayServer == null) {
            setWaitScreen(false, "");
            return;
        }

        googlePayServer.resetSource(type, source);
    }


    /**
     * 开启订阅
     * @param isAutoPay
     * @param productId
     */
    @Override
    public void startSubscription(boolean isAutoPay, String productId){
        // Checks run in this order: recharge allowed, non-empty productId (otherwise a toast),
        // network available, server present. Only when all pass does the base start the
        // subscription.
        if (!RechargeManager.canShowRecharge()) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            if (mActivity != null && mUiHandler != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(mActivity, "Invalid subscription data is provided.", Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    ToastUtils.showToastFromText(mActivity, "Invalid subscription data is provided.", Toast.LENGTH_SHORT);
                }
            }
            return;
        }
        if (!checkAndTipNetworkState()) {
            return;
        }

        if (googlePayServer == null) {
            setWaitScreen(false, "");
            return;
        }

        super.startSubscription(isAutoPay, productId);
    }








    @Override
    public int confirmGold(boolean isAutoPay, final PayParameters params, GoogleParameter googleParameter, PayFromServerCallBack callBack) {
        // The wait screen stays up on success: this method, consumeOrders and createOrder never
        // clear it. queryUnFinish does so after its query.
        setWaitScreen(true, "");

        if (googlePayServer == null) {
            setWaitScreen(false, "");
            return code;
        }

        // Closes the current step with a success flag and the parameter object before the final
        // consume.
        googlePayServer.endStep(true,0,0,0,0,null,null,googleParameter);

        // Any nonzero code triggers abortConsume, with that code included in the message text.
        code = googlePayServer.consumeFinalWithOptionalGold(mActivity, params,googleParameter,3,callBack);
        if(code !=0){
            googlePayServer.abortConsume(1,28000, code,0,0,"(INAPP) Repeated attempts to settle accounts are still incomplete "+code,"",googleParameter);
        }

        return code;
    }

    @Override
    public int consumeOrders(boolean isAutoPay, final PayParameters params, GoogleParameter googleParameter, PayFromServerCallBack callBack) {
        setWaitScreen(true, "");

        if (googlePayServer == null) {
            setWaitScreen(false, "");
            return code;
        }
        // Session, host and video ids are copied from the base into the server before either
        // branch runs.
        googlePayServer.setmSessionid(this.mSessionid);
        googlePayServer.setHostId(this.hostId);
        googlePayServer.setVideoId(this.videoId);

        // Subscriptions are confirmed with the server order id and purchase data taken from
        // params. One-time purchases are consumed with up to GPB_API_RETRY_MAX as the retry
        // argument.
        if (isAutoPay) {
            code = googlePayServer.confirmSubscriptionFromServer(params,googleParameter,params.getServerOrderID(),params.getInAppPurchaseData());
        } else {
             code =  googlePayServer.consumeFinalFromServer(mActivity, params,googleParameter,callBack,GPB_API_RETRY_MAX);
        }
        return code;
    }


    @Override
    public int createOrder(boolean isAutoPay, final PayParameters params, GoogleParameter googleParameter, PayFromServerCallBack callBack) {
        setWaitScreen(true, "");


        if (googlePayServer == null) {
            setWaitScreen(false, "");
            return code;
        }

        // isAutoPay selects subscription creation with the session id. Otherwise a one-time order
        // is created with host, video, session and group ids.
        if (isAutoPay){
            code = googlePayServer.createSubscription(mActivity,params,googleParameter,this.mSessionid,callBack);
        }else
        {
            code =  googlePayServer.createOrderFromServer(mActivity, params,googleParameter,hostId,videoId, mSessionid,mGroupId,callBack);
        }

        return code;
    }



    @Override
    public int queryUnFinish(boolean isAutoPay, final PayParameters params, GoogleParameter googleParameter, PayFromServerCallBack callBack) {

        // Unlike the other operations, this one never shows the wait screen. It only clears it,
        // once the query returns.
        if (googlePayServer == null) {
            setWaitScreen(false, "");
            return code;
        }

        code = googlePayServer.queryUnFinishOrderFromServer(params,googleParameter,callBack);
        setWaitScreen(false, "");


        return code;
    }





}
