package live.chest.ui.callback;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.ChestDialog;
import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaDetailMessages;

/**
 * The answer to opening a task box: the reward the request parsed, or none when it failed.
 */
public class OpenBoxCallback implements AsyncActionCallback {
    public final ChestDialog dialog;

    public OpenBoxCallback(ChestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int result, Object userData) {
        PelmeNiaDetailMessages.PelmeNiaRewardMessages reward = null;
        if (result == RESULT_OK && userData instanceof PelmeNiaDetailMessages.PelmeNiaRewardMessages) {
            reward = (PelmeNiaDetailMessages.PelmeNiaRewardMessages) userData;
        }
        ChestDialog.showRewardMessages(dialog, reward);
    }
}
