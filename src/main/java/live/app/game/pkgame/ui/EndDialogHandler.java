package live.app.game.pkgame.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.game.pkgame.ui.RendaBexEndDialog;
import com.app.game.rendabex.net.RendaBexRankMessage;

import java.util.List;

/**
 * The PK result dialog's main-thread handler: message 1 carries the supporters of the ranking
 * (shown, or the empty text when there are none), message 2 a supporter thanked or (un)followed.
 */
public class EndDialogHandler extends Handler {
    public static final int MSG_RANK = 1;
    public static final int MSG_SUPPORTER = 2;
    public final RendaBexEndDialog dialog;

    public EndDialogHandler(RendaBexEndDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (dialog.mAdapter == null) {
            return;
        }
        if (msg.what == MSG_RANK) {
            List<RendaBexRankMessage.Supporter> list = (List<RendaBexRankMessage.Supporter>) msg.obj;
            dialog.mAdapter.setData(list);
            if (dialog.mEmptyView != null) {
                dialog.mEmptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } else if (msg.what == MSG_SUPPORTER) {
            dialog.mAdapter.refreshSupporter((RendaBexRankMessage.Supporter) msg.obj);
        }
    }
}
