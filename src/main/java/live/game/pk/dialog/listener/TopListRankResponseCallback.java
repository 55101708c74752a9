package live.game.pk.dialog.listener;

import com.app.common.common.AsyncActionCallback;
import com.app.game.rendabex.ui.RendaBexTopListDialog;

/**
 * The ranking answer: a success (1) hands its supporter list to the dialog's handler.
 */
public class TopListRankResponseCallback implements AsyncActionCallback {
    public final RendaBexTopListDialog dialog;

    public TopListRankResponseCallback(RendaBexTopListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            dialog.mHandler.obtainMessage(TopListMessageHandler.MSG_RANK, data).sendToTarget();
        }
    }
}
