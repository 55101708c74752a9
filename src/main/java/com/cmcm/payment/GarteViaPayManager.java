/*
 * Collects the settings for one recharge and starts a payment through a pay manager obtained from
 * the live SDK client. The constructor stores the activity, pay type and extra, and setIds and
 * setSource add the video, host and source values. startRecharge gets a new pay manager built from
 * the activity, a UI callback wrapping this instance and a main-thread handler, sets its flavor,
 * then starts it.
 */
package com.cmcm.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import callbacks.live.payment.FirstRechargeUiCallback;

import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.tmx.TmxManager;
import com.torrovex.money.BasePayMgr;

public class GarteViaPayManager {
    public BasePayMgr payMgr;
    public Activity activity;
    public int payType;
    public int source;
    public String vid;
    public String hostId;
    public String extra;

    public interface OnResultListener {

    }

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public BasePayMgr.UICallback uiCallback = new FirstRechargeUiCallback(this);

    public GarteViaPayManager(Activity activity, int payType, String extra) {
        this.activity = activity;
        this.payType = payType;
        this.extra = extra;
    }

    public void setIds(String vid, String hostId) {
        this.vid = vid;
        this.hostId = hostId;
    }

    public void startRecharge() {
        payMgr = CalvaTraClient.getInstance().getLiveInterface().getGPPayMgr(
                9, activity,
                uiCallback, mHandler,
                true, true);
        payMgr.setFlavor(TmxManager.getFlavor(true));

        payMgr.startPay();
    }

    public void setSource(int source) {
        this.source = source;
    }
}
