/*
 * Adapts a HostVCallListDialog to the VCallListHost interface by forwarding each call to the
 * dialog's selected-user and showing-state methods. Every method first checks the dialog for null.
 * When it is null, the method returns null or false, or does nothing.
 */
package app.live.chat.common.vcall.host;

import com.torrovex.video.chat.vcall.host.HostVCallListDialog;
import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.List;

public class DialogVCallListBridge implements VCallListHost {

    /**
     * The field is public and can be reassigned. Setting it to null sends every method down its
     * fallback path.
     */
    public HostVCallListDialog mDialog;

    public DialogVCallListBridge(HostVCallListDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public List<VCallUser> getVCallUsers() {
        if (mDialog != null) {
            return mDialog.getSelectedUsers();
        }
        return null;
    }

    @Override
    public boolean addUser(VCallUser user) {
        if (mDialog != null) {
            return mDialog.addSelectedUser(user);
        }
        return false;
    }

    @Override
    public void setAutoRefresh(boolean enable) {
        if (mDialog != null) {
            // The flag goes to the dialog's showing state. isHostMode queries the same dialog
            // through isDialogShowing.
            mDialog.setDialogShowing(enable);
        }
    }

    @Override
    public boolean isHostMode() {
        if (mDialog != null) {
            return mDialog.isDialogShowing();
        }
        return false;
    }

    @Override
    public void refreshList() {
        if (mDialog != null) {
            mDialog.clearSelectedUsers();
        }
    }

    @Override
    public boolean removeUser(VCallUser oldVCallUser) {
        if (mDialog != null) {
            return mDialog.removeSelectedUser(oldVCallUser);
        }
        return false;
    }
}
