/*
 * A room panel that tracks managed dialogs in a list and gates their display through one
 * DialogLock per Priority value. isShowing tries to lock a priority for an id, canShow asks that
 * lock to unlock for the id, and setPriority releases it. The list is changed on the main thread:
 * removeDialog checks the thread itself, while dismissDialog and setDialogs post their list work
 * through MainThreadExecutor. After dialogs are shown or dropped, bottom-entry items and the
 * keyboard popup are refreshed, or the bottom panel is restored.
 */
package app.live.verify.dialog;

import android.app.Dialog;

import com.app.live.activity.dialog.NoPermissionDialog;
import com.app.live.activity.dialog.PrivateLivePasswordDialog;
import com.app.live.utils.CommonsSDK;
import com.app.user.dialog.PaidLiveBroadcastDialog;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import app.common.thread.MainThreadExecutor;
import app.dialog.ManagedDialog;
import app.live.panel.Panel;
import app.live.panel.PanelManager;
import app.live.room.seat.PanelApi;
import app.ui.keyboard.KeyboardAwarePopup;
import app.chatroom.DialogLocks;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialogQueueManager extends Panel implements IDialogManager {
    /**
     * getQueue hands out this list itself, so callers see later additions and removals.
     */
    public final List<ManagedDialog> dialogs = new ArrayList<>();
    public final Map<Priority, DialogLocks.DialogLock> priorityQueues = new ConcurrentHashMap<>();
    public DialogCallback dismissCallback;

    public DialogQueueManager(PanelManager room) {
        super(room);
        // Every Priority value gets a lock here, so a lookup with a non-null priority always finds
        // one.
        for (int i = 0; i < Priority.values().length; i++) {
            priorityQueues.put(Priority.values()[i], new DialogLocks.DialogLock());
        }
    }

    @Override
    public List<ManagedDialog> getQueue() {
        return dialogs;
    }

    @Override
    public void setPriority(Priority priority) {
        // A null priority is ignored.
        if (priority == null) {
            return;
        }
        DialogLocks.DialogLock dialogLock = priorityQueues.get(priority);
        dialogLock.release();
    }

    @Override
    public void removeDialog(final ManagedDialog dialog) {
        // Shows the dialog right away and records it at most once. clear then hides the
        // bottom-entry items and refreshes the keyboard popup.
        CommonsSDK.checkMainThread();
        dialog.realShow();
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
        clear();
    }

    @Override
    public void clear() {
        // Without a panel manager nothing is hidden or refreshed.
        if (manager != null) {
            PanelApi panel = (PanelApi) manager.getPanel("MANAGER_BOTTOM_ENTRY");
            if (panel != null) {
                panel.hideItem(1);
                panel.hideItem(10);
                panel.hideItem(101);
                panel.hideItem(104);
                panel.hideItem(103);
                panel.hideItem(108);
            }
            KeyboardAwarePopup inputPresenter = (KeyboardAwarePopup) manager
                    .getPanel("MANAGER_KEYBOARD");
            if (inputPresenter != null) {
                inputPresenter.refresh();
            }
        }
    }

    @Override
    public boolean canShow(Priority priority, Object id) {
        if (priority == null || id == null) {
            return false;
        }
        // NO_LIMIT always passes, while null priority or id fails. Any other priority depends on
        // its lock's unlock result for the id.
        if (priority == Priority.NO_LIMIT) {
            return true;
        }
        return priorityQueues.get(priority).unlock(id);
    }

    @Override
    public boolean isShowing(Priority priority, Object id) {
        if (priority == null || id == null) {
            return false;
        }
        // While the manager is open the answer is false, before any lock is tried, so no lock is
        // taken.
        if (manager != null && manager.isOpen()) {
            return false;
        }
        if (priority == Priority.NO_LIMIT) {
            return true;
        }
        return priorityQueues.get(priority).tryLock(id);
    }

    @Override
    public void dismissDialog(final ManagedDialog dialog) {
        // The dialog closes at once, while the list cleanup and the bottom-panel restore run later
        // on the main thread.
        dialog.realDismiss();
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (dialogs.contains(dialog)) {
                    dialogs.remove(dialog);
                }
                // Bottom-entry dialogs call dismissCallback if one is set. Otherwise they make the
                // bottom-entry panel visible again.
                if (dialog.isBottomEntryDialog()) {
                    if (dismissCallback != null) {
                        dismissCallback.call();
                    } else {
                        PanelApi panel = (PanelApi) manager.getPanel("MANAGER_BOTTOM_ENTRY");
                        if (panel != null) {
                            panel.setPanelVisible(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setDialogs(final List<Dialog> roomDialogs) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (dialogs.size() == 0) {
                    return;
                }
                // Removal goes through the iterator so the list can shrink during the loop.
                // Password, paid-live and no-permission dialogs, and any dialog in roomDialogs,
                // are kept; the rest are removed and dismissed if showing. For example, with a
                // list of [password, A, B] and roomDialogs [B], only A is removed. A null or empty
                // roomDialogs removes every dialog except those three kinds.
                ListIterator<ManagedDialog> dialogListIterator = dialogs.listIterator();
                while (dialogListIterator.hasNext()) {
                    ManagedDialog dialog = dialogListIterator.next();
                    if (dialog instanceof PrivateLivePasswordDialog || dialog instanceof PaidLiveBroadcastDialog || dialog instanceof NoPermissionDialog) {
                        continue;
                    }
                    if (roomDialogs != null && roomDialogs.size() != 0 && roomDialogs.contains(dialog)) {
                        continue;
                    }
                    dialogListIterator.remove();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Refreshing dismisses every tracked dialog except the three protected kinds.
        dismissAll();
    }

    public void clearAllPriorities() {
        // Releases the lock of every priority.
        for (Map.Entry<Priority, DialogLocks.DialogLock> entry : priorityQueues.entrySet()) {
            setPriority(entry.getKey());
        }
    }

    public void dismissAll() {
        setDialogs(null);
    }

    public void setDismissCallback(DialogCallback callback) {
        this.dismissCallback = callback;
    }
}
