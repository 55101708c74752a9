package live.app.game.pkgame.ui;

import com.app.common.common.AsyncActionCallback;
import com.app.game.pkgame.ui.RendaBexEndDialog;
import com.app.game.rendabex.net.RendaBexRankMessage;

/**
 * A supporter has been thanked (answer 1): the row shows it as done, so it can't be thanked twice.
 */
public class ThanksCallback implements AsyncActionCallback {
    public final RendaBexEndDialog dialog;
    public final RendaBexRankMessage.Supporter supporter;

    public ThanksCallback(RendaBexEndDialog dialog, RendaBexRankMessage.Supporter supporter) {
        this.dialog = dialog;
        this.supporter = supporter;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            supporter.isChecked = true;
            dialog.mHandler.obtainMessage(EndDialogHandler.MSG_SUPPORTER, supporter).sendToTarget();
        }
    }
}
