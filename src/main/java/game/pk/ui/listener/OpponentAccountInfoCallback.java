package game.pk.ui.listener;

import com.app.game.rendabex.RendaBexUIControl;
import com.app.user.account.AnchorFriend;
import com.app.user.dialog.AnchorDialogQueryManager;

/**
 * The opponent's account answer: the follow (invite) button shows unless the user already follows
 * the opponent (ship 1); an error or an answer without account leaves it as it is.
 */
public class OpponentAccountInfoCallback implements AnchorDialogQueryManager.UserInfoCallBack {
    public final RendaBexUIControl control;

    public OpponentAccountInfoCallback(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void success(Object data) {
        if (data instanceof AnchorFriend && ((AnchorFriend) data).accountInfo != null) {
            control.setInviteVisible(((AnchorFriend) data).ship != 1);
        }
    }

    @Override
    public void error() {
    }
}
