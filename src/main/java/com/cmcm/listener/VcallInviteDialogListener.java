/*
 * Callback for an invite dialog that passes on the chosen users and a limit count.
 */
package com.cmcm.listener;

import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.List;

public interface VcallInviteDialogListener {
	
	void onInviteUsers(String limitCount, List<VcallInviteAdapter.User> users);
}
