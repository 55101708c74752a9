package app.video.chat.vcall.seven.invite.callback;

import com.app.listener.VcallInviteDialogListener;
import com.torrovex.video.chat.vcall.sevencontrol.invite.InviteVcallReport;
import com.torrovex.video.chat.vcall.sevencontrol.invite.VcallInviteManager;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteDialog;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteEditDialog;

import java.util.List;

/**
 * The invite edit dialog's answers to its manager. A sent invite goes to the listener with the
 * invite count and the users, is reported, and closes the hidden list dialog; back returns to the
 * list; a dialog closed otherwise keeps the selection (status 3: the next open shows the edit
 * dialog again).
 */
public class InviteEditDialogCallback implements VcallInviteEditDialog.InviteCallback {
    public final VcallInviteManager manager;
    public final VcallInviteDialogListener listener;
    public final List<VcallInviteAdapter.InviteUser> users;

    public InviteEditDialogCallback(VcallInviteManager manager, VcallInviteDialogListener listener,
                                    List<VcallInviteAdapter.InviteUser> users) {
        this.manager = manager;
        this.listener = listener;
        this.users = users;
    }

    @Override
    public void onFinish(String content) {
        if (listener != null) {
            listener.onInvite(String.valueOf(manager.maxInviteCount), users);
        }
        InviteVcallReport.reportkewl_mliveroom_invite(VcallInviteManager.getVideoDataInfo(manager),
                VcallInviteManager.failedUids.size(), VcallInviteManager.sentUids.size(), 1, content);
        VcallInviteDialog dialog = VcallInviteManager.getInviteDialog(manager);
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        VcallInviteManager.setInviteDialog(manager, null);
        VcallInviteManager.setStatus(manager, 0);
    }

    @Override
    public void onCancel() {
        manager.restoreInviteDialog();
    }

    @Override
    public void onDismiss() {
        VcallInviteManager.setStatus(manager, 3);
    }
}
