/*
 * Links guard fan data to a listener and provides the checked entry point to the purchase dialog.
 * requestGuardFans starts a rank-list load with a callback that holds this manager. setFansInfo
 * stores the fan info and notifies the GuardCallback. openPurchaseDialog checks its inputs, shows
 * a loading dialog and sends a GuardStageMessage. The activity, purchase callback, ids, anonymity
 * flag and source are handed to GuardStageRequestCallback to handle the reply.
 */
package com.cmcm.user.guardin;

import android.app.Activity;
import android.text.TextUtils;

import com.live.guard.callback.GuardFansRequestCallback;
import com.live.guard.callback.GuardStageRequestCallback;

import com.cm.common.http.HttpManager;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.guardin.message.GuardFansInfo;
import com.cmcm.user.guardin.message.GuardRequest;

public class NewGuardManager {

    public int type;

    public GuardFansInfo fansInfo;

    public GuardCallback callback;

    /**
     * Returns the manager's current callback, which may be null; the manager argument must not be
     * null.
     */
    public static GuardCallback getCallback(NewGuardManager manager) {
        return manager.callback;
    }

    public void requestGuardFans(final String userID, final String anchorId, final String videoId) {
        GuardFansRequestCallback requestCallback = new GuardFansRequestCallback(this);
        // loadRankList takes videoId before anchorId, which is the reverse of this method's
        // parameter order.
        GuardRequest.INSTANCE.loadRankList(userID, videoId, anchorId, 1, 1, requestCallback);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFansInfo(GuardFansInfo fansInfo) {
        this.fansInfo = fansInfo;
        // The info is always stored, but listeners are told only when a callback has been set.
        if (null != callback) {
            callback.onFansInfoChanged(fansInfo);
        }
    }

    public void setCallback(GuardCallback callback) {
        this.callback = callback;
    }

    public interface GuardCallback {

        /**
         * 守护粉丝信息变化
         */
        void onFansInfoChanged(GuardFansInfo info);


        /**
         * 状态发生变化
         */
        void onStateChanged(int type, int newState);
    }


    /**
     * 请求守护阶梯后打开购买，返回0表示已发起请求，负数表示未发起
     */
    public static int openPurchaseDialog(Activity activity, final String userId, final String hostId,
                                         final String videoId, int from,
                                         GuardPurchaseDialog.GuardPurchaseCallback callback) {
        // The same as the full overload with isAnonymous set to false.
        return openPurchaseDialog(activity, userId, hostId, videoId, from, false, callback);
    }

    /**
     * 请求守护阶梯后打开购买，返回0表示已发起请求，负数表示未发起
     */
    public static int openPurchaseDialog(Activity activity, final String userId, final String hostId,
                                         final String videoId, int from, boolean isAnonymous,
                                         GuardPurchaseDialog.GuardPurchaseCallback callback) {
        // The checks run in this order and the first failure decides the code: -1 debounced click,
        // -2 null activity, -3 empty userId, -4 empty hostId, -5 not a BaseActivity. So a rapid
        // second tap returns -1 even when its arguments are also bad.
        if (CommonsSDK.isDebouncedClick()) {
            return -1;
        }
        if (activity == null) {
            return -2;
        }
        if (TextUtils.isEmpty(userId)) {
            return -3;
        }
        if (TextUtils.isEmpty(hostId)) {
            return -4;
        }
        if (!(activity instanceof BaseActivity)) {
            return -5;
        }
        ((BaseActivity) activity).showLoadingDialog();
        GuardStageRequestCallback requestCallback = new GuardStageRequestCallback(activity, callback, userId, hostId, videoId, isAnonymous, from);
        GuardStageMessage getGuardMsg = new GuardStageMessage(userId, requestCallback);
        HttpManager.getInstance().send(getGuardMsg);
        // 0 means only that the request was sent; the outcome reaches the caller through
        // GuardStageRequestCallback.
        return 0;
    }


}
