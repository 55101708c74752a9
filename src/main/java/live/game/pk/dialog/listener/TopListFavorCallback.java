package live.game.pk.dialog.listener;

import com.app.game.rendabex.net.RendaBexRankMessage;
import com.app.game.rendabex.ui.RendaBexTopListDialog;
import com.app.user.dialog.FollowCommonManager;

/**
 * A follow request from the top list has succeeded: the supporter's row shows the new state. A
 * failure leaves it as it was.
 */
public class TopListFavorCallback implements FollowCommonManager.FollowCommonCallBack {
    public final RendaBexTopListDialog dialog;
    public final RendaBexRankMessage.Supporter supporter;

    public TopListFavorCallback(RendaBexTopListDialog dialog, RendaBexRankMessage.Supporter supporter) {
        this.dialog = dialog;
        this.supporter = supporter;
    }

    @Override
    public void onFollowCallBack(Object tag, boolean follow) {
        supporter.isFollow = follow;
        dialog.mHandler.obtainMessage(TopListMessageHandler.MSG_FOLLOW, supporter).sendToTarget();
    }

    @Override
    public void onErrorCallback(Object tag, boolean follow) {
    }
}
