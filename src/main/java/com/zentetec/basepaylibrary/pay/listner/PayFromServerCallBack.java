/*
 * Callback through which the server steps report an error, start a purchase on an Activity, or
 * consume orders.
 */
package com.zentetec.basepaylibrary.pay.listner;

import android.app.Activity;

import androidx.annotation.Keep;

import com.zentetec.basepaylibrary.pay.base.PayParameters;

@Keep
public interface PayFromServerCallBack {
    void onError(int errorCode, String errorMsg);

    /**
     * @param activity 上下文
     * @param payParameters 付费包装类
     */
    int purchase(boolean filtrateRecharge, Activity activity,PayParameters payParameters);

    int consumesOrder();


}
