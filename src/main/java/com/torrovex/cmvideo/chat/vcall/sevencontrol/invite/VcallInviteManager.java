/*
 * Coordinates the invite list dialog and the invite edit dialog for one video and tracks which one
 * is open in mStatus: 1 after the list opens, 2 once the edit dialog is shown, 0 after a dismiss,
 * and 3 as set from outside through updateStatus. The show, dismiss, resume and lifecycle methods
 * check that status before they act. Three static uid sets are shared by every instance and are
 * cleared by release.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.invite;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.torrovex.cmvideo.chat.vcall.invite.callback.InviteDialogCallback;
import com.torrovex.cmvideo.chat.vcall.invite.callback.InviteEditDialogCallback;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.listener.VcallInviteDialogListener;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.VcallInviteDialog;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.VcallInviteEditDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VcallInviteManager {
    public int mStatus = 0;
    public Context mContext;
    public VcallInviteDialog inviteDialog;
    public VideoDataInfo videoInfo;
    public VcallInviteEditDialog editDialog;
    /**
     * Static, so invited uids persist across managers until release() clears them; add and
     * isInvited write and read this set.
     */
    public static Set<String> mSet = new HashSet<String>();
    /**
     * Only the sizes of sentUids and pendingUids are read in this class, as the persons1 and
     * persons2 counts reported when the edit dialog opens.
     */
    public static Set<String> sentUids = new HashSet<String>();
    public static Set<String> pendingUids = new HashSet<String>();
    /**
     * selectedUsers and savedIndex let showInviteDialog reopen the edit dialog with the same
     * selection when mStatus is 3.
     */
    public List<VcallInviteAdapter.User> selectedUsers = new ArrayList<VcallInviteAdapter.User>();
    public int savedIndex;
    public FragmentManager mFragmentManager;
    public int inviteFrom;

    public VcallInviteManager(Context context, VideoDataInfo info, FragmentManager mFragmentManager) {
        this.mContext = context;
        videoInfo = info;
        this.mFragmentManager = mFragmentManager;
    }

    // Accessors used by the dialog callbacks
    public static int updateSavedIndex(VcallInviteManager manager, int savedIndex) {
        manager.savedIndex = savedIndex;
        return savedIndex;
    }

    /**
     * Returns the status it stored; this is the only path in this class that can set status 3.
     */
    public static int updateStatus(VcallInviteManager manager, int status) {
        manager.mStatus = status;
        return status;
    }

    public static void showEditDialogOf(VcallInviteManager manager, List list, int index, VcallInviteDialogListener listener) {
        manager.showEditDialog(list, index, listener);
    }

    public static VideoDataInfo getVideoInfo(VcallInviteManager manager) {
        return manager.videoInfo;
    }

    public static VcallInviteDialog getInviteDialog(VcallInviteManager manager) {
        return manager.inviteDialog;
    }

    public static VcallInviteDialog updateInviteDialog(VcallInviteManager manager, VcallInviteDialog dialog) {
        manager.inviteDialog = dialog;
        return dialog;
    }

    public void setInviteFrom(int from) {
        this.inviteFrom = from;
    }

    public void onResume() {
        // Both branches need both dialogs to exist. In status 3 a resume closes the list dialog
        // for good and resets to 0; in status 2 the list dialog is only hidden, so
        // resumeInviteDialog can show it again.
        if(editDialog != null && inviteDialog != null && this.mStatus == 3) {
            inviteDialog.dismiss();
            inviteDialog = null;
            this.mStatus = 0;
        } else {
            if (editDialog != null && inviteDialog != null && this.mStatus == 2) {
                inviteDialog.getDialog().hide();
            }
        }
    }

    public void release(boolean dismiss) {
        // The static sets are cleared whatever dismiss is, which resets the invited marks for
        // every instance.
        mSet.clear();
        sentUids.clear();
        pendingUids.clear();
        // Dialogs are closed only when dismiss is false and the fragment is still attached to a
        // manager; with dismiss true their references are kept.
        if (inviteDialog != null && !dismiss && inviteDialog.isAdded() && inviteDialog.getFragmentManager() != null) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }
        if (editDialog != null && !dismiss && editDialog.isAdded() && editDialog.getFragmentManager() != null) {
            editDialog.dismiss();
            editDialog = null;
        }
    }

    public void setVideoDataInfo(VideoDataInfo dataInfo) {
        videoInfo = dataInfo;
    }

    public void showInviteDialog(VcallInviteDialogListener listener) {
        // In status 3 the edit dialog is rebuilt from the saved selection and index instead of
        // opening the list; the open event is reported in both cases.
        if (mStatus == 3) {
            showEditDialog(selectedUsers, savedIndex , listener);
        } else {
            inviteDialog = VcallInviteDialog.newInstance(mContext, videoInfo, inviteFrom, true, new InviteDialogCallback(this, listener));
            inviteDialog.show(mFragmentManager, "VcallInviteDialog");
            mStatus = 1;
        }

        InviteVcallReport.reportInviteOpen(videoInfo, 1, 1);
    }

    public final void showEditDialog(List<VcallInviteAdapter.User> selectedUsers, int savedIndex, VcallInviteDialogListener listener) {
        // A visible edit dialog blocks a second copy, and in that case nothing is reported or
        // changed.
        if (editDialog != null && editDialog.isVisible()) {
            return;
        }

        mStatus = 2;
        // Reports the current sent and pending counts with action 0 before the dialog appears.
        InviteVcallReport.reportInviteSend(videoInfo, sentUids.size(), pendingUids.size(), 0, "");
        this.selectedUsers = selectedUsers;
        editDialog = VcallInviteEditDialog.newInstance(videoInfo.getVideoId(), mContext, selectedUsers, savedIndex, new InviteEditDialogCallback(this, listener, selectedUsers));
        editDialog.show(mFragmentManager, "VcallInviteEditDialog");
    }

    public void dismissInviteDialog(boolean isPause) {
        // Only a list dialog that is open in status 1 is dismissed, and not during a pause; a
        // hidden one in status 2 stays so it can be resumed.
        if(mStatus == 1 && inviteDialog != null && inviteDialog.isVisible() && !isPause) {
            inviteDialog.dismiss();
            inviteDialog = null;
            mStatus = 0;
        }
    }

    public void resumeInviteDialog() {
        // Undoes the hide done in onResume: status 2 with a live Dialog goes back to 1.
        if (inviteDialog != null && inviteDialog.getDialog() != null && mStatus == 2) {
            inviteDialog.getDialog().show();
            mStatus = 1;
        }
    }

    public static void add(String uid) {
        mSet.add(uid);
    }

    public static boolean isInvited(String uid) {
        return mSet.contains(uid);
    }
}
