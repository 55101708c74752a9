/*
 * Callback through which an invite dialog hands back the chosen invite type and the list of
 * selected users.
 */
package com.app.listener;

import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.List;

public interface VcallInviteDialogListener {
    void onInvite(String inviteType, List<VcallInviteAdapter.InviteUser> selectedUsers);
}
