/*
 * Adapts the payment base class to a Huawei flow by forwarding each lifecycle and order step to an
 * HWPayServer that initPay creates. Before initPay runs, the order methods do nothing and return
 * the last stored code, and getReporter falls back to the reporter given to the constructor.
 * initPay must therefore come first. It also makes sure a PayReporter exists, building one from
 * the activity's intent when none was supplied, and shares it with the server object.
 */
package com.torrovex.money.huawei;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import app.recharge2.PayReporter;

import com.app.pay.base.PayMager;
import com.app.pay.listener.PayStatusListner;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;

@Keep
public class HuaweiPayImpl extends PayMager<HuaweiParameter> {

    private PayReporter mReporter;
    private HWPayServer hwPayServer;
    private final boolean isEnableReporter;
    private final boolean isDelayFirstReport;
    /**
     * Holds the result of the most recent confirmGold, consumeOrders or createOrder call; it
     * starts at 0 and is returned unchanged when no server object exists yet.
     */
    public int code = 0;
    public HuaweiPayImpl(PayReporter reporter, boolean isEnableReporter, boolean isDelayFirstReport) {
        mReporter = reporter;
        this.isEnableReporter = isEnableReporter;
        this.isDelayFirstReport = isDelayFirstReport;
    }

    @Override
    public int getPaymentType() {
        return 360;
    }

    @Override
    public PayReporter getReporter() {
        // Once initPay has run, the server object's reporter is returned instead of the field.
        if(hwPayServer != null){
            return hwPayServer.getReporter();
        }
        return mReporter;
    }

    @Override
    public void initPay(Activity mActivity, PayStatusListner pBaseUICallBack) {
        // A reporter passed to the constructor is kept. Otherwise one is built from the launching
        // intent, or, when the activity has no intent, from source type 0, a fixed source label,
        // the current time in milliseconds and the two reporter flags.
        if (mReporter == null) {
            Intent intentPay = mActivity.getIntent();
            if (intentPay != null) {
                mReporter = new PayReporter(intentPay, isEnableReporter, isDelayFirstReport);
            } else {
                mReporter = new PayReporter(0, "未知充值来源", System.currentTimeMillis(), isEnableReporter, isDelayFirstReport);
            }
        }
        // The server object is built before the base class is initialised, and it receives
        // mUICallBack as that inherited field stands at this point.
        hwPayServer = new HWPayServer(mActivity, mReporter, mUICallBack, isEnableReporter, isDelayFirstReport, pBaseUICallBack);
        super.initPay(mActivity, "com.zentetec.huawei.HuaweiPayManagerImpl", pBaseUICallBack, HuaweiParameter.class);
    }

    @Override
    public void onDestroy() {
        if(hwPayServer != null){
            hwPayServer.onDestroy();
        }
    }

    @Override
    public void onPageLaunchCompleted(boolean isServerQueryNeedIAPSdkReady, PayReporter.LaunchInfo launchInfo,
                                      long server_query_start, long server_query_end, long sdk_query_start, long sdk_query_end,
                                      String orderId, String orderCurrency) {
        if(hwPayServer != null){
            hwPayServer.onPageLaunchCompleted(isServerQueryNeedIAPSdkReady, launchInfo, server_query_start, server_query_end, sdk_query_start, sdk_query_end, orderId, orderCurrency);
        }
    }

    @Override
    public void resetSource(int sType, String sId) {
        if(hwPayServer != null){
            hwPayServer.resetSource(sType, sId);
        }
    }

    @Override
    public int confirmGold(boolean isSilenceRepairConsumeMode, PayParameters paymentParams, HuaweiParameter huaweiParameter, PayFromServerCallBack mMyCallBack) {
        if(hwPayServer != null){
            code = hwPayServer.consumeFinalWithOptionalGold(paymentParams, huaweiParameter, mMyCallBack);
        }
        return code;
    }

    @Override
    public int consumeOrders(boolean isSilenceRepairConsumeMode, PayParameters paymentParams, HuaweiParameter huaweiParameter, PayFromServerCallBack mMyCallBack) {
        if(hwPayServer != null){
            code = hwPayServer.consumeFinalWithServer(paymentParams, huaweiParameter, mMyCallBack);
        }
        return code;
    }

    @Override
    public int createOrder(boolean isSilenceRepairConsumeMode, PayParameters paymentParams, HuaweiParameter huaweiParameter, PayFromServerCallBack mMyCallBack) {
        if(hwPayServer != null){
            // mGroupId is inherited from the base class and is passed to the server object along
            // with the parameters.
            code = hwPayServer.createOrderFromServer(paymentParams, huaweiParameter,mGroupId ,mMyCallBack);
        }
        return code;
    }

}
