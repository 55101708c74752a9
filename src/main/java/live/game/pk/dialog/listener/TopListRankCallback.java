package live.game.pk.dialog.listener;

import com.app.game.rendabex.PkRankAdapter;
import com.app.game.rendabex.net.RendaBexRankMessage;
import com.app.game.rendabex.ui.RendaBexTopListDialog;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;

/**
 * Row clicks of the top list: a head goes to the dialog's caller, follow toggles the supporter.
 * The list has no send button, so a reward click does nothing.
 */
public class TopListRankCallback implements PkRankAdapter.ClickCallBack {
    public final RendaBexTopListDialog dialog;

    public TopListRankCallback(RendaBexTopListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onHeadClick(HeadIcon headIcon) {
        RendaBexTopListDialog.IDialogCallBack callBack = RendaBexTopListDialog.getCallBack(dialog);
        if (callBack != null) {
            callBack.onHeadIconClick(headIcon);
        }
    }

    @Override
    public void onFollowClick(RendaBexRankMessage.Supporter supporter) {
        RendaBexTopListDialog.followSupporter(dialog, supporter);
    }

    @Override
    public void onRewardClick(RendaBexRankMessage.Supporter supporter) {
    }
}
