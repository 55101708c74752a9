package com.app.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.app.livesdk.CalvaTraClient;
import com.app.tmx.TmxManager;
import com.torrovex.money.BasePayMgr;

import java.util.Map;

/**
 * Drives one recharge flow and reduces the pay callbacks to a single boolean for resultListener.
 */
public class GarteViaPayManager {

    public String vid;
    public String hostId;
    public BasePayMgr payManager;
    public int source;

    public Activity activity;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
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

    public BasePayMgr.UICallback uiCallback = new BasePayMgr.UICallback() {

        @Override
        public void onBeginPay() {
        }

        @Override
        public void onEndPay(Map responseMap) {
            if (responseMap != null) {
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
        public void onBalanceInsuff(Map responseMap) {
            if (resultListener != null) {
                resultListener.onResult(false);
            }
        }

        @Override
        public void onValidateFaild(String message, String messageCode) {
            if (resultListener != null) {
                resultListener.onResult(false);
            }
        }
    };

    public void startRecharge() {
        // A new pay manager is built on every call and wired to uiCallback and mHandler.
        payManager = CalvaTraClient.getInstance().getCalvaTraInterface().getGPPayMgr(9, activity, uiCallback, mHandler, true, true);
        payManager.setSessionid(TmxManager.getProfileId(true));
        payManager.initPay();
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
