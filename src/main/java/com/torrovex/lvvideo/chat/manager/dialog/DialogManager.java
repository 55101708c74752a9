/*
 * Keeps the dialogs shown during a live session and grants per-priority display locks. The
 * constructor creates one ExclusiveDialogLock for every Priority, so mLockMap.get returns a lock
 * for any non-null priority. acquireLock, releaseLock and clearLock use that map, while NO_LIMIT
 * skips locking. showDialog shows the dialog, records it once in dialogs and then refreshes the
 * bottom entries. Dismissal is posted to the UI thread through task objects that receive this
 * manager, and onLiveEnd dismisses everything.
 */
package com.torrovex.lvvideo.chat.manager.dialog;

import android.app.Dialog;

import com.app.common.run.MainThreadHandler;
import com.app.live.utils.CommonsSDK;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.lvvideo.chat.manager.ILiveManager;
import com.torrovex.lvvideo.chat.manager.entry.IEntryManager;
import com.torrovex.lvvideo.chat.manager.keyboard.KeyboardManager;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.live.security.util.MemoryDialog;

import ui.thread.post.task.live.dialog.DismissDialogTask;
import ui.thread.post.task.live.dialog.DismissDialogsTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialogManager extends ILiveManager implements IDialogManager {

    // 被控制显示的dialog都需要添加到这个list中，需要在退出直播间的时候dismiss掉所有dialog
    public final List<MemoryDialog> dialogs = new ArrayList<>();
    /**
     * No code here removes keys, so after construction the map always holds all three priorities.
     */
    public final Map<Priority, ExclusiveDialogBaseManager.ExclusiveDialogLock> mLockMap = new ConcurrentHashMap<Priority, ExclusiveDialogBaseManager.ExclusiveDialogLock>();

    public OnBottomEntryDialogListener bottomEntryListener;

    public DialogManager(ILiveContext liveContext) {
        super(liveContext);
        for (int i = 0; i < Priority.values().length; i++) {
            mLockMap.put(Priority.values()[i], new ExclusiveDialogBaseManager.ExclusiveDialogLock());
        }
    }

    /**
     * These return the manager's own list and listener references, so changes made through the
     * returned list affect dialogs directly.
     */
    public static List getDialogList(DialogManager manager) {
        return manager.dialogs;
    }

    public static OnBottomEntryDialogListener getBottomEntryListener(DialogManager manager) {
        return manager.bottomEntryListener;
    }

    public static ILiveContext getLiveContext(DialogManager manager) {
        return manager.liveContext;
    }

    @Override
    public List<MemoryDialog> getDialogs() {
        return dialogs;
    }

    @Override
    public void onLiveEnd() {
        dismissAll();
    }

    /**
     * Also clears the NO_LIMIT lock, which acquireLock and releaseLock never touch.
     */
    public void clearAll() {
        for (Map.Entry<Priority, ExclusiveDialogBaseManager.ExclusiveDialogLock> entry : mLockMap.entrySet()) {
            clearLock(entry.getKey());
        }

    }

    public void dismissAll() {
        dismissDialogs(null);
    }


    @Override
    public void dismissDialogs(List<Dialog> filterDialogs) {
        MainThreadHandler.runOnUiThread(new DismissDialogsTask(this, filterDialogs));
    }

    @Override
    public void refreshBottomEntries() {
        if (liveContext != null) {
            // Hides entries 1, 10, 101, 104, 103 and 108, ids that EntryFactory assigns to the
            // fold, share, gift and vcall entries, then calls the keyboard manager's onLiveEnd. It
            // runs after every showDialog and does nothing when liveContext is null.
            IEntryManager entryManager = (IEntryManager) liveContext.getManager("MANAGER_BOTTOM_ENTRY");
            if (entryManager != null) {
                entryManager.hideEntry(1);
                entryManager.hideEntry(10);
                entryManager.hideEntry(101);
                entryManager.hideEntry(104);
                entryManager.hideEntry(103);
                entryManager.hideEntry(108);
            }

            KeyboardManager keyboardManager = (KeyboardManager) liveContext.getManager("MANAGER_KEYBOARD");
            if (keyboardManager != null) {
                keyboardManager.onLiveEnd();
            }
        }
    }

    @Override
    public boolean acquireLock(Priority pri, Object object) {
        // Returns false without touching any lock for null arguments, and also whenever
        // liveContext reports isLiving(); a null liveContext does not block.
        if (pri == null || object == null || (liveContext != null && liveContext.isLiving()))
            return false;

        // NO_LIMIT always succeeds without taking a lock, and releaseLock mirrors this by
        // returning true for it.
        if (pri == Priority.NO_LIMIT)
            return true;
        else
            return mLockMap.get(pri).tryLock(object);
    }

    @Override
    public boolean releaseLock(Priority pri, Object object) {
        if (pri == null || object == null)
            return false;
        if (pri == Priority.NO_LIMIT) {
            return true;
        } else
            return mLockMap.get(pri).unLock(object);
    }

    @Override
    public void dismissDialog(MemoryDialog dialog) {
        // realDismiss runs at once on the calling thread, before DismissDialogTask is handed to
        // MainThreadHandler.runOnUiThread.
        dialog.realDismiss();

        MainThreadHandler.runOnUiThread(new DismissDialogTask(this, dialog));
    }

    @Override
    public void clearLock(Priority pri) {
        if (pri == null)
            return;

        mLockMap.get(pri).clear();
    }

    @Override
    public void showDialog(MemoryDialog dialog) {
        CommonsSDK.checkMainThreadDebug();
        dialog.realShow();

        // The contains check keeps each dialog at most once in dialogs, even when it is shown
        // again.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }

        refreshBottomEntries();
    }

    public void setBottomEntryListener(OnBottomEntryDialogListener listener) {
        this.bottomEntryListener = listener;
    }
}
