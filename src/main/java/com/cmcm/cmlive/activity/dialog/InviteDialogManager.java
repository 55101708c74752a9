/*
 * Shows InviteDialog under the ExclusiveDialogLock passed in, so the dialog appears only when the
 * lock is granted to this manager. showDialog takes the lock and shows a new dialog held through a
 * weak reference. The dialog's dismissal releases the lock in onDismiss, and button types are
 * forwarded to this class's own listener interface.
 */
package com.cmcm.cmlive.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

import java.lang.ref.WeakReference;

public class InviteDialogManager extends ExclusiveDialogBaseManager implements InviteDialog.OnClickBtnListener, DialogInterface.OnDismissListener {

    public OnClickBtnListener listener;
    public Context context;
    /**
     * Weak, so this manager does not keep a closed dialog alive; onDismiss clears it.
     */
    public WeakReference<InviteDialog> dialogRef;

    public InviteDialogManager(ExclusiveDialogLock exclusiveDialogLock, Context context, OnClickBtnListener onClickBtnListener) {
        super(exclusiveDialogLock);
        this.context = context;
        this.listener = onClickBtnListener;
    }

    @Override
    public void onButtonClicked(int type) {
        if (listener != null) {
            listener.onButtonClicked(type);
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (dialogRef != null && dialogRef.get() != null) {
            InviteDialog inviteDialog = dialogRef.get();
            inviteDialog.dismiss();
            inviteDialog.setListener(null);
            inviteDialog.setOnDismissListener(null);
        }
    }

    public void showDialog() {
        // Without a lock nothing is shown. A refused tryLock also returns without creating a
        // dialog.
        if (dialogLock == null) {
            return;
        }

        if (!dialogLock.tryLock(InviteDialogManager.this)) {
            return;
        }

        InviteDialog inviteDialog = InviteDialog.create(context);
        dialogRef = new WeakReference<>(inviteDialog);
        // Both listeners are set before show, so dismissing this dialog releases the lock through
        // onDismiss.
        inviteDialog.setOnDismissListener(this);
        inviteDialog.setListener(this);
        inviteDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogLock != null) {
            dialogLock.unlock(InviteDialogManager.this);
        }
        dialogRef = null;
    }

    public interface OnClickBtnListener {
        void onButtonClicked(int type);
    }
}
