package live.app.game.pkgame.ui;

import com.app.game.pkgame.ui.RendaBexEndDialog;
import com.app.game.rendabex.PkRankAdapter;
import com.app.game.rendabex.net.RendaBexRankMessage;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;

/**
 * Row clicks of the PK result dialog: a head goes to the dialog's caller, follow toggles the
 * supporter, the send button thanks them.
 */
public class PkRankCallback implements PkRankAdapter.ClickCallBack {
    public final RendaBexEndDialog dialog;

    public PkRankCallback(RendaBexEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onHeadClick(HeadIcon headIcon) {
        if (dialog.dialogCallBack != null) {
            dialog.dialogCallBack.onHeadClick(headIcon);
        }
    }

    @Override
    public void onFollowClick(RendaBexRankMessage.Supporter supporter) {
        dialog.doFollow(supporter);
    }

    @Override
    public void onRewardClick(RendaBexRankMessage.Supporter supporter) {
        dialog.doThank(supporter);
    }
}
