package ui.thread.post.task.live.dialog;

import android.app.Dialog;

import com.live.security.util.MemoryDialog;
import com.torrovex.lvvideo.chat.manager.dialog.DialogManager;
import com.torrovex.lvvideo.chat.manager.dialog.IDialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dismisses every room dialog the manager tracks except those in the filter list (null: all),
 * on the UI thread, and drops them from the list; once no dialog is left, the bottom entries'
 * listener hears that they may come back.
 */
public class DismissDialogsTask implements Runnable {
    private final DialogManager manager;
    private final List<Dialog> filterDialogs;

    public DismissDialogsTask(DialogManager manager, List<Dialog> filterDialogs) {
        this.manager = manager;
        this.filterDialogs = filterDialogs;
    }

    @Override
    public void run() {
        List<MemoryDialog> dialogs = DialogManager.getDialogList(manager);
        for (MemoryDialog dialog : new ArrayList<>(dialogs)) {
            if (filterDialogs != null && filterDialogs.contains(dialog)) {
                continue;
            }
            dialog.realDismiss();
            dialogs.remove(dialog);
        }
        if (dialogs.isEmpty()) {
            IDialogManager.OnBottomEntryDialogListener listener = DialogManager.getBottomEntryListener(manager);
            if (listener != null) {
                listener.onBottomEntryChanged();
            }
        }
    }
}
