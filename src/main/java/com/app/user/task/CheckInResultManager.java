/*
 * Shows the check-in result dialog only while holding an exclusive dialog lock shared with other
 * dialogs. showDialog tries the lock; on success it replaces any existing dialog with a new
 * CheckInResultDialog built from the result, the new-user flag and the stored positions, and on
 * failure it posts a retry through the handler after four seconds. The dismiss listener wrapper
 * and release let callers free the lock once the dialog closes.
 */
package com.app.user.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.app.common.runtime.ApplicationDelegate;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import dialog.checkin.result.callback.CheckInResultDismissListener;
import dialog.checkin.result.callback.CheckInResultRetryRunnable;

public class CheckInResultManager {
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public Context mContext;
    public CheckInResult result;
    public CheckInResultDialog resultDialog;
    public int[] dialogPositions;
    public Handler handler;
    public DialogInterface.OnDismissListener dismissListener;

    public CheckInResultManager(ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock, Context context, CheckInResult result,
                                int[] dialogPositions, Handler handler, DialogInterface.OnDismissListener dismissListener) {
        this.dialogLock = exclusiveLock;
        this.mContext = context;
        this.result = result;
        this.dialogPositions = dialogPositions;
        this.handler = handler;
        this.dismissListener = dismissListener;
    }

    /**
     * Static entry points that expose unlock and the stored dismiss listener on a given manager.
     */
    public static void release(CheckInResultManager manager) {
        manager.unlock();
    }

    public static DialogInterface.OnDismissListener getDismissListener(CheckInResultManager manager) {
        return manager.dismissListener;
    }

    public final void unlock() {
        if (dialogLock != null) {
            dialogLock.unLock(this);
        }
    }

    public boolean isShow() {
        if (resultDialog != null) {
            return resultDialog.isDialogShowing();
        }
        return false;
    }

    /**
     * A null result shows nothing and schedules no retry.
     */
    public void showDialog() {
        if (result == null) {
            return;
        }
        if (tryLock()) {
            // Any earlier dialog is dismissed before a new one is created, so at most one is held.
            if (resultDialog != null) {
                resultDialog.dismissDialog();
                resultDialog = null;
            }
            resultDialog = new CheckInResultDialog(mContext);
            boolean isNewUser = ApplicationDelegate.getCommonInfo().isNewRegisterUser();
            // Type 1 when the result has a video gift, otherwise 2.
            int type = result.hasVideoGift ? 1 : 2;
            resultDialog.showResult(result, isNewUser, dialogPositions, type);
            resultDialog.setDismissListener(new CheckInResultDismissListener(this));
            resultDialog.showDialog();
        } else {
            // Retries this same method after 4000 ms, so it keeps trying until the lock is
            // obtained.
            handler.postDelayed(new CheckInResultRetryRunnable(this), 4000L);
        }
    }

    /**
     * With no lock object this returns false, so showDialog always takes the retry path.
     */
    public final boolean tryLock() {
        if (dialogLock != null) {
            return dialogLock.tryLock(this);
        }
        return false;
    }
}
