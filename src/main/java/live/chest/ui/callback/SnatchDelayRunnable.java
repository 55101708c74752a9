package live.chest.ui.callback;

import com.torrovex.lvvideo.chat.ChestDialog;
import com.torrovex.lvvideo.chat.ChestManager;

/**
 * Delivers a snatch result after its delay: plays the open animation with it.
 */
public class SnatchDelayRunnable implements Runnable {
    public final ChestDialog dialog;
    public final ChestManager.SnatchResult result;

    public SnatchDelayRunnable(ChestDialog dialog, ChestManager.SnatchResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        ChestDialog.showSnatchResult(dialog, result);
    }
}
