/*
 * Loads guard rank data for a room and reports it to one registered listener. It also starts a
 * guard purchase by checking its inputs, showing a loading state and sending a ChangeStageRequest.
 * Rank results are handled on the main thread, where the listener gets the fans info and, when
 * either value is positive, the countdown. The purchase reply goes through PurchaseResultCallback
 * to PurchaseResultTask, which hides the loading state and opens the purchase dialog.
 */
package app.guard.purchase;

import android.app.Activity;
import android.text.TextUtils;

import app.common.thread.MainThreadExecutor;
import app.http.request.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.user.guardin.GuardPurchaseDialog;
import com.app.user.guardin.message.GuardFansInfo;
import com.app.user.guardin.message.GuardInfos;
import com.app.user.guardin.message.GuardRequest;

public class GuardPurchaseManager
{
    public interface GuardListener
    {
        void onFansInfoChanged(GuardFansInfo fansInfo);

        void onCountdown(int countdown, int sleeptime);
    }

    /**
     * The one GuardListener that receives rank updates; setListener replaces it, and null stops
     * all callbacks.
     */
    public GuardListener request;

    public void setListener(GuardListener request) {
        this.request = request;
    }

    public void loadFansRank(String starId, String guestId, String roomId)
    {
        ResultCallback<GuardInfos> r = new ResultCallback<GuardInfos>() {

            @Override
            public void onResult(int code, final GuardInfos result) {
                // Codes other than 1 are dropped without notice; the listener calls are posted to
                // the main thread.
                if (code == 1) {

                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {

                            if (result == null) {
                                return;
                            }

                            // 粉丝数据
                            updateTotalFans(result.getTotalFans());

                            // The listener receives null when hasStarGuard is false.
                            GuardFansInfo info = result.getHasStarGuard()  ? result.getStarGuard() : null;

                            notifyFansInfo(info);

                            int countDown = result.getCountDown();
                            int sleeptime = result.getSleeptime();
                            // The countdown is reported only if at least one value is positive; 0
                            // and 0 send nothing.
                            if (countDown > 0 || sleeptime > 0) {
                                GuardListener request = getRequest(GuardPurchaseManager.this);
                                if (null != request) {
                                    request.onCountdown(countDown, sleeptime);
                                }
                            }
                        }
                    });
                }
            }
        };

        GuardRequest.INSTANCE.rankList(starId, roomId, guestId, 1, 1, r);
    }

    public static GuardListener getRequest(GuardPurchaseManager inst)
    {
        return inst.request;
    }

    public void notifyFansInfo(GuardFansInfo info)
    {
        if (request != null) {
            request.onFansInfoChanged(info);
        }
    }

    public void updateTotalFans(int totalFans)
    {

    }

    public static int startPurchase(Activity activity, String starId, String guestId, String roomId, int kid, GuardPurchaseDialog.PurchaseSuccessListener listener) {
        return startPurchaseFull(activity, starId, guestId, roomId, kid, false, listener);
    }

    /**
     * Return codes are -1 for a rapid repeat click, -2 for a null activity, -3 for an empty
     * starId, -4 for an empty guestId, -5 for an activity that is not a BaseActivity, and 0 once
     * the request is sent. The checks run in that order, so a rapid click returns -1 even with bad
     * arguments.
     */
    public static int startPurchaseFull(Activity activity, String starId, String guestId, String roomId, int kid, boolean renew, GuardPurchaseDialog.PurchaseSuccessListener listener)
    {
        if (CommonsSDK.isRapidClick()) {
            return -1;
        }

        if (null == activity) {
            return -2;
        }

        if (TextUtils.isEmpty(starId)) {
            return -3;
        }

        if (TextUtils.isEmpty(guestId)) {
            return -4;
        }

        if (!(activity instanceof BaseActivity)) {
            return -5;
        }

        ((BaseActivity)activity).showLoading();

        // The loading state shown above is hidden by PurchaseResultTask. In the callback, starId
        // becomes hostId, guestId becomes userId and renew becomes fullPurchase.
        PurchaseResultCallback callback = new PurchaseResultCallback(activity, listener, starId, guestId, roomId, renew, kid);

        // The request is keyed by starId, which is sent as its userID parameter.
        ChangeStageRequest request = new ChangeStageRequest(starId, callback);

        HttpManager.getInstance().send(request);

        return 0;
    }

}
