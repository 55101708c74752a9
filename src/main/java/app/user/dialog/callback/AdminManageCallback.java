package app.user.dialog.callback;

import com.app.user.admin.dialog.AdminManageDialog;
import com.app.user.dialog.AnchorCardReportManager;

/**
 * The admin sheet's buttons on the manager's user: admin and forbid post their room messages,
 * block asks first (unblocking goes at once), report opens the report dialog. Every action but
 * report and block closes the card.
 */
public class AdminManageCallback implements AdminManageDialog.OnComponentClickListener {
    public final AnchorCardReportManager manager;

    public AdminManageCallback(AnchorCardReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClickAdmin(boolean superAdmin) {
        manager.sendManagerMessage();
        manager.notifyDismissDialog();
    }

    @Override
    public void onClickBlock() {
        if (manager.isBlock) {
            manager.toggleBlock();
        } else {
            manager.showBlockadeDialog();
        }
    }

    @Override
    public void onClickForbid() {
        manager.sendAdminForbidMessage();
        manager.notifyDismissDialog();
    }

    @Override
    public void onClickReport() {
        manager.showReportDialog();
    }

    @Override
    public void onClickCancel() {
        manager.notifyDismissDialog();
    }

    @Override
    public void onClickBlockRoom() {
        manager.showBlockadeDialog();
    }
}
