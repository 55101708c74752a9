/*
 * Shows a CheckInResultDialog for a check-in result once a shared DialogLock grants it, and
 * retries every four seconds through the supplied Handler while the lock is unavailable. On
 * dismissal it releases the lock and then forwards to the caller's listener. cancelPending drops
 * the pending retries.
 */
package app.checkin.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.task.CheckInResultDialog;

import app.chatroom.DialogLocks;
import app.context.AppState;

public class CheckInResultPresenter {
    public CheckInResultDialog resultDialog;
    public DialogLocks.DialogLock callback;
    public Activity activity;
    public CheckInResult checkInResult;
    public int[] giftIds;
    public Handler handler;
    public DialogInterface.OnDismissListener dismissListener;

    public CheckInResultPresenter(DialogLocks.DialogLock callback, Activity activity, CheckInResult result, int[] giftIds, Handler handler, DialogInterface.OnDismissListener dismissListener) {
        this.callback = callback;
        this.activity = activity;
        this.checkInResult = result;
        this.giftIds = giftIds;
        this.handler = handler;
        this.dismissListener = dismissListener;
    }

    public void cancelPending() {
        if (handler != null) {
            // A null token removes every callback and message queued on this handler, not only the
            // retries posted by show.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isDialogShowing() {
        if (resultDialog != null)
            return resultDialog.isDialogShowing();
        else
            return false;
    }

    public void show() {
        // Without a result, or once the activity is finishing or destroyed, nothing is shown or
        // rescheduled, which also ends the retry loop.
        if (checkInResult == null) return;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (canShow()) {
            // A dialog left over from an earlier call is dismissed before being replaced.
            if (resultDialog != null) {
                resultDialog.dismissDialog();
                resultDialog = null;
            }
            resultDialog = new CheckInResultDialog(activity);
            // The last argument is 1 when the result has a video gift and 2 otherwise.
            resultDialog.showResult(checkInResult, AppState.getActions().isNewRegisterUser(), giftIds, checkInResult.hasVideoGift ? 1 : 2);
            resultDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The lock is released before the caller's listener runs, so it is already
                    // free when that listener executes.
                    notifyDismissed();
                    if (dismissListener != null)
                        dismissListener.onDismiss(dialogInterface);
                }
            });
            resultDialog.showDialog();
        } else {
            // another dialog holds the lock; try again later
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, 4000L);
        }
    }

    public final boolean canShow() {
        // The presenter itself is passed as the lock owner, and notifyDismissed unlocks with the
        // same object.
        if (callback != null)
            return callback.tryLock(this);
        return false;
    }

    public final void notifyDismissed() {
        if (callback != null) {
            callback.unlock(this);
        }
    }
}
