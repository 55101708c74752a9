package live.game.pk.dialog.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.game.rendabex.PkRankAdapter;
import com.app.game.rendabex.net.RendaBexRankMessage;
import com.app.game.rendabex.ui.RendaBexTopListDialog;

import java.util.List;

/**
 * The top list's main-thread handler: message 1 carries the ranking's supporters (shown, or the
 * empty text when there are none), message 3 a supporter whose follow state changed.
 */
public class TopListMessageHandler extends Handler {
    public static final int MSG_RANK = 1;
    public static final int MSG_FOLLOW = 3;
    public final RendaBexTopListDialog dialog;

    public TopListMessageHandler(RendaBexTopListDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        PkRankAdapter adapter = RendaBexTopListDialog.getAdapter(dialog);
        if (adapter == null) {
            return;
        }
        if (msg.what == MSG_RANK) {
            List<RendaBexRankMessage.Supporter> list = (List<RendaBexRankMessage.Supporter>) msg.obj;
            adapter.setData(list);
            View empty = RendaBexTopListDialog.getEmptyView(dialog);
            if (empty != null) {
                empty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } else if (msg.what == MSG_FOLLOW) {
            adapter.refreshSupporter((RendaBexRankMessage.Supporter) msg.obj);
        }
    }
}
