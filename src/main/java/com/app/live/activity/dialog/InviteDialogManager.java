/*
 * Shows the invite dialog only after the exclusive dialog lock is acquired, and releases the lock
 * when the dialog is dismissed. The manager registers itself as the dialog's click and dismiss
 * listener and relays clicks to its own OnClickBtnListener.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import java.lang.ref.WeakReference;

public class InviteDialogManager extends ExclusiveDialogBaseManager implements InviteDialog.OnClickBtnListener, DialogInterface.OnDismissListener {
    /**
     * Held weakly so the manager does not keep a dismissed dialog alive; onDismiss clears it.
     */
    public WeakReference<InviteDialog> dialogRef;
    public Context context;
    public OnClickBtnListener clickListener;

    public interface OnClickBtnListener {
        void onButtonClicked(int i);
    }

    public InviteDialogManager(ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveDialogLock, Context context, OnClickBtnListener onClickBtnListener) {
        super(exclusiveDialogLock);
        this.context = context;
        this.clickListener = onClickBtnListener;
    }

    @Override
    public void onButtonClicked(int i) {
        OnClickBtnListener onClickBtnListener = this.clickListener;
        if (onClickBtnListener != null) {
            onClickBtnListener.onButtonClicked(i);
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        WeakReference<InviteDialog> weakReference = this.dialogRef;
        if (weakReference != null && weakReference.get() != null) {
            InviteDialog inviteDialog = this.dialogRef.get();
            inviteDialog.dismiss();
            inviteDialog.setClickListener(null);
            // The listeners are detached after dismissing, so the dialog stops referring back to
            // this manager.
            inviteDialog.setOnDismissListener(null);
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveDialogLock = this.dialogLock;
        if (exclusiveDialogLock != null) {
            exclusiveDialogLock.unLock(this);
        }
        this.dialogRef = null;
    }

    @Override
    public void tryShowDialog() {
        ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveDialogLock = this.dialogLock;
        // If the lock is null or already taken, nothing is shown and no retry is scheduled.
        if (exclusiveDialogLock != null && exclusiveDialogLock.tryLock(this)) {
            InviteDialog create = InviteDialog.create(this.context);
            this.dialogRef = new WeakReference<>(create);
            create.setOnDismissListener(this);
            create.setClickListener(this);
            create.show();
        }
    }
}
