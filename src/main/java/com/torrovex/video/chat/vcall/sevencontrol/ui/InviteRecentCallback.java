package com.torrovex.video.chat.vcall.sevencontrol.ui;

import java.util.List;

/**
 * The recent page's selections in the invite dialog: a user picked here joins the dialog's
 * selection once and is marked on the fans page too; the Next button follows the count.
 */
public class InviteRecentCallback implements ShareVideoFragment.InviteSelectListener {
    public final VcallInviteDialog dialog;

    public InviteRecentCallback(VcallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(VcallInviteAdapter.InviteUser user) {
        List<VcallInviteAdapter.InviteUser> selected = VcallInviteDialog.getSelectedUsers(dialog);
        if (!selected.contains(user)) {
            selected.add(user);
            VcallInviteDialog.getFansFra(dialog).updateSelection(user.uid);
        }
        VcallInviteDialog.refreshNextButton(dialog);
    }

    @Override
    public void onDeselect(VcallInviteAdapter.InviteUser user) {
        List<VcallInviteAdapter.InviteUser> selected = VcallInviteDialog.getSelectedUsers(dialog);
        if (selected.contains(user)) {
            selected.remove(user);
            VcallInviteDialog.getFansFra(dialog).updateSelection(user.uid);
        }
        VcallInviteDialog.refreshNextButton(dialog);
    }

    @Override
    public void onPositionChanged(int pos) {
        VcallInviteDialog.setSelectedPos(dialog, pos);
    }
}
