/*
 * Keeps a user's guard fan info and stage level, and forwards fan info changes to a GuardCallback.
 * requestRankList creates a GuardRankListCallback tied to this manager and sends a rank list
 * request through GuardRequest.INSTANCE. The static startPurchase methods check their input, show
 * the activity's loading indicator and send a ChangeStageRequest whose PurchaseResultCallback
 * carries the activity, listener, ids and flags.
 */
package com.app.user.guardin;

import android.app.Activity;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.user.guardin.message.GuardFansInfo;
import com.app.user.guardin.message.GuardRequest;

import app.guard.purchase.ChangeStageRequest;
import app.guard.purchase.PurchaseResultCallback;

import live.user.guard.callback.GuardRankListCallback;

public class NewGuardManager {

    public GuardFansInfo fansInfo;

    public int stageLevel;
    public GuardCallback callback;

    public void onFansInfoChanged(GuardFansInfo info) {
        this.fansInfo = info;
        if (null != callback) {
            // The callback is optional; with none set, the info is only stored.
            callback.onGuardStarChanged(info);
        }
    }

    public void setStageLevel(int level) {
        this.stageLevel = level;
    }

    public void requestRankList(String uid, String token,String videoId) {
        GuardRankListCallback back = new GuardRankListCallback(this);
        // videoId is passed before token here, the reverse of this method's own parameter order.
        GuardRequest.INSTANCE.rankList(uid, videoId, token, 1, 1, back);
    }

    public interface GuardCallback {
        void onGuardStarChanged(GuardFansInfo bean);

        void onGuardBuffStart(int level, int starcount);
    }

    public void setCallback(GuardCallback callback) {
        this.callback = callback;
    }

    /**
     * Static accessor for the callback field; a null manager throws NullPointerException.
     */
    public static GuardCallback getCallback(NewGuardManager manager) {
        return manager.callback;
    }

    public static int startPurchase(Activity activity, String uid, String token, String videoId, int from,
                                    GuardPurchaseDialog.PurchaseSuccessListener callback) {
        // Delegates with bShowRechargeRenew set to false.
        return startPurchase(activity, uid, token, videoId, from, false, callback);
    }

    public static int startPurchase(Activity activity, String uid, String token, String videoId, int from,
                                    boolean bShowRechargeRenew,
                                    GuardPurchaseDialog.PurchaseSuccessListener guardPurchaseCallback) {
        // Checks run in this order and return the first code that applies: -1 for a rapid click,
        // -2 for a null activity, -3 for an empty uid, -4 for an empty token, -5 when the activity
        // is not a BaseActivity. A rapid click therefore reports -1 even when the activity is
        // null.
        if (CommonsSDK.isRapidClick()) {
            return -1;
        }
        if (activity == null) {
            return -2;
        }
        if (TextUtils.isEmpty(uid)) {
            return -3;
        }
        if (TextUtils.isEmpty(token)) {
            return -4;
        }
        if (!(activity instanceof BaseActivity)) {
            return -5;
        }
        ((BaseActivity) activity).showLoading();

        // Loading is shown before the request is sent, and 0 is returned without waiting for a
        // reply.
        PurchaseResultCallback stageCallback = new PurchaseResultCallback(activity, guardPurchaseCallback, uid, token, videoId, bShowRechargeRenew, from);
        ChangeStageRequest guardStageMessage = new ChangeStageRequest(uid, stageCallback);
        HttpManager.getInstance().send(guardStageMessage);

        return 0;
    }
}
