package live.chest.ui.callback;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.ChestDialog;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaDetailMessages;

/**
 * The chest manager's listener on its chest dialog: closing releases the dialog lock (the result
 * dialog takes it again); a snatch result is handled by the manager, none moves on to the next
 * chest. The manager's chests are snatched, so no reward comes back.
 */
public class ChestDialogListener implements ChestDialog.IChestDialogInterface {
    public final ChestManager manager;

    public ChestDialogListener(ChestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ChestManager.callReleaseLock(manager);
        ChestManager.setChestDialog(manager, null);
    }

    @Override
    public void onRewardResult(PelmeNiaDetailMessages.PelmeNiaRewardMessages result) {
    }

    @Override
    public void onSnatchResult(ChestManager.SnatchResult result) {
        if (result != null) {
            ChestManager.handleSnatchResultFor(manager, result);
        } else {
            ChestManager.callScheduleNext(manager);
        }
    }
}
