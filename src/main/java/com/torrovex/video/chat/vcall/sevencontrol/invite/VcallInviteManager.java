/*
 * Drives the invite list dialog and the invite edit dialog for one video, recording in mStatus
 * which one is active and reporting each opening. showInviteDialog either opens the list dialog
 * and sets mStatus to 1, or, at status 3, jumps to the edit dialog with the saved selection.
 * showInviteEditDialog sets status 2 and keeps the chosen users. restoreInviteDialog,
 * dismissInviteDialog and onResume move between these states. release clears the static uid sets,
 * which are shared by every manager instance.
 */
package com.torrovex.video.chat.vcall.sevencontrol.invite;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.app.listener.VcallInviteDialogListener;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteDialog;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteEditDialog;

import app.video.chat.vcall.seven.invite.callback.InviteDialogCallback;
import app.video.chat.vcall.seven.invite.callback.InviteEditDialogCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VcallInviteManager {
    public Context mContext;
    public VideoDataInfo mVideoDataInfo;
    public FragmentManager mFragmentManager;
    public VcallInviteDialog inviteDialog;
    public VcallInviteEditDialog inviteEditDialog;
    /**
     * 0 means no dialog, 1 the list dialog, and 2 the edit dialog opened. This class never sets 3
     * itself, but showInviteDialog and onResume act on it.
     */
    public int mStatus = 0;
    public int maxInviteCount;
    public List<VcallInviteAdapter.InviteUser> selectedUsers = new ArrayList();
    public int sourceType;
    /**
     * These static sets are shared by all managers and persist until release clears them. The
     * sizes of failedUids and sentUids feed the report in showInviteEditDialog.
     */
    public static Set<String> mSet = new HashSet();
    public static Set<String> sentUids = new HashSet();
    public static Set<String> failedUids = new HashSet();

    public VcallInviteManager(Context context, VideoDataInfo info, FragmentManager fm) {
        this.mContext = context;
        this.mVideoDataInfo = info;
        this.mFragmentManager = fm;
    }

    /**
     * Stores the value on the given manager and returns that same value.
     */
    public static int setMaxInviteCount(VcallInviteManager manager, int maxInviteCount) {
        manager.maxInviteCount = maxInviteCount;
        return maxInviteCount;
    }

    public static int setStatus(VcallInviteManager manager, int status) {
        manager.mStatus = status;
        return status;
    }

    public static void openInviteEditDialog(VcallInviteManager manager, List users, int maxInviteCount,
                                            VcallInviteDialogListener listener) {
        manager.showInviteEditDialog(users, maxInviteCount, listener);
    }

    public static VideoDataInfo getVideoDataInfo(VcallInviteManager manager) {
        return manager.mVideoDataInfo;
    }

    public static VcallInviteDialog getInviteDialog(VcallInviteManager manager) {
        return manager.inviteDialog;
    }

    public static VcallInviteDialog setInviteDialog(VcallInviteManager manager, VcallInviteDialog dialog) {
        manager.inviteDialog = dialog;
        return dialog;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void showInviteDialog(VcallInviteDialogListener listener) {
        // At status 3 the list dialog is skipped, and the edit dialog reopens with the earlier
        // selectedUsers and maxInviteCount.
        if (this.mStatus == 3) {
            this.showInviteEditDialog(this.selectedUsers, this.maxInviteCount, listener);
        } else {
            // The callback receives this manager and the listener, so dialog events can reach
            // both.
            this.inviteDialog = VcallInviteDialog.newInstance(this.mContext, this.mVideoDataInfo, this.sourceType, true,new InviteDialogCallback(this,listener));
            this.inviteDialog.show(this.mFragmentManager, "VcallInviteDialog");
            this.mStatus = 1;
        }

        // This report, with pagetype 1 and action 1, is sent on both branches.
        InviteVcallReport.reportkewl_mliveroom_invite(this.mVideoDataInfo, 1, 1);
    }

    public final void showInviteEditDialog(List<VcallInviteAdapter.InviteUser> users, int maxInviteCount,
                                      VcallInviteDialogListener listener) {
        // The edit dialog opens only when there is none or it is not visible. A call while it is
        // visible changes no state and sends no report.
        if (this.inviteEditDialog == null || !this.inviteEditDialog.isVisible()) {
            this.mStatus = 2;
            // Reports the failed count as persons1 and the sent count as persons2, with action 0.
            InviteVcallReport.reportkewl_mliveroom_invite(this.mVideoDataInfo, failedUids.size(), sentUids.size(), 0, "");
            // The list reference is kept so that a later showInviteDialog at status 3 can reopen
            // with the same users.
            this.selectedUsers = users;
            this.inviteEditDialog = VcallInviteEditDialog.newInstance(this.mVideoDataInfo.getVideoId(),
                    this.mContext, users, maxInviteCount,
                    new InviteEditDialogCallback(this,listener,users));
            this.inviteEditDialog.show(this.mFragmentManager, "VcallInviteEditDialog");
        }
    }

    public void restoreInviteDialog() {
        // Works only from status 2. It re-shows the list dialog's underlying Dialog, which
        // onResume may have hidden, and returns the status to 1.
        if (this.inviteDialog != null && this.inviteDialog.getDialog() != null && this.mStatus == 2) {
            this.inviteDialog.getDialog().show();
            this.mStatus = 1;
        }
    }

    public void dismissInviteDialog(boolean release) {
        // Acts only at status 1 with a visible list dialog. Passing release as true leaves
        // everything unchanged.
        if (this.mStatus == 1 && this.inviteDialog != null && this.inviteDialog.isVisible()) {
            if (!release) {
                this.inviteDialog.dismiss();
                this.inviteDialog = null;
                this.mStatus = 0;
            }
        }
    }

    public void onResume() {
        // With both dialogs present, status 3 dismisses the list dialog and resets to 0. Status 2
        // only hides it, keeping the fragment so restoreInviteDialog can show it again.
        if (this.inviteEditDialog != null && this.inviteDialog != null && this.mStatus == 3) {
            this.inviteDialog.dismiss();
            this.inviteDialog = null;
            this.mStatus = 0;
        } else if (this.inviteEditDialog != null && this.inviteDialog != null && this.mStatus == 2) {
            this.inviteDialog.getDialog().hide();
        }

    }

    public void release(boolean isSimpleChat) {
        // The static sets are cleared even for a simple chat, which affects every manager
        // instance.
        mSet.clear();
        failedUids.clear();
        sentUids.clear();
        // A dialog is dismissed only outside simple chat and only while it is still attached to a
        // fragment manager. Otherwise its reference is kept.
        if (this.inviteDialog != null && !isSimpleChat && this.inviteDialog.isAdded() && this.inviteDialog.getFragmentManager() != null) {
            this.inviteDialog.dismiss();
            this.inviteDialog = null;
        }

        if (this.inviteEditDialog != null && !isSimpleChat && this.inviteEditDialog.isAdded() && this.inviteEditDialog.getFragmentManager() != null) {
            this.inviteEditDialog.dismiss();
            this.inviteEditDialog = null;
        }

    }

    public void setVideoDataInfo(VideoDataInfo videoDataInfo) {
        this.mVideoDataInfo = videoDataInfo;
    }


}
