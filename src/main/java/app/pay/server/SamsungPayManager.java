/*
 * Samsung channel of PayMager, which hands nearly every step to a SamsungPayServer. initPay must
 * run first, because it creates that server; before then the guarded methods return error codes or
 * do nothing. createOrder pushes the session, host and video ids into the server before each
 * order. confirmGold returns at once and posts its work to the UI thread: refresh the balance,
 * report the event and, for a stopped payment, either re-create the order in repair mode or stop
 * the consume.
 */
package app.pay.server;

import android.app.Activity;
import android.text.TextUtils;

import com.app.livesdk.LinkliveSDK;
import com.app.pay.base.PayMager;
import com.app.pay.listener.PayStatusListner;
import com.torrovex.money.samsung.SamsungPayServer;
import com.torrovex.money.samsung.SdkSamsungParameter;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;

import app.recharge2.PayReporter;
import app.user.session.UserSession;

/**
 * [Recharge] Samsung 渠道 实现类
 */
public class SamsungPayManager extends PayMager<SdkSamsungParameter> {

    public PayReporter reporter;

    public SamsungPayServer samsungServer;

    public final boolean enableLog;
    public final boolean enableSandbox;

    public SamsungPayManager(PayReporter reporter, boolean enableLog, boolean enableSandbox) {
        this.reporter = reporter;
        this.enableLog = enableLog;
        this.enableSandbox = enableSandbox;
    }

    @Override
    public void initPay(Activity activity, PayStatusListner listner) {
        // The server gets the activity, reporter, UI callback, flags and listener before the base
        // class initPay runs.
        samsungServer = new SamsungPayServer(activity, reporter, mUICallBack, enableLog, enableSandbox, listner);
        super.initPay(activity, "com.zentetec.samsung.SamsungPayManagerImpl", listner, SdkSamsungParameter.class);

    }

    @Override
    public int getPaymentType() {
        // 300 is the same type value that CreateOrderRequest posts.
        return 300;
    }

    @Override
    public void onPageLaunchCompleted(boolean isSuccess, PayReporter.LaunchInfo launchInfo, long openPageStart,
                               long openPageEnd, long getProductsTime, long getServerInfoTime, String csOrderNumber, String currency) {
        // Launch timings are dropped when the server or the activity is not ready.
        if (null == samsungServer || null == mActivity) {
            return;
        }

        samsungServer.onPageLaunchCompleted(isSuccess, launchInfo, openPageStart, openPageEnd, getProductsTime, getServerInfoTime, csOrderNumber, currency);
    }

    @Override
    public void resetSource(int sourceType, String sourceName) {

        if (null == samsungServer) {
            return;
        }

        samsungServer.resetSource(sourceType, sourceName);
    }

    @Override
    public int confirmGold(boolean isOnRestore, final PayParameters payParameters, final SdkSamsungParameter
        payGoogleParameter, final PayFromServerCallBack callBack) {
        // 240112 means the manager is not ready; an empty product id gives -2.
        if (samsungServer == null || payGoogleParameter == null || mActivity == null) {
            return 240112;
        }
        if (TextUtils.isEmpty(payParameters.getProductId())) {
            return -2;
        }
        //set ret_new user currency from server
        int retNew = -1;
        if (null != samsungServer.getRet_new()) {
            retNew = samsungServer.getRet_new().newGold;
        }
        final int result = retNew;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Only a positive balance triggers the update; for example, a newGold of 0 changes
                // nothing.
                if (result > 0) {
                    UserSession.getInstance().setNickname(String.valueOf(result));
                    if (mUICallBack != null) {
                        mUICallBack.onRefreshCurrentGold(payParameters.getSkuID(), result);
                    }
                }
                // payid
                if (!TextUtils.isEmpty(payParameters.getProductId())) {
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().reportEvent(payParameters.getSkuID(), payParameters.getProductId());
                }

                if (payGoogleParameter.isStopPayment) {
                    if (payGoogleParameter.isCreateRepairConsumeMode) {
                        // The repair flag is cleared before the order is re-created, so a later
                        // confirmation with isStopPayment takes the stopConsume branch instead.
                        payGoogleParameter.isCreateRepairConsumeMode = false;
                        samsungServer.createOrderFromServer(payParameters, payGoogleParameter, mGroupId, callBack, 3);
                        samsungServer.endStep(true, 0, 0, 0, 0, "", "(IAP) Auto repair order completed" + payGoogleParameter.isCreateRepairConsumeMode, payGoogleParameter);
                    } else {
                        samsungServer.stopConsume(true, payGoogleParameter.getPaymentResult(), 0, 0, 0, 0, 0, null, null, payGoogleParameter);
                    }
                }
            }
        };
        // The work runs later on the UI thread, so the 0 below only means it was posted.
        mActivity.runOnUiThread(runnable);
        return 0;
    }

    @Override
    public int consumeOrders(boolean isFinalOrRepair, PayParameters payParameters, SdkSamsungParameter payGoogleParameter,
            PayFromServerCallBack callBack) {
        // Each entry point uses its own code when there is no server (240110 create, 240111
        // consume, 240112 confirm), so a caller can tell which step failed.
        if (samsungServer == null) {
            return 240111;
        }

        return samsungServer.consumeFinalWithServer(payParameters, payGoogleParameter, callBack, 3);
    }

    @Override
    public int createOrder(boolean isOnRestore, PayParameters payParameters, SdkSamsungParameter payGoogleParameter,
            PayFromServerCallBack callBack) {

        if (samsungServer == null) {
            return 240110;
        }

        // These values are copied on every create, so the order uses the manager's current
        // session, host and video.
        samsungServer.setmSessionid(mSessionid);
        samsungServer.setHostId(hostId);
        samsungServer.setVideoId(videoId);

        return samsungServer.createOrderFromServer(payParameters, payGoogleParameter, mGroupId, callBack, 3);
    }

    @Override
    public void onDestroy() {
        if (null == samsungServer) {
            return;
        }

        samsungServer.onDestroy();
    }

    @Override
    public PayReporter getReporter() {
        // There is no null check here, so this must only be called after initPay.
        return samsungServer.getReporter();
    }

}
