package live.chest.ui.callback;

import com.torrovex.lvvideo.chat.ChestDialog;
import com.torrovex.lvvideo.chat.ChestManager;

/**
 * Runs when the open animation has played: closes the dialog with the snatch result.
 */
public class OpenResultRunnable implements Runnable {
    public final ChestDialog dialog;
    public final ChestManager.SnatchResult result;

    public OpenResultRunnable(ChestDialog dialog, ChestManager.SnatchResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        ChestDialog.dismissWithResultFor(dialog, result);
    }
}
