package live.chest.ui.callback;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * The chest result dialog's close: releases the dialog lock and moves on to the next chest.
 */
public class BonusReceiveCallback implements BonusReceiveTaskDialog.IChestResultDialogInterface {
    public final ChestManager manager;

    public BonusReceiveCallback(ChestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ChestManager.setReceiveDialog(manager, null);
        ChestManager.callReleaseLock(manager);
        ChestManager.callScheduleNext(manager);
    }
}
