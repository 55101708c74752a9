package live.app.game.pkgame.ui;

import com.app.common.common.AsyncActionCallback;
import com.app.game.pkgame.ui.RendaBexEndDialog;

/**
 * The ranking answer of the PK result dialog: a success (1) hands its supporters to the handler.
 */
public class RankMessageCallback2 implements AsyncActionCallback {
    public final RendaBexEndDialog dialog;

    public RankMessageCallback2(RendaBexEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int result, Object data) {
        dialog.isLoading = false;
        if (result == 1) {
            dialog.mHandler.obtainMessage(EndDialogHandler.MSG_RANK, data).sendToTarget();
        }
    }
}
