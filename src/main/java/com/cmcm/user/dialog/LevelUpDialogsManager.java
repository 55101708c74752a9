/*
 * Queues one level-up message at a time and shows it in one of three dialog kinds, all built on
 * the same Activity and gated by an optional exclusive lock. showLevelUp closes any open level
 * dialog, stores the message in pendingMsg and restarts a 1500 ms delayed message on a
 * DialogManagerHandler built with this manager; each show method reads pendingMsg later. Static
 * accessors let code that is handed the manager read pendingMsg and the lock, call the show
 * methods and release the lock. clear shuts the manager down for good.
 */
package com.cmcm.user.dialog;

import android.app.Activity;
import android.os.Handler;

import common.kit.base.impl.DialogManagerHandler;
import common.kit.base.impl.LevelDialog0DismissListener;
import common.kit.base.impl.LevelDialog1DismissListener;
import common.kit.base.impl.LevelDialogNewDismissListener;

import com.torrovex.cmvideo.chat.activity.LevelUpMsgBean;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

public class LevelUpDialogsManager {

    public LevelUpDialog1 levelDialog1;
    public LevelUpDialog0 levelDialog0;
    public LevelUpDialogNew levelDialogNew;
    // 等待显示的消息
    public LevelUpMsgBean pendingMsg;
    /**
     * Set only by clear; once it is true, every show method returns at once.
     */
    public boolean mDestroyed = false;
    public LevelUpDialog1.DialogActionInterF actionListener;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public Activity mContext;
    public Handler handler;

    public LevelUpDialogsManager(Activity activity, ExclusiveDialogBaseManager.ExclusiveDialogLock lock,
        LevelUpDialog1.DialogActionInterF listener) {
        mContext = activity;
        actionListener = listener;
        dialogLock = lock;
    }

    public static LevelUpMsgBean getPendingMsg(LevelUpDialogsManager manager) {
        return manager.pendingMsg;
    }

    public static void callShowLevelDialog0(LevelUpDialogsManager manager) {
        manager.showLevelDialog0();
    }

    public static void callShowLevelDialogNew(LevelUpDialogsManager manager) {
        manager.showLevelDialogNew();
    }

    public static ExclusiveDialogBaseManager.ExclusiveDialogLock getDialogLock(LevelUpDialogsManager manager) {
        return manager.dialogLock;
    }

    public static void callShowLevelDialog1(LevelUpDialogsManager manager) {
        manager.showLevelDialog1();
    }

    public static void callReleaseLock(LevelUpDialogsManager manager,
        ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        manager.releaseLock(lock);
    }

    public static LevelUpDialog0 setLevelDialog0(LevelUpDialogsManager manager, LevelUpDialog0 dialog) {
        manager.levelDialog0 = dialog;
        return dialog;
    }

    public static LevelUpDialog1 setLevelDialog1(LevelUpDialogsManager manager, LevelUpDialog1 dialog) {
        manager.levelDialog1 = dialog;
        return dialog;
    }

    public static LevelUpDialogNew setLevelDialogNew(LevelUpDialogsManager manager, LevelUpDialogNew dialog) {
        manager.levelDialogNew = dialog;
        return dialog;
    }

    /**
     * A null lock never blocks; otherwise showing depends on lock.acquire returning true with this
     * manager as owner.
     */
    public final boolean canShow(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        return lock != null ? lock.acquire(this) : true;
    }

    public final void releaseLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        if (lock != null) {
            lock.release(this);
        }
    }

    public void showLevelUp(final LevelUpMsgBean msg) {
        // A finishing or already cleared activity tears the manager down instead of showing
        // anything.
        if (mContext == null || mContext.isFinishing()) {
            clear();
            return;
        }
        if (msg != null) {
            dismissAll();
            pendingMsg = msg;
            if (handler == null) {
                handler = new DialogManagerHandler(this);
            }
            // Removing the queued message restarts the delay, so rapid calls collapse into one:
            // calls at 0 ms and 1000 ms leave a single message due at 2500 ms, which finds the
            // second bean in pendingMsg. A null msg changes nothing.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    /**
     * 直接显示对话框
     */
    public final void showLevelDialog1() {
        // Each show method follows the same steps: return if destroyed, require a live activity
        // and the lock, build the dialog from pendingMsg, attach a dismiss listener that holds
        // this manager, and check the activity again just before show.
        if (mDestroyed) {
            return;
        }
        if (mContext != null && !mContext.isFinishing() && canShow(dialogLock)) {
            levelDialog1 = LevelUpDialog1.newInstance(mContext);
            levelDialog1.setLevelMsg(pendingMsg);
            levelDialog1.setActionListener(actionListener);
            levelDialog1.setOnDismissListener(new LevelDialog1DismissListener(this));
            if (mContext != null && !mContext.isFinishing()) {
                levelDialog1.show();
            }
        }
    }

    public final void showLevelDialog0() {
        if (mDestroyed) {
            return;
        }
        if (mContext != null && !mContext.isFinishing() && canShow(dialogLock)) {
            levelDialog0 = new LevelUpDialog0(mContext);
            // pendingMsg must be non-null here; the level is copied into a local, so the dismiss
            // listener keeps the value that was shown even if pendingMsg is replaced later.
            final int currentLevel = pendingMsg.level;
            levelDialog0.setOnDismissListener(new LevelDialog0DismissListener(this, currentLevel));
            levelDialog0.setLevel(pendingMsg.level);
            if (mContext != null && !mContext.isFinishing()) {
                levelDialog0.show();
            }
        }
    }

    public final void showLevelDialogNew() {
        if (mDestroyed) {
            return;
        }
        if (mContext != null && !mContext.isFinishing() && canShow(dialogLock)) {
            // The dialog's factory makes it non-cancelable, so it closes through its own buttons
            // or through dismissAll.
            levelDialogNew = LevelUpDialogNew.createDialog(mContext, pendingMsg);
            levelDialogNew.setOnDismissListener(new LevelDialogNewDismissListener(this));
            if (mContext != null && !mContext.isFinishing()) {
                levelDialogNew.show();
            }
        }
    }

    /**
     * The first two dialogs are dismissed only while showing; the new-style dialog is dismissed
     * whenever it exists.
     */
    public void dismissAll() {
        if (levelDialog0 != null && levelDialog0.isShowing()) {
            levelDialog0.dismiss();
        }
        if (levelDialog1 != null && levelDialog1.isShowing()) {
            levelDialog1.dismiss();
        }
        if (levelDialogNew != null) {
            levelDialogNew.dismiss();
        }
    }

    /**
     * After this, mDestroyed blocks the show methods, queued handler messages and callbacks are
     * dropped, and with mContext null any later showLevelUp simply calls clear again.
     */
    public void clear() {
        dismissAll();
        mDestroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mContext = null;
    }

}
