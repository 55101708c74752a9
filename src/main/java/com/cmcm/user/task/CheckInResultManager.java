/*
 * Shows a CheckInResultDialog for one stored CheckInResult, but only while this manager holds a
 * shared exclusive-dialog lock, with the manager itself as the lock owner. showDialog takes the
 * lock, replaces any earlier dialog, and installs a dismiss hook that releases the lock and
 * forwards to the caller's listener. When the lock is not granted, it hands a
 * CheckInResultShowRunnable to the given handler with a 4000 ms delay instead. isDialogShowing
 * reports on the latest dialog.
 */
package com.cmcm.user.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.cmcm.user.callback.CheckInResultDismissListener;
import com.cmcm.user.callback.CheckInResultShowRunnable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.user.checkin.presenter.info.CheckInResult;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

public class CheckInResultManager {
    private CheckInResult checkInResult;
    private CheckInResultDialog resultDialog;
    private Handler handler;
    private Context mContext;
    private int[] sectionIds;
    private ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    private DialogInterface.OnDismissListener dismissListener;

    public CheckInResultManager(ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock,Context context, CheckInResult checkInResult, int[] sectionIds, Handler mBaseHandler, DialogInterface.OnDismissListener mListener) {
        this.dialogLock = dialogLock;
        this.mContext = context;
        this.checkInResult = checkInResult;
        this.sectionIds = sectionIds;
        this.handler = mBaseHandler;
        this.dismissListener = mListener;
    }

    /**
     * Returns false until showDialog has created a dialog; after that it reflects the most recent
     * one.
     */
    public boolean isDialogShowing()
    {
        boolean bRet = false;
        if(resultDialog != null)
        {
            bRet = resultDialog.isDialogShowing();
        }
        return bRet;
    }

    public void showDialog(){
        // A null result returns before the lock is touched, so nothing is posted to the handler
        // either.
        if(null == checkInResult)
            return;
        if (tryLock()) {
            if(resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;
            }

            resultDialog = new CheckInResultDialog(mContext);
            // The last argument is 1 when the result carries video info and 2 otherwise.
            resultDialog.setResult(checkInResult, ApplicationDelegate.getCommonInfo().isNewUser(), sectionIds, checkInResult.hasVideoInfo ? 1 : 2);
            final CheckInResultDismissListener resultDismissListener = new CheckInResultDismissListener(this);
            // Captured so the listener can compare its own dialog with the field after a later
            // showDialog call has replaced it.
            final CheckInResultDialog shownDialog = resultDialog;
            resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs for every dismissal, including the stale ones that return early below.
                    resultDismissListener.onDismiss(dialog);
                    // An earlier dialog replaced by a newer one must not release the newer one's lock.
                    if (shownDialog != resultDialog) {
                        return;
                    }
                    unlock();
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
            resultDialog.show();
        } else {
            handler.postDelayed(new CheckInResultShowRunnable(this), 4000);

        }
    }

    private void unlock() {
        if (dialogLock != null) {
            // The owner passed here is this manager, the same token tryLock uses.
            dialogLock.unlock(this);
        }

    }

    /**
     * With no lock supplied this is always false, so showDialog only ever schedules the delayed
     * runnable.
     */
    private boolean tryLock() {
        if (dialogLock != null) {
            return dialogLock.tryLock(this);
        }
        return false;
    }
}
