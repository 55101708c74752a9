/*
 * Starts an in-app recharge and reduces its outcome to a single success flag. startRecharge
 * obtains a pay manager from the shared client, points it at uiCallback, sets its session id and
 * begins initialization. uiCallback then turns either a failed initialization or the final notify
 * result into one call on resultListener. resultListener must be assigned before the outcome
 * arrives, because results that arrive while it is null are dropped.
 */
package com.app.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.app.livesdk.CalvaTraClient;
import com.app.pay.base.PayMager;
import com.app.pay.listener.PayStatusListner;
import com.app.pay.listener.UICallback;
import com.app.tmx.TmxManager;

import app.live.gift2.PayResult;
import app.recharge2.RechargeStatus;

public class GarteViaPayManager {

    public String vid;
    public String hostId;
    public PayMager payManager;
    public int source;

    public Activity activity;
    /**
     * Bound to the main looper and handed to the pay manager, so work posted through this handler
     * runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public OnResultListener resultListener;
    public int recharge_scene;

    public String entryTag;

    public GarteViaPayManager(Activity activity, int rechargeScene, String tag) {
        this.activity = activity;
        this.recharge_scene = rechargeScene;
        this.entryTag = tag;
    }

    /**
     * Only two callbacks act here. onNotifyResult forwards its ret flag unchanged, and
     * initFinished reports false when initialization fails. A successful init reports nothing, so
     * success is signalled only later, by onNotifyResult.
     */
    public UICallback uiCallback = new UICallback() {

        @Override
        public void setWaitScreen(boolean set, String msg) {
        }

        @Override
        public void onNotifyResult(boolean ret, PayResult iabResult, int ec, String skuId, RechargeStatus status) {
            if (ret) {
                if (resultListener != null) {
                    resultListener.onResult(true);
                }
            } else {
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        }

        @Override
        public void onRefreshCurrentGold(String skuId, int newGold) {
        }

        @Override
        public void onServerOrderCompleted(boolean success, boolean complain, String orderId) {
        }

        @Override
        public void initFinished(boolean success, int code, int eventID, String errorMsg) {
            if (!success && resultListener != null) {
                resultListener.onResult(false);
            }
        }
    };

    public void startRecharge() {
        payManager = CalvaTraClient.getInstance().getCalvaTraInterface().getGPPayMgr(9, activity, mHandler, true, true);
        payManager.setOuterUICallBack(uiCallback);
        payManager.setSessionid(TmxManager.getProfileId(true));
        // The completion lambda sets initPayResult on whatever payManager holds when it runs.
        // Calling startRecharge again replaces that manager and registers uiCallback on the new
        // one.
        payManager.initPay(activity, new PayStatusListner(activity, payManager, uiCallback, () -> payManager.initPayResult = true));
    }

    public void setSession(String vid, String hostId) {
        this.vid = vid;
        this.hostId = hostId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public interface OnResultListener {
        void onResult(boolean success);
    }

}
