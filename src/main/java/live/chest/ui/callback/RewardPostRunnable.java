package live.chest.ui.callback;

import com.torrovex.lvvideo.chat.ChestDialog;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaDetailMessages;

/**
 * Closes the task box dialog with its reward, on the dialog's handler.
 */
public class RewardPostRunnable implements Runnable {
    public final ChestDialog dialog;
    public final PelmeNiaDetailMessages.PelmeNiaRewardMessages result;

    public RewardPostRunnable(ChestDialog dialog, PelmeNiaDetailMessages.PelmeNiaRewardMessages result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        ChestDialog.dismissWithRewardFor(dialog, result);
    }
}
