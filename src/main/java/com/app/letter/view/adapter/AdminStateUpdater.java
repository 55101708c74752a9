/*
 * Applies a successful role change through the adapter's handler. It sets the member's role, shows
 * the matching toast and hands the updated user to the chat model. It then re-sorts and redraws
 * the adapter so the member moves to the section of its new role.
 */
package com.app.letter.view.adapter;

import android.widget.Toast;

import com.app.letter.data.UserInfo;
import com.app.live.uicommon.R;

import app.letter.dispatch.ChatModelHolder;
import app.live.config.ToastUtils;

import java.util.ArrayList;

public class AdminStateUpdater implements Runnable {

    public final AdminResultCallback owner;

    public AdminStateUpdater(AdminResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdminResultCallback monitor = owner;
        // Only a requested role of exactly 1 counts as added; any other value stores role 2. For
        // example, toggleAdmin on a member of role 3 requests 2, which takes the removed branch.
        if (monitor.newRole == 1) {
            owner.member.role = 1;
            ToastUtils.showToastFromRes(GroupMemberListAdapter.getContext(monitor.adapter),
                    R.string.admin_added, Toast.LENGTH_LONG);
        } else {
            owner.member.role = 2;
            ToastUtils.showToastFromRes(GroupMemberListAdapter.getContext(monitor.adapter),
                    R.string.admin_remove, Toast.LENGTH_LONG);
        }
        ArrayList<UserInfo> arrayList = new ArrayList<UserInfo>();
        arrayList.add(owner.member);

        // A one-element list goes down the same onUsersLoaded path that setGroupDetail uses for
        // the whole member list, here with the flag true instead of false.
        ChatModelHolder.getInstance().getModel().onUsersLoaded(arrayList, true);
        // Re-sorting has to come before notifyDataSetChanged because sortGroups only rearranges
        // items and does not notify.
        GroupMemberListAdapter.refreshItems(owner.adapter);
        owner.adapter.notifyDataSetChanged();
    }
}
