package live.app.game.pkgame.ui;

import com.app.game.pkgame.ui.RendaBexEndDialog;
import com.app.game.rendabex.net.RendaBexRankMessage;
import com.app.user.dialog.FollowCommonManager;

/**
 * A follow request from the PK result dialog has succeeded: the supporter's row shows the new
 * state. A failure leaves it as it was.
 */
public class FollowFavorCallback implements FollowCommonManager.FollowCommonCallBack {
    public final RendaBexEndDialog dialog;
    public final RendaBexRankMessage.Supporter supporter;

    public FollowFavorCallback(RendaBexEndDialog dialog, RendaBexRankMessage.Supporter supporter) {
        this.dialog = dialog;
        this.supporter = supporter;
    }

    @Override
    public void onFollowCallBack(Object tag, boolean follow) {
        supporter.isFollow = follow;
        dialog.mHandler.obtainMessage(EndDialogHandler.MSG_SUPPORTER, supporter).sendToTarget();
    }

    @Override
    public void onErrorCallback(Object tag, boolean follow) {
    }
}
