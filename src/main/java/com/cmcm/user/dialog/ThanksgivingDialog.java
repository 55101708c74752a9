/*
 * Manages a dialog shown under an ExclusiveDialogLock passed to the base manager. The dialog is
 * held only through a WeakReference, so this manager does not keep it in memory. dismissDialog
 * runs the base logic and then dismisses the held dialog if it is still reachable. When the dialog
 * reports a dismiss, onDismiss passes this manager to dialogLock.unlock and drops the reference.
 */
package com.cmcm.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.cmcm.util.HandlerUtils;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

import java.lang.ref.WeakReference;

/**
 * 感恩节活动弹窗
 */
public class ThanksgivingDialog extends ExclusiveDialogBaseManager implements DialogInterface.OnDismissListener {
    public Context context;
    public boolean isPersistent = false;
    public String activityUrl = "http://www.app.example/activity/2016/thanksgiving";
    public String sourceTag;
    /**
     * Obtained from HandlerUtils.getHandlerFor using the constructor's context.
     */
    public Handler mBaseHandler = null;
    public WeakReference<Dialog> dialogRef;

    public ThanksgivingDialog(Context context, boolean isPersistent, String type, ExclusiveDialogLock lock) {
        super(lock);
        this.context = context;
        this.isPersistent = isPersistent;
        sourceTag = type;
        mBaseHandler = HandlerUtils.getHandlerFor(context);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();

        if (dialogRef != null && dialogRef.get() != null) {
            final Dialog gDialog = dialogRef.get();
            gDialog.dismiss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // dialogLock comes from the base manager and is checked for null before unlock is called
        // with this instance.
        if (dialogLock != null) {
            dialogLock.unlock(this);
        }

        // Clearing the reference makes a later dismissDialog skip dismissing a dialog that is
        // already gone.
        dialogRef = null;

    }

}
