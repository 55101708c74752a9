package ui.thread.post.task.live.dialog;

import com.live.security.util.MemoryDialog;
import com.torrovex.lvvideo.chat.manager.dialog.DialogManager;
import com.torrovex.lvvideo.chat.manager.dialog.IDialogManager;

import java.util.List;

/**
 * After a room dialog is dismissed (UI thread): drops it from the manager's list; once no dialog
 * is left, the bottom entries' listener hears that they may come back.
 */
public class DismissDialogTask implements Runnable {
    private final DialogManager manager;
    private final MemoryDialog dialog;

    public DismissDialogTask(DialogManager manager, MemoryDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        List dialogs = DialogManager.getDialogList(manager);
        dialogs.remove(dialog);
        if (dialogs.isEmpty()) {
            IDialogManager.OnBottomEntryDialogListener listener = DialogManager.getBottomEntryListener(manager);
            if (listener != null) {
                listener.onBottomEntryChanged();
            }
        }
    }
}
