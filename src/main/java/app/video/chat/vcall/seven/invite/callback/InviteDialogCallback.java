package app.video.chat.vcall.seven.invite.callback;

import com.app.listener.VcallInviteDialogListener;
import com.torrovex.video.chat.vcall.sevencontrol.invite.VcallInviteManager;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteDialog;

import java.util.List;

/**
 * The invite list dialog's answers to its manager: "next" opens the edit dialog with the picked
 * users (the dialog's selected position is kept as the invite count); a closed list leaves the
 * manager without a dialog.
 */
public class InviteDialogCallback implements VcallInviteDialog.OnDialogCallBack {
    public final VcallInviteManager manager;
    public final VcallInviteDialogListener listener;

    public InviteDialogCallback(VcallInviteManager manager, VcallInviteDialogListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onUsersSelected(List<VcallInviteAdapter.InviteUser> selectedUsers, int inviteType) {
        VcallInviteManager.setMaxInviteCount(manager, inviteType);
        VcallInviteManager.openInviteEditDialog(manager, selectedUsers, inviteType, listener);
    }

    @Override
    public void onDismiss() {
        VcallInviteManager.setInviteDialog(manager, null);
        VcallInviteManager.setStatus(manager, 0);
    }
}
