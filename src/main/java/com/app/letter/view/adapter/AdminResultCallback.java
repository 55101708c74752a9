/*
 * Handles the server reply to a role change that GroupMemberListAdapter.toggleAdmin requests. It
 * posts the UI reaction to the adapter's handler: code 1 updates the member's role, code 8 shows
 * the admin-limit toast, and any other code shows a network-unstable toast.
 */
package com.app.letter.view.adapter;

import com.app.letter.data.UserInfo;

import app.net.callback.ResultCallback;
import app.home.request.NetworkToastHelper;

public class AdminResultCallback implements ResultCallback {

    public final GroupMemberListAdapter adapter;

    /**
     * Role that was requested; AdminStateUpdater compares it with 1 to choose the added or the
     * removed message.
     */
    public final int newRole;

    /**
     * Same UserInfo instance the adapter's row holds, so changing its role changes that row in
     * place.
     */
    public final UserInfo member;

    public AdminResultCallback(GroupMemberListAdapter adapter, int newRole, UserInfo member) {

        this.adapter = adapter;
        this.newRole = newRole;
        this.member = member;
    }

    @Override
    public void onResult(final int resultCode, Object result) {
        if (resultCode == 1) {
            // Every branch posts instead of acting directly, so toasts and list changes run
            // through the adapter's handler rather than on the thread that called onResult.
            GroupMemberListAdapter.getHandler(adapter)
                    .post(new AdminStateUpdater(this));
        } else if (resultCode == 8) {
            // The group has reached its admin limit.
            GroupMemberListAdapter.getHandler(adapter).post(new AdminLimitToast(this));

        } else {

            GroupMemberListAdapter.getHandler(adapter).post(new Runnable() {
                @Override
                public void run() {
                    // The "1:" prefix marks a failed role change, against the "0:" that
                    // removeMember uses; resultCode 5 gives the detail "1:5".
                    NetworkToastHelper.showNetworkUnstable("GroupMemberListAdapter", "1:" + resultCode);
                }
            });
        }
    }

}
