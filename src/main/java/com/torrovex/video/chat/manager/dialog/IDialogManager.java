/*
 * Declares the contract for managing app dialogs: a queue of ManagedDialog items, a current
 * Priority, setting, removing and clearing dialogs, and checks on whether a dialog of a given
 * priority and tag may show or is showing.
 */
package com.torrovex.video.chat.manager.dialog;

import android.app.Dialog;

import app.dialog.ManagedDialog;

import java.util.List;

/**
 * 弹窗管理接口
 */

public interface IDialogManager {

    enum Priority {
        NO_LIMIT(Integer.MAX_VALUE),
        HIGH(2),
        LOW(1),
        TREASURE_BOX(4);

        private int mPriority;

        Priority(int priority) {
            mPriority = priority;
        }
    }

    interface DialogCallback {
        void call();
    }

    List<ManagedDialog> getQueue();

    void setPriority(Priority priority);

    void setDialogs(List<Dialog> dialogs);

    void removeDialog(ManagedDialog managedDialog);

    void clear();

    boolean canShow(Priority priority, Object tag);

    boolean isShowing(Priority priority, Object tag);

    void dismissDialog(ManagedDialog managedDialog);
}
