/*
 * Carries the purchase context from startPurchaseFull to the result handler. When the
 * ChangeStageRequest finishes, it wraps the code and result in a PurchaseResultTask and posts it
 * to the main thread.
 */
package app.guard.purchase;

import android.app.Activity;

import app.common.thread.MainThreadExecutor;
import app.net.callback.ResultCallback;

import com.app.user.guardin.GuardPurchaseDialog;

public final class PurchaseResultCallback implements ResultCallback {

    public final Activity activity;
    public final GuardPurchaseDialog.PurchaseSuccessListener listener;
    public final String hostId;
    public final String userId;

    public final String roomId;

    /**
     * Receives the renew flag from startPurchaseFull; startPurchase passes false.
     */
    public final boolean fullPurchase;
    public final int kid;

    public PurchaseResultCallback(Activity activity, GuardPurchaseDialog.PurchaseSuccessListener listener, String hostId, String userId, String roomId, boolean fullPurchase, int kid)
    {
        this.activity = activity;
        this.listener = listener;
        this.hostId = hostId;
        this.userId = userId;
        this.roomId = roomId;
        this.fullPurchase = fullPurchase;
        this.kid = kid;
    }

    @Override
    public void onResult(int code, Object result)
    {
        // The task runs later on the main thread, so its UI work happens there whatever thread
        // delivers the result.
        PurchaseResultTask task = new PurchaseResultTask(this, code, result);
        MainThreadExecutor.getInstance().post(task);
    }
}
