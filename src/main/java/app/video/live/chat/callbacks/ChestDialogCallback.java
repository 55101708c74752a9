package app.video.live.chat.callbacks;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.ChestDialog;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaDetailMessages;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaManager;

/**
 * Closing the chest dialog releases the dialog lock (the result dialog takes it again); its reward
 * opens the result dialog, and no reward returns the chest to idle for the next one.
 */
public class ChestDialogCallback implements ChestDialog.IChestDialogInterface {
    public final PelmeNiaManager manager;

    public ChestDialogCallback(PelmeNiaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PelmeNiaManager.releaseLockOf(manager);
        PelmeNiaManager.setShowingChestDialog(manager, null);
    }

    @Override
    public void onRewardResult(PelmeNiaDetailMessages.PelmeNiaRewardMessages result) {
        if (result != null) {
            PelmeNiaManager.showResultDialogOf(manager, result);
        } else {
            PelmeNiaManager.scheduleNextOf(manager);
        }
    }

    @Override
    public void onSnatchResult(ChestManager.SnatchResult result) {
    }
}
