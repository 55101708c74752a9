/*
 * Handles a guard purchase reply on the main thread. It hides the loading state, then either opens
 * the purchase dialog with the stage data and logs a show event, or shows a server error toast.
 */
package app.guard.purchase;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.user.session.UserSession;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.guardin.GuardPurchaseDialog;

public class PurchaseResultTask implements Runnable{

    public final PurchaseResultCallback callback;
    public final int code;
    public final Object result;

    public PurchaseResultTask(PurchaseResultCallback callback, int code, Object result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        // With no activity nothing runs, not even hiding the loading state. The BaseActivity casts
        // below hold for tasks built by startPurchaseFull, which rejects other activities with -5.
        if (null == callback.activity) {
            return;
        }

        ((BaseActivity)callback.activity).hideLoading();

        // Code 1 with a result that is not GuardStageData, as when the reply had no data object,
        // only hides the loading state.
        if (code == 1) {
            if (null != result && result instanceof GuardStageData) {
                GuardStageData stageData = (GuardStageData) result;
                GuardPurchaseDialog dialog = new GuardPurchaseDialog();
                dialog.setPurchaseListener(callback.listener);
                FragmentManager fragmentManager = ((BaseActivity)callback.activity).getSupportFragmentManager();
                // The dialog is shown only while the activity is alive and its fragment state is
                // not saved.
                if (null != fragmentManager
                        && !fragmentManager.isStateSaved()
                        && !callback.activity.isFinishing()
                        && !callback.activity.isDestroyed()) {


                    dialog.showGuardPurchase(fragmentManager, stageData,
                            callback.hostId, callback.userId, callback.roomId, callback.fullPurchase);
                }

                // The show event is sent even when the dialog was skipped.
                String userId = UserSession.getInstance().getUserId();

                EventBuilder eventBuilder = new ClientEvent("kewl_guardian_show");

                eventBuilder.put("userid2", userId);
                eventBuilder.put("hostid2", callback.hostId);
                eventBuilder.put("kid", callback.kid);

                eventBuilder.send();
            }
        } else {
            // Any code other than 1 shows the generic server error toast, using the application
            // context.
            Context context = AppState.getApplication();
            ToastUtils.showToastFromText(context, context.getString(R.string.server_exception), 0);
        }
    }
}
