package com.torrovex.video.chat.vcall.sevencontrol.ui;

import java.util.List;

/**
 * The fans page's selections in the invite dialog: a user picked here joins the dialog's selection
 * once and is marked on the recent page too; the Next button follows the count.
 */
public class InviteFansCallback implements ShareVideoFragment.InviteSelectListener {
    public final VcallInviteDialog dialog;

    public InviteFansCallback(VcallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(VcallInviteAdapter.InviteUser user) {
        List<VcallInviteAdapter.InviteUser> selected = VcallInviteDialog.getSelectedUsers(dialog);
        if (!selected.contains(user)) {
            selected.add(user);
            VcallInviteDialog.getRecentFra(dialog).filter(user.uid);
        }
        VcallInviteDialog.refreshNextButton(dialog);
    }

    @Override
    public void onDeselect(VcallInviteAdapter.InviteUser user) {
        List<VcallInviteAdapter.InviteUser> selected = VcallInviteDialog.getSelectedUsers(dialog);
        if (selected.contains(user)) {
            selected.remove(user);
            VcallInviteDialog.getRecentFra(dialog).filter(user.uid);
        }
        VcallInviteDialog.refreshNextButton(dialog);
    }

    @Override
    public void onPositionChanged(int pos) {
        VcallInviteDialog.setSelectedPos(dialog, pos);
    }
}
