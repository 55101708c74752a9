package live.chest.ui.callback;

import com.torrovex.lvvideo.chat.ChestDialog;

/**
 * Runs when the chest's drop animation has played: shows the title and the enabled gain button
 * and starts the shake loop.
 */
public class DropAnimRunnable implements Runnable {
    public final ChestDialog dialog;

    public DropAnimRunnable(ChestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showPelmeNiaControls();
        ChestDialog.triggerShakeAnimFor(dialog);
    }
}
